/*
 * Wraps a response whose result field is a list of InsuranceModel entries; result stays null
 * unless filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.InsuranceModel;

import java.util.List;

public class InsuranceResponseModel {
    private List<InsuranceModel> result;

    public List<InsuranceModel> getResult() {
        return result;
    }
}
