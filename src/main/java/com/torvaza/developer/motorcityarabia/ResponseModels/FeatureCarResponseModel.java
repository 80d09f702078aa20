/*
 * Wraps a response whose result field is a list of FeaturesCarModel entries; result stays null
 * unless filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.FeaturesCarModel;

import java.util.List;

public class FeatureCarResponseModel {
    private List<FeaturesCarModel> result;

    public List<FeaturesCarModel> getResult() {
        return result;
    }
}
