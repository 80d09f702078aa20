/*
 * Carries a list of Messages together with an integer status code and an integer channel id. All
 * three are exposed through getters only and have no setters.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

import com.torvaza.developer.motorcityarabia.Models.Messages;

import java.util.List;

public class MessagesResponse {
    private List<Messages> result;
    private int status_code;
    private int channel_id;

    public List<Messages> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getChannel_id() {
        return channel_id;
    }
}
