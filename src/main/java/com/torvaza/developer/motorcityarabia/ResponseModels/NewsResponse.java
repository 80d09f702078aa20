/*
 * Carries a list of News entries and an integer status code, both exposed through getters only,
 * without setters.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.News;

import java.util.List;

public class NewsResponse {
    private List<News> result;
    private int status_code;

    public List<News> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }
}
