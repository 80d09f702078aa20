/*
 * Wraps a response whose result field is a list of Abuse entries; result stays null unless filled.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.Abuse;

import java.util.List;

public class AbuseResponse {
    private List<Abuse> result;

    public List<Abuse> getResult() {
        return result;
    }
}
