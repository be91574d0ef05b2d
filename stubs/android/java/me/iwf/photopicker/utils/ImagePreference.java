// Stand-in for the photo picker fork's ImagePreference: named lists of image paths kept in
// SharedPreferences. The picker appends the chosen originals to "drr" and keeps "uploadDir" as
// the list of their upload copies, in the same order.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Named lists of image paths. */
public class ImagePreference {
    /** The chosen original paths. */
    public static final String KEY_DRR = "drr";
    /** The upload copies of the "drr" paths, in the same order. */
    public static final String KEY_UPLOAD_DIR = "uploadDir";

    private static ImagePreference instance;

    private final SharedPreferences preferences;
    private final Context context;

    private ImagePreference(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("photopicker_images", Context.MODE_PRIVATE);
    }

    public static synchronized ImagePreference getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new ImagePreference(app);
        }
        return instance;
    }

    /** A copy of the named list; empty when there is none. */
    public ArrayList<String> getImagesList(String name) {
        ArrayList<String> list = new ArrayList<>();
        String stored = preferences.getString(name, null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                clearImagesList(name);
            }
        }
        return list;
    }

    public void saveImagesList(String name, List<String> list) {
        preferences.edit().putString(name, new JSONArray(list).toString()).apply();
    }

    public void clearImagesList(String name) {
        preferences.edit().remove(name).apply();
    }

    public void clearAllImagesList() {
        preferences.edit().clear().apply();
    }
}
