package com.quatalio.gamebox.bean.comment;

import com.quatalio.gamebox.bean.DynamicPageParcel;

/**
 * One page of a user's posts, paged like the dynamics.
 */
public class UserPostDataParcel extends DynamicPageParcel {
}
