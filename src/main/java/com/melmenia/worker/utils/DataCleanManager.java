/*
 * Reports and clears the app's cache storage. Both public methods cover the internal cache folder,
 * and they add the external one only while external storage is mounted, so sizing and clearing
 * always cover the same folders. The size is the sum of file lengths, formatted with a binary
 * unit.
 */
package com.melmenia.worker.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's caches (internal and external cache folders, which also hold the
 * image cache).
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    private static DataCleanManager instance;

    private static final byte[] instanceLock = new byte[0];

    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * racing threads from each building one.
     */
    public static DataCleanManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DataCleanManager();
                }
            }
        }
        return instance;
    }

    /**
     * Total size of the caches, e.g. "0B", "12.5KB", "3.21MB".
     */
    public String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (externalCacheUsable()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside the cache folders; the folders themselves stay.
     */
    public void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (externalCacheUsable()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean externalCacheUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Recurses through subfolders, adding each file's length. A null or missing path counts as 0,
     * and a folder whose listing fails (listFiles gives null) adds nothing.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete removes a folder only when it is
                // empty. A failed delete is ignored and the item is left in place.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // Divides by 1024 per step but stops at TB, so larger sizes stay in TB. For example,
        // 1048576 bytes is 1024.0 KB, which takes one step to become 1.0 MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Rounds half-up to two places, then drops trailing zeros, so 1536 bytes gives 1.50,
        // printed as "1.5KB". toPlainString keeps a value such as 10 from printing in exponent
        // form.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
                + units[unit];
    }
}
