/*
 * Carries a list of NewsBrand entries plus a status message as a string; this response has no
 * numeric status code.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.NewsBrand;

import java.util.List;

public class NewsBrandResponse {
    private List<NewsBrand> result;
    private String status_message;

    public List<NewsBrand> getResult() {
        return result;
    }

    public String getStatus_message() {
        return status_message;
    }
}
