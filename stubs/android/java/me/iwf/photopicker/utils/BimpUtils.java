// Stand-in for the photo picker fork's BimpUtils: the picker's working files (upload copies of the
// chosen photos, in the app's cache) and thumbnails.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Working files and thumbnails of the picker. */
public class BimpUtils {
    /** The folder of the picker's working files. */
    public static File getDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, "photopicker");
    }

    /**
     * Copies the photo into the working folder and returns the copy's path, or the original
     * path when it can't be copied.
     */
    public static String copyForUpload(Context context, String path) {
        File source = new File(path);
        File dir = getDir(context);
        File copy = new File(dir, Integer.toHexString(source.getAbsolutePath().hashCode()) + "_" + source.getName());
        if (copy.isFile() && copy.length() == source.length()) {
            return copy.getAbsolutePath();
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return path;
        }
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            copy.delete();
            return path;
        }
    }

    /** Deletes the picker's working files. */
    public static void deleteFile(Context context) {
        File[] files = getDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** The image scaled down to about size pixels on its shorter side, or null if unreadable. */
    public static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
