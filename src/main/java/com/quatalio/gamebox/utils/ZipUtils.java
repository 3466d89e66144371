/*
 * Streams a zip archive entry by entry into a folder under Contants.ZIP_PATH, creating directories
 * as needed, and returns the first .apk written. An entry that would resolve outside that folder
 * stops the unpack with IOException, and so does an archive with no APK. Files written before such
 * a failure stay on disk.
 */
package com.quatalio.gamebox.utils;

import com.quatalio.gamebox.constant.Contants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded game archive (the APK with its data) for ZipManager.
 */
public class ZipUtils {

    /**
     * Unpacks the archive at zipPath into Contants.ZIP_PATH/folderName and returns the path of the
     * APK it holds.
     */
    public static String UnZipFolder(String zipPath, String folderName) throws IOException {
        File outDir = new File(Contants.ZIP_PATH, folderName);
        String apkPath = null;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            // The trailing separator keeps a sibling such as folderNameX from passing the prefix
            // check below.
            String base = outDir.getCanonicalPath() + File.separator;
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(outDir, entry.getName());
                // Canonical paths resolve .. segments, so an entry named ../x.apk lands beside the
                // folder and fails the check. A directory gets a trailing separator so that an
                // entry naming the folder itself equals base and passes.
                String outPath = out.getCanonicalPath() + (entry.isDirectory() ? File.separator : "");
                if (!outPath.startsWith(base)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created here because an archive need not list directory entries
                // before their files.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
                // Only the first APK in archive order is returned; any later ones are still
                // unpacked.
                if (apkPath == null && out.getName().endsWith(".apk")) {
                    apkPath = out.getPath();
                }
            }
        }
        if (apkPath == null) {
            throw new IOException("No APK in " + zipPath);
        }
        return apkPath;
    }
}
