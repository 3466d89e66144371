/*
 * Drives downloads from the home row, the game detail, the download screen opened from
 * MainActivity and the app manager, against the server's slowly paced APK responses. Each test
 * starts with a fresh download engine and ends by pausing everything and making another, so no
 * task carries over. waitForDownload polls in real time because the engine's threads run apart
 * from the looper; button labels and the server's stat hits show the state reached. Tests on the
 * host's mobile network accept the data dialog through agreeToMobileData, and the others switch to
 * Wi-Fi first.
 */
package com.quatalio.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.FileDownloader;
import com.brarano.FileDownloaderTest;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads from the screens' buttons against the stand-in's APK bytes, sent slowly enough to see
 * progress, pause and resume.
 */
public class DownloadTest extends ScreenTestBase {

    /** The download engine afresh, on this run's application, as after a new start of the app. */
    @Before
    public void freshEngine() throws Exception {
        FileDownloaderTest.newEngine();
        server.apkPace(100);
    }

    /** Waits while the main looper runs, as waitUntil does, but in real time as downloads run: up to a minute. */
    private static void waitForDownload(BooleanSupplier condition) {
        // Each of up to 500 rounds runs 100 ms of looper time, delivering what the download
        // threads posted, then sleeps 100 ms so those threads advance in real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A condition still false after the last round fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    /** The download button of the named game's home row, scrolled into view. */
    private static TextView homeButton(RecyclerView list, String name) {
        // scrollTo can return null while the row is not yet there, so it is polled; the row is
        // then fetched again to get its current view.
        waitForDownload(() -> GameDetailTest.scrollTo(list, name) != null);
        return GameDetailTest.scrollTo(list, name).findViewById(R.id.game_down);
    }

    /** On a mobile network the app asks first; this agrees to use it. */
    private static void agreeToMobileData() {
        // The dialog appears only after the tap is handled, so it is waited for before its OK is
        // pressed.
        waitForDownload(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
    }

    /** Whether an installer was started for the APK, among the screens started since the last look. */
    private static boolean installerStartedFor(String apk) {
        boolean started = false;
        // getNextStartedActivity removes each intent it returns, so this loop drains every start
        // since the last call, and a later call sees only newer ones.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // A match needs the install action, a data URI ending in the APK name, and the app's
            // fileprovider authority; once one intent matches, the result stays true.
            started |= Intent.ACTION_INSTALL_PACKAGE.equals(intent.getAction()) && intent.getData().toString().endsWith(apk)
                    && intent.getData().getAuthority().equals(RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider");
        }
        return started;
    }

    private List<String> hits(String gameId) {
        List<String> out = new ArrayList<>();
        for (String hit : server.getStatHits()) {
            // The gameid must end the query or be followed by &, so gameid=1001 does not match
            // gameid=10011.
            if (hit.contains("gameid=" + gameId + "&") || hit.endsWith("gameid=" + gameId)) {
                // Keeps the path and the type value, so /game_download.php?gameid=1001&type=2
                // becomes /game_download.php 2; a hit with no &type= parameter has its whole text
                // appended after its path.
                out.add(hit.substring(0, hit.indexOf('?')) + " " + hit.replaceAll(".*&type=(\\d+).*", "$1"));
            }
        }
        return out;
    }

    /** Leaves no download behind for the tests that follow. */
    @After
    public void stopDownloads() throws Exception {
        // Pauses every task before the engine is replaced for the next test.
        FileDownloader.pauseAll();
        FileDownloaderTest.newEngine();
    }

    private static void onWifi() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void homeRowDownloadsPausesResumesAndOffersInstall() {
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.homepage_rv);
        homeButton(list, "星际矿工").performClick();
        agreeToMobileData();
        waitForDownload(() -> homeButton(list, "星际矿工").getText().toString().endsWith("%"));

        homeButton(list, "星际矿工").performClick();
        waitForDownload(() -> "继续".equals(homeButton(list, "星际矿工").getText().toString()));
        long pausedAt = FileDownloader.getDownloadFile("1001").getmDownloadedSize();
        // Paused partway: some bytes, but fewer than the 131072 the whole APK has, as the finished
        // file shows below.
        assertTrue(pausedAt > 0 && pausedAt < 131072);

        // Resuming on mobile data brings the dialog back.
        homeButton(list, "星际矿工").performClick();
        agreeToMobileData();
        waitForDownload(() -> "安装".equals(homeButton(list, "星际矿工").getText().toString()));
        File apk = new File(Contants.DOWNLOAD_PATH, "1001.apk");
        assertEquals(131072, apk.length());

        assertTrue(installerStartedFor("1001.apk"));
        // The server must have seen download hits of types 1, 2 and 3 and an install hit of type 1
        // for game 1001.
        waitForDownload(() -> hits("1001").containsAll(Arrays.asList(
                "/game_download.php 1", "/game_download.php 2", "/game_download.php 3", "/game_install.php 1")));
    }

    @Test
    public void detailButtonDownloadsPausesResumesAndOffersInstall() {
        onWifi();
        GameDetailActivity detail = GameDetailTest.openFromHome("暗影骑士");
        View button = detail.findViewById(R.id.rl_down);
        View label = detail.findViewById(R.id.game_dowm);
        // On Wi-Fi no dialog is shown; the button becomes visible with the download label once the
        // detail has loaded.
        waitForDownload(() -> button.getVisibility() == View.VISIBLE && "下载".equals(text(label)));
        button.performClick();
        // The waiting label is set as soon as the tap is handled, so it is asserted without
        // polling.
        assertEquals("等待中", text(label));
        waitForDownload(() -> text(label).endsWith("%"));
        button.performClick();
        waitForDownload(() -> "继续".equals(text(label)));
        button.performClick();
        waitForDownload(() -> "安装中".equals(text(label)));
        assertTrue(installerStartedFor("1003.apk"));
    }

    @Test
    public void downLoadGameActivityAsMainOpensIt() throws IOException {
        onWifi();
        MainActivity main = open(MainActivity.class, new Intent());
        // Without the game's info the screen opens on appId and params, and its retry gets it.
        server.stop();
        main.getDowninfo("apiid=1005", "URI_APK", 1, "1005");
        waitForDownload(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The server restarts with the same pace, and clearing GameboxApi.instance makes the API
        // be built again for it before the retry.
        server = BackendServer.start().useAsProxy().apkPace(100);
        GameboxApi.instance = null;
        DownLoadGameActivity retry = next(main, DownLoadGameActivity.class);
        assertEquals("获取游戏信息错误", text(retry.findViewById(R.id.tx_installTips)));
        retry.findViewById(R.id.tx_startGame).performClick();
        waitForDownload(() -> "三国战记".equals(text(retry.findViewById(R.id.game_name))));
        // The size line ends with the total, 256K.
        waitForDownload(() -> text(retry.findViewById(R.id.size_pro)).endsWith("/256K"));
        waitForDownload(() -> texts(retry).contains("开始安装"));
        assertTrue(installerStartedFor("1005.apk"));

        // With the game's info the screen downloads it at once.
        main.getDowninfo("id=1007", "FRIST_APK", 6, "1007");
        waitForDownload(() -> shadowOf(main).peekNextStartedActivity() != null);
        DownLoadGameActivity download = next(main, DownLoadGameActivity.class);
        assertEquals("深海探险", text(download.findViewById(R.id.game_name)));
        waitForDownload(() -> texts(download).contains("开始安装"));
        assertTrue(installerStartedFor("1007.apk"));
        // The download screen also reports to /cmd_download.php.
        assertTrue(server.getStatHits().toString().contains("/cmd_download.php"));
    }

    @Test
    public void appManagerTabs() {
        // A package carrying the label 像素农场 under game 1002's package name, for the installed tab
        // to list.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game1002";
        installed.versionName = "1.1.0";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.nonLocalizedLabel = "像素农场";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        onWifi();
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView home = main.findViewById(R.id.homepage_rv);
        // On Wi-Fi 星际矿工 runs to the end, while 暗影骑士 is left mid-download, so the downloads tab
        // holds just that one task.
        homeButton(home, "星际矿工").performClick();
        waitForDownload(() -> "安装".equals(text(homeButton(home, "星际矿工"))));
        assertTrue(installerStartedFor("1001.apk"));
        homeButton(home, "暗影骑士").performClick();
        waitForDownload(() -> text(homeButton(home, "暗影骑士")).endsWith("%"));
        main.findViewById(R.id.home_download).performClick();
        AppMangerActivity manager = next(main, AppMangerActivity.class);
        ViewPager pager = manager.findViewById(R.id.pager);

        // Downloads: the running one, paused, resumed, and deleted once the dialog confirms.
        ListView downloads = tab(pager, 0);
        waitForDownload(() -> downloads.getChildCount() == 1 && texts(downloads).contains("暗影骑士"));
        // The start button toggles: the first tap pauses, the second resumes.
        downloads.getChildAt(0).findViewById(R.id.game_start_layout).performClick();
        waitForDownload(() -> texts(downloads).contains("已暂停"));
        downloads.getChildAt(0).findViewById(R.id.game_start_layout).performClick();
        waitForDownload(() -> texts(downloads).contains("暂停"));
        downloads.getChildAt(0).findViewById(R.id.game_cancle).performClick();
        assertEquals("你确定要删除该任务吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content)));
        // In this dialog the button with id common_dialog_cancel carries out the deletion, as the
        // wait that follows shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel).performClick();
        waitForDownload(() -> downloads.getAdapter().getCount() == 0 && FileDownloader.getDownloadFile("1003") == null);
        // Deleting the task sends a type 4 hit for game 1003.
        waitForDownload(() -> hits("1003").contains("/game_download.php 4"));

        // APK files: the finished download, deleted with its file.
        ListView apks = tab(pager, 2);
        waitForDownload(() -> texts(apks).contains("星际矿工"));
        apks.getChildAt(0).findViewById(R.id.game_cancle).performClick();
        assertEquals("是否需要删除此安装包？", text(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel).performClick();
        waitForDownload(() -> apks.getAdapter().getCount() == 0 && !new File(Contants.DOWNLOAD_PATH, "1001.apk").exists());

        // Installed: the packages the device reports, less the app itself.
        waitForDownload(() -> texts(tab(pager, 1)).contains("像素农场"));
        // The app's own package is not listed among the installed ones.
        assertFalse(texts(tab(pager, 1)).contains(manager.getString(R.string.app_name)));
    }

    private static ListView tab(ViewPager pager, int index) {
        // Idling first lets the pager create the page's view; a page without a view would throw
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.data_list);
    }
}
