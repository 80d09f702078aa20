/*
 * Carries a list of ImageResources entries plus a status message as a string; this response has no
 * numeric status code.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.ImageResources;

import java.util.List;

public class ImageResourcesModel {
    private List<ImageResources> result;
    private String status_message;

    public List<ImageResources> getResult() {
        return result;
    }

    public String getStatus_message() {
        return status_message;
    }
}
