/*
 * Wraps a response whose result field is a list of KeyValueModel pairs; result stays null unless
 * filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.KeyValueModel;

import java.util.List;

public class KeyValueResponseModel {
    private List<KeyValueModel> result;

    public List<KeyValueModel> getResult() {
        return result;
    }
}
