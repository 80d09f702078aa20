/*
 * Wraps a response whose result field is a list of DealerModel entries; result stays null unless
 * filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.DealerModel;

import java.util.List;

public class DealerModelResponse {
    private List<DealerModel> result;

    public List<DealerModel> getResult() {
        return result;
    }
}
