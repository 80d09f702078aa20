/*
 * Carries a list of ChattedCars entries and an integer status code, both exposed through getters
 * only, without setters.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.ChattedCars;

import java.util.List;

public class ChattedCarResponseModel {
    private List<ChattedCars> result;
    private int status_code;

    public List<ChattedCars> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }
}
