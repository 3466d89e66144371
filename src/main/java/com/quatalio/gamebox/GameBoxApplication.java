/*
 * Sets up process-wide services when the app process starts and holds global state that other
 * screens read and write through static fields. onCreate works in a fixed order: it stores the
 * instance, initializes the LitePal database, starts tracking the resumed activity, and opens
 * shared preferences. It then sets the debug flags, configures the file downloader, and prepares
 * Umeng sharing, the emoticon table, and Umeng analytics and push. Fields such as installIngApk
 * and the draft lists are shared without locking, and getInstance returns null until onCreate has
 * run.
 */
package com.quatalio.gamebox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.brarano.FileDownloader;
import com.brarano.cacher.DownloadCacher;
import com.brarano.contans.FileDownloadConfiguration;
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.SharedPreferencesUtil;
import com.sendtion.xrichtext.RichTextEditor;
import com.shuyu.textutillib.SmileUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.litepal.LitePal;

public class GameBoxApplication extends Application {
    public static HashSet<Object> activitys = new HashSet<>();
    private static GameBoxApplication instance;
    public static boolean isDebugMode;
    public static String stat_head;
    /**
     * AlbumDetailAdapter looks entries up by a download record's file directory, and a present key
     * makes that row show the installing label while root install is enabled.
     */
    public static HashMap<String, String> installIngApk = new HashMap<>();
    public static List<DraftData> publishDynamicList = new ArrayList<>();
    public static List<DraftData> publishPostList = new ArrayList<>();
    public static boolean isGoingLogin = false;
    /**
     * Set only in onActivityResumed and never cleared on pause or destroy, so it holds the last
     * resumed activity, which may already be finishing.
     */
    private Activity app_activity;
    private List<RichTextEditor.EditData> editList;

    public List<RichTextEditor.EditData> getEditList() {
        return editList;
    }

    public void setEditList(List<RichTextEditor.EditData> editList) {
        this.editList = editList;
    }

    private NameGame Keyword;

    public NameGame getKeyword() {
        return Keyword;
    }

    public void setKeyword(NameGame keyword) {
        Keyword = keyword;
    }
    /**
     * 微信、QQ分享相关参数
     */
    {
        // An instance initializer runs during construction, before onCreate, so these share keys
        // are registered before UMShareAPI.get is called.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance returns this object to any code reached from the rest
        // of onCreate.
        instance = this;

        // Initialized before any later step or screen can touch the database.
        LitePal.initialize(this);

        initGlobeActivity();

        // The preference file name is derived from the package, e.g. "com.quatalio.gamebox" gives
        // "com.quatalio.gamebox_preference".
        SharedPreferencesUtil.init(getApplicationContext(), getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);

        if (isApkInDebug(getApplicationContext())) {
            //自定义的Log
            MyLog.isDebug = true;
        } else {
            MyLog.isDebug = true;
        }

        // True if either flag is set, so it covers both the logging switch and the build type.
        isDebugMode = MyLog.isDebug || BuildConfig.DEBUG;
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this, new DownloadCacher.ResourceTypeCallback() {
            @Override
            public String getResourceType(String downloadInfo) {
                // Every download gets the same empty resource type.
                return "";
            }
        });
        builder.configFileDownloadDir(Contants.DOWNLOAD_PATH);//配置下载文件的目录
        // Allows two files to download at the same time.
        builder.configDownloadTaskSize(2);//配置同时下载文件的数量
        // The connect timeout is in milliseconds, so 30000 is 30 seconds.
        builder.configConnectTimeout(30000);//下载时连接的超时
        FileDownloadConfiguration configuration = builder.build();
        FileDownloader.init(configuration);

        UMShareAPI.get(this);

        initEmoji();

        // Runs before initUpush, so the common SDK is configured by the time the push agent is
        // obtained.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        initUpush();
    }

    public static GameBoxApplication getInstance() {
        return instance;
    }

    /**
     * 是不是debug模式
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // The FLAG_DEBUGGABLE bit is set when the manifest marks the app debuggable; any
            // exception while reading the info yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    private void initGlobeActivity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                //记录当前前台Activity
                app_activity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Returns null until the first activity has resumed.
     */
    public Activity getCurrentActivity() {
        return app_activity;
    }

    private void initEmoji() {
        List<Integer> data = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        // Runs for i from 1 to 63, giving 63 pairs; for example, i = 5 maps the text "[e5]" to the
        // drawable named e5, and a missing drawable contributes id 0.
        for (int i = 1; i < 64; i++) {
            int id = getResources().getIdentifier("e" + i, "drawable", getPackageName());
            data.add(id);
            strings.add("[e" + i + "]");
        }
        // The two lists are parallel, so index k of strings goes with the resource id at index k
        // of data.
        SmileUtils.addPatternAll(SmileUtils.getEmoticons(), strings, data);
    }

    private void initUpush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setResourcePackageName("com.quatalio.gamebox");
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // Read right after register is called rather than in onSuccess, so it logs whatever id the
        // agent holds at that moment.
        Log.e("mP.getRegistrationId()", mPushAgent.getRegistrationId() + "       ");
    }
}
