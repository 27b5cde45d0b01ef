package com.aldemex.persibpass.inbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body of the inbox page call; messages stays null when the response has no "data" key.
 */
public class InboxResponse {

    @SerializedName("data")
    @Expose
    private List<InboxMessage> messages = null;

    public List<InboxMessage> getMessages() {
        return messages;
    }

}
