package com.quatalio.gamebox.bean;

/**
 * 删除帖子的EventBus
 */

public class EventDeletePost {
}
