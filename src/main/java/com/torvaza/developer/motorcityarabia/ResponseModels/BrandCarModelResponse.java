/*
 * Wraps a response whose result field is a list of BrandCarModel entries; result stays null unless
 * filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.BrandCarModel;

import java.util.List;

public class BrandCarModelResponse {
    private List<BrandCarModel> result;

    public List<BrandCarModel> getResult() {
        return result;
    }
}
