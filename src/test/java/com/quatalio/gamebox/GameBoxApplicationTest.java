/*
 * Starts the app under Robolectric and checks what its onCreate left ready: the singleton
 * instance, an initialised downloader pointed at the download folder, and a working draft store. A
 * draft with one picture is saved through DraftUtil's task, the main looper is pumped until the
 * save callback runs, and then the draft is read back. The picture is expected as a copy inside
 * the draft folder.
 */
package com.quatalio.gamebox;

import android.os.Looper;

import com.brarano.FileDownloadManager;
import com.brarano.FileDownloader;
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.utils.DraftUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the manifest's application runs its onCreate, which configures the downloader
 * and the draft store.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoxApplicationTest {

    @Test
    public void startConfiguresDownloaderAndDraftStore() throws Exception {
        // Robolectric creates the manifest's application and runs its onCreate before the test
        // body.
        GameBoxApplication app = (GameBoxApplication) RuntimeEnvironment.getApplication();
        assertSame(app, GameBoxApplication.getInstance());

        assertTrue(FileDownloader.isInit());
        assertEquals(Contants.DOWNLOAD_PATH, FileDownloadManager.getFileDownloadConfiguration().getFileDownloadDir());
        // With nothing downloaded, an unknown id yields null.
        assertNull(FileDownloader.getDownloadFile("no-such-app"));

        // Three known bytes, so the copied file can be checked by its length.
        File picture = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The timestamp also names the draft's folder, as the copy path below shows.
        DraftData draft = new DraftData(1700000000000L);
        draft.setType(DraftData.typeDynamic);
        draft.setContent("first words");
        ImgParcel img = new ImgParcel();
        img.setImg(picture.getPath());
        ArrayList<ImgParcel> pics = new ArrayList<>();
        pics.add(img);
        draft.setPicList(pics);
        final AtomicBoolean saved = new AtomicBoolean();
        // saveDraft returns a task that must be executed; its onFinish runs on the main looper,
        // which Robolectric only runs when idled.
        new DraftUtil().saveDraft(draft, new DraftUtil.OnPostExecuteCallBack() {
            @Override
            public void onFinish() {
                saved.set(true);
            }
        }).execute();
        // Pumps the main looper up to 500 times, 10 ms apart, about 5 s, stopping as soon as
        // onFinish has run.
        for (int i = 0; i < 500 && !saved.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(saved.get());

        List<DraftData> drafts = DraftUtil.getAllDrafts();
        // Exactly one, so the store starts empty for this test.
        assertEquals(1, drafts.size());
        DraftData read = drafts.get(0);
        assertEquals(1700000000000L, read.getTimestamp());
        assertEquals("first words", read.getContent());
        assertEquals(draft.getDate(), read.getDate());
        // The copy is named DRAFT_PATH/timestamp/index.extension; the first picture is index 0 and
        // keeps .png.
        String copy = Contants.DRAFT_PATH + "/1700000000000/0.png";
        assertEquals(copy, read.getPicList().get(0).getImg());
        // Length 3 shows the picture's bytes were copied, not just its path.
        assertEquals(3, new File(copy).length());
    }
}
