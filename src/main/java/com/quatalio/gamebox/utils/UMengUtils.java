/*
 * Wraps the UMShareAPI social SDK for two tasks: sharing a web link to a SHARE_MEDIA platform, and
 * logging in to get a platform user's profile. Both first check with AppUtils.checkAppInstalled
 * that the client package for the QQ/QZONE or WEIXIN/WEIXIN_CIRCLE targets is installed. If it is
 * missing they show a Toast and return without calling the SDK. SDK listener results go through
 * activity.runOnUiThread before any Toast is shown or an AuthorizationCallback method is called,
 * so callers get them on the UI thread.
 */
package com.quatalio.gamebox.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

public class UMengUtils {
    /**
     * 友盟授权接口
     */
    public interface AuthorizationCallback {
        /**
         * 授权成功接口
         * 
         * @param openid
         * @param unionid
         * @param name
         * @param gender
         * @param iconurl
         * @param city
         * @param prvinece
         */
        void onSuccess(String openid, String unionid, String name,
                String gender, String iconurl, String city, String prvinece);

        /**
         * 授权失败接口
         */
        void onFailed();

        /**
         * 授权取消接口
         */
        void onCancel();
    };

    private static final String TAG = "wmh";

    /**
     * activity is held by the SDK listener until the share finishes. It is used for the install
     * check, the thumbnail and every result Toast.
     */
    public static void share(final Activity activity, String WebUrl, String title,
            String description, String imageUrl, int imageID,
            final SHARE_MEDIA platform) {
        if ((platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE)
                && !AppUtils.checkAppInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, "未检测到相关APP，请确定是否安装", Toast.LENGTH_SHORT).show();
            return;
        }
        if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !com.quatalio.gamebox.utils.AppUtils.checkAppInstalled(activity,
                        "com.tencent.mm")) {
            Toast.makeText(activity, "未检测到相关APP，请确定是否安装", Toast.LENGTH_SHORT).show();
            return;
        }
        UMWeb web = new UMWeb(WebUrl);
        web.setTitle(title);
        web.setDescription(description);
        // If imageUrl is empty, the drawable resource imageID is used as the thumbnail; otherwise
        // the image is loaded from the URL.
        if (TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageID));
        } else {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        new ShareAction(activity).setPlatform(platform)
                .withMedia(web).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_mediaphy) {
                    }

                    @Override
                    public void onResult(final SHARE_MEDIA share_mediaphy) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Saving to WeChat favourites goes through the same listener, so
                                // it is told apart by the enum name and gets its own success text.
                                if (share_mediaphy.name()
                                        .equals("WEIXIN_FAVORITE")) {
                                    Toast.makeText(activity, "收藏成功",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "分享成功",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_mediaphy, Throwable t) {
                        if (t != null) {
                            Log.e(TAG, "分享失败--" + t.getMessage());
                        }
                        // The error cause is only logged, never shown; the user sees a generic
                        // failure Toast.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "分享失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_mediaphy) {
                        // A cancelled share shows nothing: the posted Runnable is empty.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                }).share();
    }

    /**
     * 友盟授权
     * 
     * @param activity
     * @param share_media
     * @param authorizationCallback
     */
    public static void authorization(final Activity activity,
            final SHARE_MEDIA share_media,
            final AuthorizationCallback authorizationCallback) {
        if ((share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE)
                && !AppUtils.checkAppInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, "未检测到相关APP，请确定是否安装", Toast.LENGTH_SHORT).show();
            return;
        }
        if ((share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !com.quatalio.gamebox.utils.AppUtils.checkAppInstalled(activity,
                        "com.tencent.mm")) {
            Toast.makeText(activity, "未检测到相关APP，请确定是否安装", Toast.LENGTH_SHORT).show();
            return;
        }

        // The config is set on the SDK instance before getPlatformInfo, so this request uses it.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(config);
        UMShareAPI.get(activity).getPlatformInfo(activity, share_media,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.d(TAG, "onStart 授权开始");
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action,
                            final Map<String, String> data) {
                        Log.d(TAG, "onComplete 授权完成");
                        // The profile comes from the SDK result map under fixed keys; a missing
                        // key gives null and is passed on unchanged.
                        final String openid = data.get("openid");
                        final String unionid = data.get("unionid");// unionid
                        final String name = data.get("name");
                        final String gender = data.get("gender");
                        final String iconurl = data.get("iconurl");
                        final String city = data.get("city");// 城市

                        // The key "prvinice" is read exactly as written here.
                        final String prvinice = data.get("prvinice");// 省
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (authorizationCallback != null) {
                                    authorizationCallback.onSuccess(openid,
                                            unionid, name, gender, iconurl,
                                            city, prvinice);
                                }

                            }
                        });

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action,
                            final Throwable t) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The caller's onFailed runs before the failure Toast, and the
                                // Toast is shown even when no callback was given.
                                if (authorizationCallback != null) {
                                    authorizationCallback.onFailed();
                                }
                                if (t != null) {
                                    Log.e(TAG, "授权失败--" + t.getMessage());
                                }
                                Toast.makeText(activity, "授权失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (authorizationCallback != null) {
                                    authorizationCallback.onCancel();
                                }
                                Toast.makeText(activity, "授权取消",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }

}
