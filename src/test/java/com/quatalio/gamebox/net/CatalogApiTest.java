/*
 * Reads the catalogue endpoints against a local server, checking paging, detail, search, ranking,
 * category, album, update and advert data against its seeded values. Comment and gift calls log in
 * first. The statistics test fires an asynchronous hit and waits for the server to record it.
 */
package com.quatalio.gamebox.net;

import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.GiftInfoList;
import com.quatalio.gamebox.bean.HFloorInfo;
import com.quatalio.gamebox.bean.HotSearch;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.bean.comment.GameCommentListParcel;
import com.quatalio.gamebox.utils.StatUtils;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The catalogue as the home, detail, search, ranking, category and album screens read it. */
public class CatalogApiTest extends BackendTestBase {

    @Test
    public void recommendationsPageThroughFloors() {
        assertEquals(3, get(api.getSlide()).size());
        // Page 1 holds the horizontal floor plus three floors; page 2 has two and page 3 none,
        // which ends the paging.
        HFloorInfo first = get(api.getRecommendFloor(1));
        assertEquals("编辑推荐", first.getHorizontal().getFloor_name());
        assertEquals("魔法学院", first.getHorizontal().getGame().get(0).getGame_name());
        assertEquals(3, first.getFloor().size());
        assertEquals("暗影骑士", first.getFloor().get(0).getGame().get(0).getGame_name());
        assertEquals(2, get(api.getRecommendFloor(2)).getFloor().size());
        assertTrue(get(api.getRecommendFloor(3)).getFloor().isEmpty());
        assertEquals(6, get(api.getOneKeyData()).size());
        assertEquals("热门破解", get(api.getCrack(1)).getFloor().get(0).getFloor_name());
    }

    @Test
    public void gameInfoCommentsGiftsAndCodes() {
        assertEquals("com.example.game1003", get(api.getGameDetail("1003")).getPackage_name());
        // getDowninfo takes a query string of the form apiid=id rather than a bare id.
        assertEquals("1003", get(api.getDowninfo("apiid=1003")).getId());

        // Writing a comment needs a logged-in token.
        login("13800000002", "gamebox123");
        Map<String, Object> comment = new HashMap<>();
        comment.put("gid", "1003");
        comment.put("star", 2);
        assertEquals(200, get(api.writeGamedtailComent(context, comment, "太难了")).getCode());
        Map<String, Object> query = new HashMap<>();
        query.put("gid", "1003");
        // Filtering by 4 returns exactly the comment just written, with its author's nick.
        query.put("filter_star", 4);
        query.put("page", 1);
        query.put("limit", 20);
        GameCommentListParcel poor = get(api.getGameComemntList(context, query));
        assertEquals(1, poor.getData().getList().size());
        assertEquals("太难了", poor.getData().getList().get(0).getContent());
        assertEquals("游戏达人", poor.getData().getList().get(0).getPublishUserInfo().getDetail().getNick());
        assertEquals(6.0, poor.getData().getStar_map().getStar_avg(), 0.01);

        GiftInfoList gift = get(api.getGiftDetail("501"));
        assertEquals("新手礼包", gift.getInfo().getGiftbag_name());
        assertEquals("502", gift.getList().get(0).getId());
        assertEquals("魔法学院", gift.getGame_info().getGame_name());
        // The first key request for gift 504 returns a key.
        assertEquals("SG-777", get(api.getGiftKey("504")).getKey());
        // A second request for the same gift gets no key and used reported as "0", so these two
        // calls depend on their order.
        NameGame none = get(api.getGiftKey("504"));
        assertNull(none.getKey());
        assertEquals("0", none.getUsed());
        assertEquals(4, get(api.getNewestGift(1)).size());
    }

    @Test
    public void searchByKeywordAndHotWords() {
        // One match on page 1 and none on page 2.
        List<AppDetailInfo> found = get(api.getSearchResult("骑士", 1));
        assertEquals(1, found.size());
        assertEquals("1003", found.get(0).getId());
        assertEquals(3, get(api.getcontainKey("策略")).size());
        assertTrue(get(api.getSearchResult("骑士", 2)).isEmpty());
        HotSearch hot = get(api.getHotwords(2));
        // total is a string here, not a number.
        assertEquals("2", hot.getTotal());
        assertEquals("围棋", hot.getList().get(0).getGame_name());
        assertEquals("魔法学院", get(api.getSearchDefault()).getGame_name());
    }

    @Test
    public void ranksAndCategories() {
        // Only the second argument differs, and each list starts with a different game.
        assertEquals("1009", get(api.getNewGame(1, 2)).getList().get(0).getId());
        assertEquals("1012", get(api.getNewGame(1, 3)).getList().get(0).getId());
        assertEquals("策略", get(api.getSort()).getCategory().get(0).getChild().get(0).getName());
        // Category id 11 lists three games, first by name as shown.
        List<AppDetailInfo> strategy = get(api.getSortAll("11", 1));
        assertEquals(3, strategy.size());
        assertEquals("星际矿工", strategy.get(0).getGame_name());
    }

    @Test
    public void albumsAndTheirGames() {
        assertEquals("烧脑策略", get(api.getAlbumk(1)).getData().get(1).getName());
        // Asking for 6 per page returns the album's 4 games.
        assertEquals(4, get(api.getAlbumDetailInfo("2", 1, 6)).getGame().size());
        assertEquals("1009", get(api.getRankingAlbumDetailInfo("1", 1, 6, "2")).getGame().get(0).getId());
    }

    @Test
    public void updateInfoAndSplashAdvert() {
        // Asked with current version 6, the server offers version code 7.
        assertEquals("7", get(api.getUpdateInfo(6)).getVersion_code());
        assertEquals(2, get(api.getAdvert(1, 0)).getAdvertId());
    }

    @Test
    public void statisticsHitsArrive() throws InterruptedException {
        // sendComplete sends on its own, so the hit arrives later.
        StatUtils.sendComplete("1003", "com.example.game1003", "100", "90", 1);
        // Polls up to 100 times, 20 ms apart, about 2 s, until the server records a hit.
        for (int i = 0; i < 100 && server.getStatHits().isEmpty(); i++) Thread.sleep(20);
        String hit = server.getStatHits().get(0);
        // The last argument 1 shows up as source=1 in the hit's query.
        assertTrue(hit, hit.startsWith("/game_download.php?") && hit.contains("&type=3&gameid=1003&source=1"));
    }
}
