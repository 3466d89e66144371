/*
 * Carries a message set by the constructor and an id that stays null until setId is called.
 */
package com.quatalio.gamebox.bean;

public class MessageCommentEvent {
    private String id;
    private String message;
    public MessageCommentEvent(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public MessageCommentEvent setId(String id) {
        this.id = id;
        // Returns this, so the id can be chained onto construction.
        return this;
    }

    public String getMessage() {
        return message;
    }
}
