/*
 * Carries a list of CarVideos entries plus a status message as a string; this response has no
 * numeric status code.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.CarVideos;

import java.util.List;

public class CarVideoResponse {
    private List<CarVideos> result;
    private String status_message;

    public List<CarVideos> getResult() {
        return result;
    }

    public String getStatus_message() {
        return status_message;
    }
}
