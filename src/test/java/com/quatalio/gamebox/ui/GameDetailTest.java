/*
 * Drives a game's detail screen under Robolectric, always reaching it from the game's row on the
 * home list through openFromHome. One test checks the header texts, then taps the second
 * screenshot and checks that the picture viewer opens on that shot. Another seeds 21 comments into
 * the server data, pages through them, and writes a new comment once logged in. The third claims
 * the game's gift code and checks the dialog, the clipboard, the local database and the button
 * label, then checks that a game without gifts lists none.
 */
package com.quatalio.gamebox.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.db.DBOperate;
import com.quatalio.gamebox.ui.me.loginRegister.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A game opened from its home row: its details, screenshots, comments and gifts. */
public class GameDetailTest extends ScreenTestBase {

    /** Opens the home screen and clicks the row of the named game, as a user does. */
    protected static GameDetailActivity openFromHome(String name) {
        // Each call opens a new MainActivity, so the second call in the gift test starts from a
        // fresh home screen.
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.homepage_rv);
        // scrollTo scrolls one step and returns null when no row matches, so each failed check
        // moves the list down before the wait checks again.
        waitUntil(() -> scrollTo(list, name) != null);
        scrollTo(list, name).performClick();
        return next(main, GameDetailActivity.class);
    }

    /** The game row (one with a download button) of the named game, scrolling down a step while none shows. */
    protected static View scrollTo(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Requiring the game_down view skips rows that show the name but are not game rows, so
            // the click lands on a row that opens the detail.
            if (row.findViewById(R.id.game_down) != null && texts(row).contains(name)) return row;
        }
        // The list scrolls only when nothing matched, 200 pixels per call, so repeated calls walk
        // down the list.
        list.scrollBy(0, 200);
        return null;
    }

    @Test
    public void showsTheGameAndOpensAScreenshot() {
        GameDetailActivity detail = openFromHome("暗影骑士");
        // The download count arrives with the game's data, so waiting for it ensures the header is
        // filled before the other texts are checked.
        waitUntil(() -> texts(detail).contains("23万下载"));
        assertTrue(texts(detail).containsAll(Arrays.asList("暗影骑士", "动作", "384K", "8.0分")));

        AdapterView<?> shots = detail.findViewById(R.id.hlvCustomList);
        // The game has two screenshots, so the horizontal list lays out two children.
        assertEquals(2, shots.getChildCount());
        shots.performItemClick(shots.getChildAt(1), 1, 1);
        // peek leaves the intent queued, so next can still open the viewer from it, and the url
        // list is read afterward.
        Intent intent = shadowOf(detail).peekNextStartedActivity();
        GameIconDescActivity pictures = next(detail, GameIconDescActivity.class);
        assertEquals(Arrays.asList("http://img.gamehub.example/shot/1003_1.png", "http://img.gamehub.example/shot/1003_2.png"),
                intent.getStringArrayListExtra("urls"));
        // The clicked position 1 becomes the viewer's current page, so the second shot shows
        // first.
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.viewpager)).getCurrentItem());

        RecyclerView info = detail.findViewById(R.id.gamedeitail_rv);
        // The description sits further down the info list; when it is not yet shown, scroll moves
        // the list and returns false, so the wait keeps trying.
        waitUntil(() -> texts(info).contains("暗影骑士是一款动作类手机游戏，画面精美，玩法丰富。") || scroll(info));
    }

    /**
     * Always returns false so it can follow || in a wait condition: it moves the list but never
     * ends the wait by itself.
     */
    private static boolean scroll(RecyclerView list) {
        list.scrollBy(0, 200);
        return false;
    }

    @Test
    public void listsCommentsByPageAndAddsOneWritten() {
        // Adds 21 comments on game 1003 by uid 2, with ids 9000 to 9020, so the comments no longer
        // fit on one page.
        for (int i = 0; i < 21; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", 9000 + i);
            c.addProperty("_kind", "game");
            c.addProperty("_target", "1003");
            c.addProperty("uid", "2");
            c.addProperty("content", "旧评论" + i);
            c.addProperty("star", 8);
            // Create times rise by one second per comment, so comment 0 is the oldest of the
            // batch.
            c.addProperty("create_time", 1530000000 + i);
            server.data().getAsJsonArray("comments").add(c);
        }
        GameDetailActivity detail = openFromHome("暗影骑士");
        ((ViewPager) detail.findViewById(R.id.gamedetail_vp_container)).setCurrentItem(1);
        RecyclerView comments = detail.findViewById(R.id.comment_rv);
        // This comment comes from the server's own data and shows on the first page, so the tab
        // has loaded before paging begins.
        waitUntil(() -> texts(comments).contains("打击感很棒"));
        // The oldest comments are on the second page, asked for when the list is scrolled down.
        waitUntil(() -> texts(comments).contains("旧评论0") || scroll(comments));

        // Not logged in, writing leads to the login.
        comments.scrollToPosition(0);
        // After scrolling back to the top, the write button is awaited because its row must be
        // laid out again before it can be found.
        waitUntil(() -> comments.findViewById(R.id.tv_write_comment) != null);
        comments.findViewById(R.id.tv_write_comment).performClick();
        // getNextStartedActivity removes the login intent, so the later peek sees the write
        // screen's intent rather than this one.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "gamebox123");
        // After login the same button opens the write screen instead of the login.
        comments.findViewById(R.id.tv_write_comment).performClick();
        Intent request = shadowOf(detail).peekNextStartedActivity();
        WriteCommentActivity write = next(detail, WriteCommentActivity.class);
        // Releasing with empty text only shows a toast and leaves the write screen open.
        click(write.findViewById(R.id.release));
        assertEquals("您还没有进行评论～", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.write_comment_et)).setText("越玩越上瘾");
        write.findViewById(R.id.release).performClick();
        waitUntil(write::isFinishing);
        // The write screen finishes with result 12031, the code that is then passed back to the
        // detail screen.
        assertEquals(12031, shadowOf(write).getResultCode());
        assertTrue(server.data().getAsJsonArray("comments").toString().contains("越玩越上瘾"));

        // Delivering the original request intent with that result code makes the detail reload its
        // comments, so the new comment appears.
        shadowOf(detail).receiveResult(request, 12031, null);
        waitUntil(() -> texts(comments).contains("越玩越上瘾"));
        // A row's name text sits two texts before its content, so this checks that the new comment
        // carries the logged-in account's nickname.
        assertEquals("小明", texts(comments).get(texts(comments).indexOf("越玩越上瘾") - 2));
    }

    @Test
    public void theGamesOwnGiftGivesACodeThatIsCopiedAndKept() {
        GameDetailActivity detail = openFromHome("暗影骑士");
        ListView gifts = detail.findViewById(R.id.gift_detail_list);
        waitUntil(() -> gifts.getChildCount() > 0);
        // Only one gift belongs to this game, so the adapter holds one row.
        assertEquals(1, gifts.getAdapter().getCount());
        assertTrue(texts(gifts).contains("骑士礼包"));
        TextView get = gifts.getChildAt(0).findViewById(R.id.get);
        assertEquals("领取", get.getText().toString());
        get.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the claimed code itself.
        assertEquals("KNIGHT-01", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog copies the code to the clipboard.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KNIGHT-01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Claiming also stores the code in the local database under gift id 503.
        assertEquals("KNIGHT-01", DBOperate.getInstance().queryGift("503").getKey());
        // The button label switches once the code is kept.
        assertEquals("使用", get.getText().toString());

        // A game without gifts shows no gift rows.
        GameDetailActivity other = openFromHome("星际矿工");
        ListView none = other.findViewById(R.id.gift_detail_list);
        // The adapter is waited for before counting, because it is set only after this game's data
        // is loaded.
        waitUntil(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
    }
}
