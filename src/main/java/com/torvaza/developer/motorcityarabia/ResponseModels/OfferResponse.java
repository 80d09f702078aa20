/*
 * Wraps a response whose result field is a list of Offer entries; result stays null unless filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.Offer;

import java.util.List;

public class OfferResponse {
    private List<Offer> result;

    public List<Offer> getResult() {
        return result;
    }
}
