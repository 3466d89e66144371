/*
 * Holds three counts of new items: notices, fans and system messages. Each is a plain int that
 * reads 0 until its setter is called.
 */
package com.quatalio.gamebox.bean;

import java.io.Serializable;

public class RedHintParcel implements Serializable {

    private int new_notice_num;

    public int getNew_notice_num() {
        return new_notice_num;
    }

    public void setNew_notice_num(int new_notice_num) {
        this.new_notice_num = new_notice_num;
    }

    public int getNew_fans_num() {
        return new_fans_num;
    }

    public void setNew_fans_num(int new_fans_num) {
        this.new_fans_num = new_fans_num;
    }

    public int getNew_system_num() {
        return new_system_num;
    }

    public void setNew_system_num(int new_system_num) {
        this.new_system_num = new_system_num;
    }

    /**
     * These fields are declared after their accessors. That has no effect, since neither has an
     * initializer.
     */
    private int new_fans_num;
	private int new_system_num;

}
