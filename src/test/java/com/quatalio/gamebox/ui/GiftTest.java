/*
 * Drives the gift screens: the gift list, a gift's detail, the list of my gifts, and paging
 * through long lists. Claiming from the list or the detail shows the code in a dialog and stores
 * it through DBOperate, and the tests read that store back by gift id. The detail test also
 * downloads the gift's game after the mobile-network prompt and checks the file through
 * FileDownloader. The paging test adds 12 gifts to the server data, then checks the gift list and
 * my gifts with the same helper.
 */
package com.quatalio.gamebox.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.db.DBOperate;
import com.quatalio.gamebox.net.GameboxApi;

import com.aspsine.irecyclerview.IRecyclerView;
import com.brarano.FileDownloader;
import com.google.gson.JsonParser;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.LoadMoreFooterView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gifts: the list, getting a code, a gift with none left, the detail and my gifts. */
public class GiftTest extends ScreenTestBase {

    @Test
    public void listGetsACodeAndKeepsIt() {
        // The getGiftKey calls below run as this logged-in account.
        login("13800000001", "gamebox123");
        // others take both codes of 502
        GameboxApi.getInstance().getGiftKey("502").toBlocking().first();
        // toBlocking().first() waits for each claim, so both of gift 502's codes are gone before
        // the list is opened.
        GameboxApi.getInstance().getGiftKey("502").toBlocking().first();
        GiftActivity gifts = open(GiftActivity.class, new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class));
        waitUntil(() -> texts(gifts).contains("新手礼包"));
        // Gift 501 still has all of its codes, so its remaining share shows in full.
        assertTrue(texts(gifts).contains("魔法学院  剩余100%"));

        // Row 1 is gift 501, which still has codes; row 0 is the emptied gift 502, checked below.
        TextView get = row(gifts.findViewById(R.id.listview), 1).findViewById(R.id.get);
        assertEquals("领取", get.getText().toString());
        get.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("MAGIC-0001", message(ShadowDialog.getLatestDialog()));
        // The claimed code is stored locally, keyed by gift id.
        assertEquals("MAGIC-0001", DBOperate.getInstance().queryGift("501").getKey());
        assertEquals("使用", get.getText().toString());

