// Stand-in for the Umeng share SDK's platform list: the platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

/**
 * The Umeng enum has many more platforms, such as SINA.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE
}
