package com.quatalio.gamebox.utils;

import com.quatalio.gamebox.bean.comment.RecommendForumParcel;
import com.quatalio.gamebox.constant.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Search history and recently visited forums, kept in the preferences the app opens at start.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void searchHistoryIsKeptUntilCleared() {
        CacheManager cache = CacheManager.getInstance();
        assertNull(cache.getSearchHistory());
        cache.saveSearchHistory(Arrays.asList("王者", "赛车"));
        assertEquals(Arrays.asList("王者", "赛车"), cache.getSearchHistory());
        cache.saveSearchHistory(null);
        assertNull(cache.getSearchHistory());
    }

    @Test
    public void forumHistoryPutsLatestFirstOnceAndKeepsEight() {
        CacheManager cache = CacheManager.getInstance();
        assertNull(cache.getForumHistory());
        for (int id = 1; id <= 9; id++) {
            cache.saveForum(forum(id));
        }
        cache.saveForum(forum(5));
        List<RecommendForumParcel> history = cache.getForumHistory();
        assertEquals(8, history.size());
        assertEquals(5, history.get(0).getId());
        assertEquals(9, history.get(1).getId());
        assertEquals(2, history.get(7).getId());
        assertEquals("forum 5", history.get(0).getName());
    }

    private static RecommendForumParcel forum(int id) {
        return Contants.gson.fromJson("{\"id\":" + id + ",\"name\":\"forum " + id + "\"}", RecommendForumParcel.class);
    }
}
