/*
 * Wraps a response whose result field is a list of BrandCityModel entries; result stays null
 * unless filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.BrandCityModel;

import java.util.List;

public class BrandCitiesResponseModel {
    private List<BrandCityModel> result;

    public List<BrandCityModel> getResult() {
        return result;
    }
}
