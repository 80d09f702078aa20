/*
 * Wraps a response whose result field is a list of Images entries; result stays null unless
 * filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.Images;

import java.util.List;

public class ImagesResponseModel {
    private List<Images> result;

    public List<Images> getResult() {
        return result;
    }
}
