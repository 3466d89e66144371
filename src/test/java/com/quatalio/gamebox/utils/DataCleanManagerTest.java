package com.quatalio.gamebox.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Settings' clear-cache row: the size it shows counts nested files, and clearing empties the cache
 * folder but keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

    @Test
    public void sizeCountsNestedFilesAndCleaningEmptiesCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cache = context.getCacheDir();
        write(new File(cache, "a.bin"), 1024);
        write(new File(cache, "img/b.bin"), 1536);
        assertEquals("2.50KB", DataCleanManager.getCacheSize(cache));

        DataCleanManager.cleanInternalCache(context);
        assertTrue(cache.isDirectory());
        assertEquals("0B", DataCleanManager.getCacheSize(cache));
    }

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }
}
