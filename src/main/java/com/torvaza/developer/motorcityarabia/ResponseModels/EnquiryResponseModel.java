/*
 * Wraps a response whose result field is a list of EnquiryModel entries; result stays null unless
 * filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.EnquiryModel;

import java.util.List;

public class EnquiryResponseModel {
    private List<EnquiryModel> result;

    public List<EnquiryModel> getResult() {
        return result;
    }
}
