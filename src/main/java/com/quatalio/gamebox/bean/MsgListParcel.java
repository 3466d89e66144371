package com.quatalio.gamebox.bean;

import java.io.Serializable;

/**
 * One message: when it came (Unix seconds) and what it tells of.
 */
public class MsgListParcel implements Serializable {

    private long create_time;
    private MsgParcel message;

    public long getCreate_time() {
        return create_time;
    }

    public MsgParcel getMessage() {
        return message;
    }
}
