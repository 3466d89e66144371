/*
 * Keeps the search history and the recently visited forums as JSON strings through
 * SharedPreferencesUtil, and parses them back with Gson. getInstance hands out one lazily created
 * instance. saveForum reads the stored list, moves the forum to the front without duplicates,
 * trims the list to FORUM_HISTORY_SIZE and writes it back.
 */
package com.quatalio.gamebox.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quatalio.gamebox.bean.comment.RecommendForumParcel;
import com.quatalio.gamebox.constant.Contants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索历史与最近访问的论坛，以JSON存在应用的SharedPreferences中
 */
public class CacheManager {

    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_FORUM_HISTORY = "forum_history";
    /** 最近访问的论坛最多保留的个数 */
    private static final int FORUM_HISTORY_SIZE = 8;

    private static CacheManager manager;

    /**
     * synchronized so two simultaneous first calls cannot create two instances.
     */
    public static synchronized CacheManager getInstance() {
        if (manager == null) {
            manager = new CacheManager();
        }
        return manager;
    }

    /**
     * @return 没有搜索历史时为null
     */
    public List<String> getSearchHistory() {
        return read(KEY_SEARCH_HISTORY, new TypeToken<List<String>>() {
        });
    }

    /**
     * @param list 为null时清除搜索历史
     */
    public void saveSearchHistory(List<String> list) {
        SharedPreferencesUtil.putString(KEY_SEARCH_HISTORY, list == null ? null : Contants.gson.toJson(list));
    }

    /**
     * @return 最近访问的论坛，最近的在前；没有时为null
     */
    public List<RecommendForumParcel> getForumHistory() {
        return read(KEY_FORUM_HISTORY, new TypeToken<List<RecommendForumParcel>>() {
        });
    }

    /**
     * 把论坛放到最近访问的最前面，去掉同一论坛的旧记录，超出FORUM_HISTORY_SIZE的最旧记录被删掉
     */
    public void saveForum(RecommendForumParcel forum) {
        List<RecommendForumParcel> list = getForumHistory();
        if (list == null) {
            list = new ArrayList<>();
        }
        Iterator<RecommendForumParcel> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Removes every older entry with the same id, not just the first.
            if (iterator.next().getId() == forum.getId()) {
                iterator.remove();
            }
        }
        // Example: with eight stored and the forum absent, adding it makes nine and the last,
        // oldest one is dropped. If it was already stored, removal leaves seven and adding makes
        // eight, so nothing is dropped.
        list.add(0, forum);
        while (list.size() > FORUM_HISTORY_SIZE) {
            list.remove(list.size() - 1);
        }
        SharedPreferencesUtil.putString(KEY_FORUM_HISTORY, Contants.gson.toJson(list));
    }

    private <T> List<T> read(String key, TypeToken<List<T>> type) {
        String json = SharedPreferencesUtil.getString(key, null);
        // A missing or empty string reads as no history, so callers get null rather than an empty
        // list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The TypeToken carries the element type, so Gson builds RecommendForumParcel objects
        // instead of generic maps.
        return Contants.gson.fromJson(json, type.getType());
    }
}
