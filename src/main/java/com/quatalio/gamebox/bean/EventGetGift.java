/*
 * Carries no fields; the event's type alone is the signal.
 */
package com.quatalio.gamebox.bean;

/**
 * 对用户的领取礼包刷新
 */

public class EventGetGift {
    public EventGetGift() {
    }
}
