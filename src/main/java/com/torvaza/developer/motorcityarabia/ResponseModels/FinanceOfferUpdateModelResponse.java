/*
 * Carries a list of FinanceOfferUpdateModel entries and a status code. Unlike most responses here,
 * the status code is kept as a string, not an int.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.FinanceOfferUpdateModel;

import java.util.List;

public class FinanceOfferUpdateModelResponse {
    private List<FinanceOfferUpdateModel> result;
    private String status_code;

    public List<FinanceOfferUpdateModel> getResult() {
        return result;
    }

    public String getStatus_code() {
        return status_code;
    }
}
