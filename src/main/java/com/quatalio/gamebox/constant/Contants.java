/*
 * Holds app-wide constants and a few lookup helpers: Intent extra keys, request and result codes
 * for activity round-trips, report, praise and content-type codes, and the external-storage
 * folders the app writes to. The two static helpers map a game category or list title to a display
 * colour or drawable by fixed string checks and fall back to a default when nothing matches. The
 * shared Gson instance and the path strings are built once, when the class is first loaded.
 */
package com.quatalio.gamebox.constant;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quatalio.gamebox.R;

import java.io.File;

public class Contants {

    /**
     * Intent or bundle key names. SEARCH_GRIDE and RANK_GAMEDETAIL hold the same string, so a
     * value stored under one is read back by the other.
     */
    public static class Key {
        public static final String SEARCH_GRIDE = "appinfo";
        public static final String RANK_GAMEDETAIL = "appinfo";
        public static final String SEARCH_KEYWORD = "keyword";
        public static final String SEARCH_CONTENT = "content";

        public static final String HOTSPLASH = "HotSplash";
        public static final String MAIN_HOTSPLASH = "jump_main_hotSplash";
        public static final String ADVERT = "advert";
        public static final String ADVERT_ID = "advert_id";
        public static final String ADVERT_PACKAGENAME = "advertpackagname";
    }

    public static final String WX_PKG = "com.tencent.mm";
    public static final String QQ_PKG = "com.tencent.mobileqq";

    /**
     * View-type ids for list items.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_OPEN = 1;

    /**
     * Request and result codes for startActivityForResult round-trips. All values are distinct
     * (12020–12032 and 12091–12097), so a single onActivityResult can tell which screen replied.
     */
    public static final int COMMUNITY_REQUESTCODE = 12024;

    public static final int TYPE_TOP = 2;

    public static final int DYNAMIC_REQUESTCODE = 12027;

    public static final int WHOLE_FORUM_REQUESTCODE = 12032;//版块总目录列表的requestcode

    public static final int PD_DETAIL_REQUESTCODE = 12025;

    public static final int PULISH_REQUESTCODE = 12020;

    public static final int PD_DETAIL_RESULTCODE = 12029;

    public static final int PD_DETAIL_REMOVE_RESULTCODE = 12030;

    public static final int REMOVE_RESULTCODE = 12023;
    // 从主页面跳过来的requestcode
    public static final int HOMEPAGE_REQUESTCODE = 12021;

    public static final int RESULTCODE = 12022;

    public static final int FORUM_REQUESTCODE = 12028;

    /**
     * Report target codes in two groups. Values repeat across the groups, for example
     * REPORT_COMMENT and REPORT_GAME are both 2, so a code only has meaning within its own group.
     */
    public static final int REPORT_DETAIL = 1;
    public static final int REPORT_GAME = 2;
    public static final int REPORT_DYNAMIC = 3;
    public static final int REPORT_COMMENT = 2;
    public static final int REPORT_POST = 1;
    public static final int REPORT_REPLY = 3;
    public static final String BACK_INFO = "back_detail_info";
    public static final String BACK_REPLY_INFO = "back_reply_detail_info";
    public static final String COMMUNITY_DETAIL_INFO = "detail_info";

    /**
     * On/off flags stored as 1 and 0.
     */
    public static final int DELETE = 1;
    public static final int DELETE_NO = 0;
    public static final int SHOW = 1;
    public static final int SHOW_NO = 0;

    /**
     * Praise state takes three values: 1 liked, 0 neutral, 2 disliked.
     */
    public static final int PRAISE = 1;
    public static final int PRAISE_NO = 0;
    public static final int DISLIKE = 2;

    /**
     * Content category codes used to pick what a list shows.
     */
    public static final int All = 1;
    public static final int COMMUNITY = 5;
    public static final int DYNAMIC = 6;

    public static final int GAME = 4;
    public static final int GAME_COMMENT_RESULTCODE = 12026;

    public static final int GAME_COMMENT_WRITE_RESULTCODE = 12031;

    public static final int REC_TOP_USER_RESULTCODE = 12091;
    public static final int REC_TOP_USER_REQUESTCODE = 12092;
    public static final int COMMUNITY_DETAIL_USER_REQUESTCODE = 12097;

    /**
     * Returns a hex colour string for a game category by exact comparison against a fixed set of
     * names. Any unmatched or null category gets the default "#71aaff", which several listed
     * categories also map to. Calling equals on the literal keeps a null argument from throwing.
     */
    public static String getColor(String gameType) {
        String typeColor = "#71aaff";
        if ("卡牌游戏".equals(gameType))
            typeColor = "#35c5f7";
        else if ("体育竞速".equals(gameType))
            typeColor = "#ff6a47";
        else if ("棋牌天地".equals(gameType))
            typeColor = "#f95f9d";
        else if ("角色扮演".equals(gameType))
            typeColor = "#71aaff";
        else if ("经营策略".equals(gameType))
            typeColor = "#97d874";
        else if ("飞行射击".equals(gameType))
            typeColor = "#34c6f7";
        else if ("动作冒险".equals(gameType))
            typeColor = "#f95f9d";
        else if ("休闲益智".equals(gameType))
            typeColor = "#71aaff";
        return typeColor;
    }

    /**
     * Picks a title icon by substring match. A null titleName throws NullPointerException from
     * contains().
     */
    public static int getDrawable(String titleName) {
        int drawable = R.drawable.hot_icon;
        // The first keyword found wins, so a title holding both the first and the second keyword
        // gets hot_icon. A title with none of the keywords also gets hot_icon.
        if (titleName.contains("热门"))
            drawable = R.drawable.hot_icon;
        else if (titleName.contains("内购"))
            drawable = R.drawable.neigou_icon;
        else if (titleName.contains("无限"))
            drawable = R.drawable.infinite_icon;
        else if (titleName.contains("汉化"))
            drawable = R.drawable.sinization_icon;
        return drawable;
    }

    // json解析
    public static Gson gson = new GsonBuilder()
            .setPrettyPrinting()//格式化json字符串
            .disableHtmlEscaping()//防止特殊字符被转换
            .create();
    // 存放路径
    public static String SD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /**
     * Each folder is SD_PATH plus "kuai8" and a subfolder, fixed at class load. For example, with
     * SD_PATH "/storage/emulated/0" this is "/storage/emulated/0/kuai8/draft". The fields are not
     * final, but reassigning SD_PATH later does not change paths already built.
     */
    public static String DRAFT_PATH = SD_PATH + File.separator + "kuai8"
            + File.separator + "draft";

    public static String SAVE_IMG_PATH = SD_PATH + File.separator + "kuai8"
            + File.separator + "saveImg";

    public static String DOWNLOAD_PATH = SD_PATH + File.separator + "kuai8"
            + File.separator + "down_apk";

    /**
     * 推荐手机应用下载的目录
     */
    public static String ADVERT_DOWNLOAD_PATH = SD_PATH + File.separator + "kuai8"
            + File.separator + "recommend_apk";

    public static String ZIP_PATH = SD_PATH + File.separator + "kuai8"
            + File.separator + "zipdate";

}
