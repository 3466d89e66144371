/*
 * Same shape as MessageCommentEvent but a separate type: a fixed message plus an id that is set
 * later.
 */
package com.quatalio.gamebox.bean;

public class MessageEvent {
    private String id;
    private String message;
    public MessageEvent(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public MessageEvent setId(String id) {
        this.id = id;
        return this;
    }

    public String getMessage() {
        return message;
    }
}
