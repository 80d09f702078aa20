/*
 * Carries only an integer status code, with no result list or message.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

public class CommentResponse {
    private int status_code;

    public int getStatus_code() {
        return status_code;
    }
}
