/*
 * Holds a server answer: a list of SingleNews under result and a numeric status_code, both read
 * through getters only.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.SingleNews;

import java.util.List;

public class SingleNewsResponse {
    private List<SingleNews> result;
    private int status_code;

    public List<SingleNews> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }
}
