/*
 * Carries a list of NewsCat entries plus a status message as a string; this response has no
 * numeric status code.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.NewsCat;

import java.util.List;

public class NewsCatResponse {
    private List<NewsCat> result;
    private String status_message;

    public List<NewsCat> getResult() {
        return result;
    }

    public String getStatus_message() {
        return status_message;
    }
}
