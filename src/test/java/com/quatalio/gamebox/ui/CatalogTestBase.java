package com.quatalio.gamebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.brarano.FileDownloader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.utils.SPUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;

import server.BackendServer;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The catalogue screens on Wi-Fi with installing after download off, against the sample data with enough for a second page wherever
 * the catalogue pages (ten a page): twelve more strategy games, 勇者1 to 勇者12, 勇者1 the newest
 * and 勇者12 the most downloaded of them, and twelve more albums of those games, 合集1 to 合集12:
 * 合集1, 4, 7 and 10 shown with a cover, 合集3, 6, 9 and 12 ranked, the others as a plain list.
 */
public abstract class CatalogTestBase extends ScreenTestBase {

    @Before
    public void pagedCatalog() throws IOException {
        JsonObject db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray games = db.getAsJsonArray("games");
        JsonObject model = games.get(0).getAsJsonObject();
        JsonArray heroes = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            JsonObject game = model.deepCopy();
            String id = String.valueOf(2000 + i);
            game.addProperty("id", id);
            game.addProperty("game_name", "勇者" + i);
            game.addProperty("package_name", "com.example.game" + id);
            game.addProperty("download_address", "http://down.gamehub.example/apk/" + id + ".apk");
            game.addProperty("download_num", i * 1000);
            game.addProperty("update_time", String.format("2019-01-%02d", 13 - i));
            games.add(game);
            heroes.add(id);
        }
        for (int i = 1; i <= 12; i++) {
            JsonObject album = new JsonObject();
            album.addProperty("id", 100 + i);
            album.addProperty("name", "合集" + i);
            album.addProperty("intro", "第" + i + "个合集");
            album.addProperty("res_url", "http://img.gamehub.example/album/" + (100 + i) + ".png");
            album.addProperty("display_res", i % 3 == 1 ? "1" : "0");
            album.addProperty("display_order", i % 3 == 0 ? "1" : "0");
            album.add("game", heroes);
            db.getAsJsonArray("albums").add(album);
        }
        Path file = Files.createTempFile("paged-catalog", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, db.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new BackendServer(0, file.toString()).useAsProxy();

        // With the install setting off a finished download waits for its install button: the
        // downloader, its listeners and its folder stay from earlier tests, whose storage the
        // installer's file provider does not reach.
        SPUtils.put(RuntimeEnvironment.getApplication(), SPUtils.DataKey.SET_AUTO, false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The main screen as the splash opens it, once its home tab shows the first floor. */
    protected static MainActivity home() {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitUntil(() -> texts(main).contains("编辑推荐"));
        return main;
    }

    /** The screen that this entry of the home tab opens. */
    protected static <T extends Activity> T fromHome(int entryId, Class<T> type) {
        MainActivity main = home();
        main.findViewById(entryId).performClick();
        return next(main, type);
    }

    /** The list of the pager's page at this position, once the page has made its view. */
    protected static IRecyclerView pageList(ViewPager pager, int position, int listId) {
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitUntil(() -> page.getView() != null);
        return page.getView().findViewById(listId);
    }

    /** The row at this adapter position, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps a game row's download button and waits until the game's APK has come down and the row,
     * as the list shows it then, offers to install it. The downloader keeps its records from test
     * to test, so each test downloads a game of its own.
     */
    protected static void download(Supplier<View> row, String gameId) {
        assertNull(FileDownloader.getDownloadFile(gameId));
        row.get().findViewById(R.id.game_down).performClick();
        waitUntil(() -> FileDownloader.getDownloadFile(gameId) != null
                && FileDownloader.getDownloadFile(gameId).getmStatus() == 4
                && "安装".equals(((TextView) row.get().findViewById(R.id.game_down)).getText().toString()));
    }
}
