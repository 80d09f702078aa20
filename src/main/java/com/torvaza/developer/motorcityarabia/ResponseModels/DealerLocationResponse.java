/*
 * Wraps a response whose result field is a list of DealerLocationModel entries; result stays null
 * unless it is filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.DealerLocationModel;

import java.util.List;

public class DealerLocationResponse {
    private List<DealerLocationModel> result;

    public List<DealerLocationModel> getResult() {
        return result;
    }
}
