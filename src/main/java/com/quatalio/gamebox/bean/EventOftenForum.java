package com.quatalio.gamebox.bean;

/**
 * 是否需要刷新版块
 */

public class EventOftenForum {
}
