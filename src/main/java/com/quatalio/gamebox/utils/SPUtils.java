/*
 * Wraps one private SharedPreferences file. put and get choose the typed accessor from the runtime
 * class of the value or default, and fall back to strings. The account is cached in a static field
 * after its first read, and saveUserdata and clearUserdata update the cache and the file together.
 * Every write uses apply, so it reaches memory at once and disk in the background.
 */
package com.quatalio.gamebox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quatalio.gamebox.bean.UserDataParcel;

/**
 * The app's settings and the logged-in account, kept in one preference file. get and put choose
 * the stored type from the value given (String, Integer, Boolean, Float or Long), so a key must
 * always be read with a default of the type it was written with. The account is stored as JSON
 * and its token apart from it; while logged out getUserdata returns an empty user.
 */
public class SPUtils {

    /**
     * Changing this name would leave earlier settings and the login behind in the old file.
     */
    private static final String FILE_NAME = "gamebox_data";
    private static final String KEY_USERDATA = "userdata";
    private static final String KEY_TOKEN = "token";

    /** The account as last read or saved, shared by every caller until it is saved or cleared. */
    private static UserDataParcel userdata;

    /**
     * Names of the keys that other classes pass to put and get. The string values are what is
     * stored on disk, so renaming a value loses what was saved under it.
     */
    public static class DataKey {
        public static final String ID = "advert_id_cached";
        public static final String ACTION = "advert_action";
        public static final String PACKAGENAME = "advert_package_name";
        public static final String TARGET = "advert_target";
        public static final String TYPE = "advert_res_type";
        public static final String URL = "advert_res_url";
        public static final String BUTTONTYPE = "advert_button_type";
        public static final String COUNTTIME = "advert_count_time";
        public static final String EXPIRED_TIME = "advert_expired_time";
        public static final String SHOW_TIME = "advert_show_time";
        public static final String IS_FRIST = "is_first";
        public static final String INSATLL_TIME = "install_time";
        public static final String INSTALL_RECOMMENT_SHOWED = "install_recommend_showed";
        public static final String DOWNLOAD_ID = "download_id";
        public static final String UPDATE_TIME = "update_time";
        public static final String APP_VERSION_CODE = "app_version_code";
        public static final String USE_TIME = "use_time";
        public static final String RESUME = "resume_time";
        public static final String PAUSE = "pause_time";
        public static final String IS_ONLY_WIFI_DOWN = "is_only_wifi_down";
        public static final String IS_ONLY_WIFI_SHOW_IMG = "is_only_wifi_show_img";
        public static final String IS_ROOT_INSTALL = "is_root_install";
        public static final String SET_AUTO = "set_auto_install";
        public static final String SET_WIFI = "set_wifi";
        public static final String LATEST_LOGIN_PHONE = "latest_login_phone";
        public static final String SEL_birthday_year = "sel_birthday_year";
        public static final String SEL_birthday_month = "sel_birthday_month";
        public static final String SEL_birthday_day = "sel_birthday_day";
        public static final String SEL_location_json = "sel_location_json";
        public static final String TIME_MSG_ENTER_NOTICE = "time_msg_enter_notice";
        public static final String TIME_MSG_ENTER_SYSTEM = "time_msg_enter_system";
        public static final String TIME_MSG_ENTER_FANS = "time_msg_enter_fans";
        public static final String FOCUS_LIST_NEW_TIME = "focus_list_new_time";
    }

    /**
     * getSharedPreferences returns the same instance for the same name within a process, so every
     * caller shares one in-memory copy.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer, Boolean, Float and Long go to their typed setters. Anything else, such as a Double,
     * is stored as its toString text, and a null value removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and disk later, so a get right after this call already sees
        // the new value.
        editor.apply();
    }

    /**
     * Mirrors put: the default's class picks the getter. A key read with a default of a different
     * type throws ClassCastException, e.g. put(key, 5) followed by get(key, "5").
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Reached for a String default or a null default; any other default type fails this cast
        // with ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * Reads the file only while the cache is empty. Later calls return the same object, so edits a
     * caller makes are seen everywhere without being saved.
     */
    public static UserDataParcel getUserdata(Context context) {
        if (userdata == null) {
            String json = sp(context).getString(KEY_USERDATA, "");
            // Gson can also return null, for instance for the text null; the check below covers
            // that case too.
            userdata = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserDataParcel.class);
            if (userdata == null) {
                // Never returns null: a logged-out caller gets a fresh UserDataParcel, which stays
                // cached until it is saved or cleared.
                userdata = new UserDataParcel();
            }
        }
        return userdata;
    }

    /**
     * Passing null stores an empty string, which getUserdata reads as logged out. The token is
     * left as it is.
     */
    public static void saveUserdata(Context context, UserDataParcel data) {
        userdata = data;
        sp(context).edit().putString(KEY_USERDATA, data == null ? "" : new Gson().toJson(data)).apply();
    }

    /**
     * Logs out: the account and its token go.
     */
    public static void clearUserdata(Context context) {
        // With the cache cleared, the next getUserdata reads the file again and finds no account,
        // so it returns an empty user.
        userdata = null;
        sp(context).edit().remove(KEY_USERDATA).remove(KEY_TOKEN).apply();
    }

    public static String getToken(Context context) {
        // Returns an empty string when no token is saved, e.g. after clearUserdata.
        return sp(context).getString(KEY_TOKEN, "");
    }

    public static void updateToken(Context context, String token) {
        // The token is stored apart from the account JSON, so saveUserdata never touches it; a
        // null token removes the key.
        sp(context).edit().putString(KEY_TOKEN, token).apply();
    }
}
