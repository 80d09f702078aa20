/*
 * Holds a server answer with a list of User under result and a text status_message, both read
 * through getters only.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.User;

import java.util.List;

public class UserResponse {
    private List<User> result;
    private String status_message;

    public List<User> getResult() {
        return result;
    }

    public String getStatus_message() {
        return status_message;
    }
}
