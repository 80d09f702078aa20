/*
 * Carries a list of NewsComments entries and an integer status code, both exposed through getters
 * only, without setters.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.NewsComments;

import java.util.List;

public class NewsCommentsResponse {
    private List<NewsComments> result;
    private int status_code;

    public List<NewsComments> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }
}
