/*
 * Wraps a response whose result field is a list of SavedSearchModel entries; result stays null
 * unless it is filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.SavedSearchModel;

import java.util.List;

public class SavedSearchesResponseModel {
    private List<SavedSearchModel> result;

    public List<SavedSearchModel> getResult() {
        return result;
    }
}
