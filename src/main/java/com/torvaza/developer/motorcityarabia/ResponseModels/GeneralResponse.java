/*
 * Carries only an integer status code and a status message, with no result list.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

public class GeneralResponse {
    private int status_code;
    private String status_message;

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_message() {
        return status_message;
    }
}
