/*
 * Carries a list of Channel entries and an integer status code, both exposed through getters only.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.Channel;

import java.util.List;

public class ChannelResponse {
    private List<Channel> result;
    private int status_code;

    public List<Channel> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }
}
