package com.quatalio.gamebox.bean;

import java.io.Serializable;

/**
 * One message: when it came (Unix seconds) and what it tells of. A system message tells it in a
 * title and a text.
 */
public class MsgListParcel implements Serializable {

    /**
     * Seconds, not milliseconds. Multiply by 1000 for millisecond APIs: 60 s is 60000 ms.
     */
    private long create_time;
    private MsgParcel message;
    private String title;
    private String content;

    public long getCreate_time() {
        return create_time;
    }

    public MsgParcel getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
