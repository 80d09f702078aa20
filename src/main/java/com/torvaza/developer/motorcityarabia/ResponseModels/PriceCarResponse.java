/*
 * Wraps a response whose result field is a list of PricesModel entries; result stays null unless
 * filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.PricesModel;

import java.util.List;

public class PriceCarResponse {
    private List<PricesModel> result;

    public List<PricesModel> getResult() {
        return result;
    }
}