        TextView none = row(gifts.findViewById(R.id.listview), 0).findViewById(R.id.get);
        // The emptied gift shows a different label instead of the claim label.
        assertEquals("淘号", none.getText().toString());
        none.performClick();
        // The toast follows a server round trip, so it is awaited rather than read at once.
        waitUntil(() -> "您来晚了！激活码已经木有了《@_@》".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailShowsTheGiftGetsItsCodeAndDownloadsItsGame() {
        GiftActivity gifts = open(GiftActivity.class, new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class));
        waitUntil(() -> texts(gifts).contains("新手礼包"));
        // Row 1 is gift 501 again, so its detail is opened.
        row(gifts.findViewById(R.id.listview), 1).performClick();
        GiftDetailActivity detail = next(gifts, GiftDetailActivity.class);
        waitUntil(() -> texts(detail).contains("金币×1000，经验药水×5"));
        // The dates are formatted by TimeUtil from the same epoch seconds as the gift data, so the
        // check does not depend on the host's time zone.
        assertTrue(texts(detail).containsAll(Arrays.asList("魔法学院", "新手礼包", "游戏内设置-兑换码处输入",
                TimeUtil.getTime(1535760000), TimeUtil.getTime(1924905600))));
        // the game's other gift
        assertEquals(1, ((ListView) detail.findViewById(R.id.gift_detail_list)).getAdapter().getCount());

        // Claiming from the detail gives the same first code and stores it the same way the list
        // does.
        detail.findViewById(R.id.game_detail_get).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("MAGIC-0001", message(ShadowDialog.getLatestDialog()));
        assertEquals("MAGIC-0001", DBOperate.getInstance().queryGift("501").getKey());

        // on a mobile network the app asks first; once declined, it asks again
        detail.findViewById(R.id.rl_down).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel).performClick();
        detail.findViewById(R.id.rl_down).performClick();
        // After a cancel, the next tap shows the prompt again, so declining is not remembered.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
        // Waits until game 1009's download exists and its status is 4 before the file is checked.
        waitUntil(() -> FileDownloader.getDownloadFile("1009") != null && FileDownloader.getDownloadFile("1009").getmStatus() == 4);
        // The downloaded file on disk must have exactly this many bytes.
        assertEquals(393216, new File(FileDownloader.getDownloadFile("1009").getmFileDir()).length());
        // Once the file is downloaded, the button text changes on its own.
        waitUntil(() -> "安装中".equals(((TextView) detail.findViewById(R.id.game_dowm)).getText().toString()));
    }

    @Test
    public void myGiftsListTheCodesKeptAndWhatICanStillGet() {
        MyGiftActivity mine = open(MyGiftActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyGiftActivity.class));
        waitUntil(() -> texts(mine).contains("新手礼包"));
        RecyclerView canGet = mine.findViewById(R.id.game_list);
        // a code got on a gift's detail shows in the list of gifts I can still get
        row(canGet, 0).performClick();
        GiftDetailActivity detail = next(mine, GiftDetailActivity.class);
        waitUntil(() -> texts(detail).contains("领取"));
        detail.findViewById(R.id.game_detail_get).performClick();
        // The list behind the detail refreshes after the claim, so its remaining share drops to
        // 75%.
        waitUntil(() -> texts(mine).contains("魔法学院  剩余75%"));

        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The second page's button appears only once the kept gifts have loaded.
        waitUntil(() -> mine.findViewById(R.id.game_update) != null);
        assertTrue(texts(mine).contains("新手礼包"));
        mine.findViewById(R.id.game_update).performClick();
        // button1 is the dialog's positive button, which copies the kept code.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is awaited before it is read.
        waitUntil(clipboard::hasPrimaryClip);
        assertEquals("MAGIC-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void giftListsPageOnScrolling() {
        // Adds gifts 601 to 612 for game 1010, each with one code; together with the existing
        // gifts this gives sixteen rows, as pages expects.
        for (int i = 0; i < 12; i++) {
            server.data().getAsJsonArray("gifts").add(new JsonParser().parse("{\"id\": " + (601 + i) + ", \"game_id\": 1010, "
                    + "\"giftbag_name\": \"礼包" + i + "\", \"starttime\": \"1500000000\", \"endtime\": \"1924905600\", \"_codes\": [\"T-" + i + "\"]}"));
        }
        GiftActivity gifts = open(GiftActivity.class, new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class));
        // The same paging is checked on the gift list and on the list of my gifts.
        pages(gifts.findViewById(R.id.listview));
        MyGiftActivity mine = open(MyGiftActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyGiftActivity.class));
        pages(mine.findViewById(R.id.game_list));
    }

    /** Ten rows, then the other six once scrolled down, then the end. */
    private static void pages(RecyclerView list) {
        // the list's adapter adds the load-more footer
        waitUntil(() -> list.getAdapter().getItemCount() - 1 == 10);
        // Scrolling far past the last row makes the list ask for its next page.
        list.scrollBy(0, 10000);
        // The second page brings the other six rows, making sixteen.
        waitUntil(() -> list.getAdapter().getItemCount() - 1 == 16);
        // A further scroll asks for a page that has no rows.
        list.scrollBy(0, 10000);
        LoadMoreFooterView footer = (LoadMoreFooterView) ((IRecyclerView) list).getLoadMoreFooterView();
        // Once that empty page arrives, the footer reports that no more can load.
        waitUntil(() -> !footer.canLoadMore());
        // The empty page added no rows.
        assertEquals(16, list.getAdapter().getItemCount() - 1);
    }

    /**
     * Reads the dialog's standard message view, where the claim dialogs show the code.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
