/*
 * Carries a list of FinanceOffers entries and a status code. Unlike most responses here, the
 * status code is kept as a string, not an int.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.FinanceOffers;

import java.util.List;

public class FinanceOffersResponse {
    private List<FinanceOffers> result;
    private String status_code;

    public List<FinanceOffers> getResult() {
        return result;
    }

    public String getStatus_code() {
        return status_code;
    }
}
