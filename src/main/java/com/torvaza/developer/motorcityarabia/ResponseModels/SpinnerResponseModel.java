/*
 * Holds the result list of SpinnerModel items from a server answer; it has no status field and no
 * setters.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;

import java.util.List;

public class SpinnerResponseModel {
    private List<SpinnerModel> result;

    public List<SpinnerModel> getResult() {
        return result;
    }
}
