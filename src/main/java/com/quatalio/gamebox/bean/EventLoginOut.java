package com.quatalio.gamebox.bean;

/**
 * 登录或退出登录的EventBus
 */
public class EventLoginOut {

    /**
     * Set only in the constructor, so a posted event cannot change under its subscribers.
     */
    private boolean isLogin;

    /**
     * isLogin true after logging in or registering, false after logging out.
     */
    public EventLoginOut(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
