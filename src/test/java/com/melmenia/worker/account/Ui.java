package com.melmenia.worker.account;

import android.app.Activity;
import android.widget.EditText;

import com.melmenia.worker.config.Global;
import com.melmenia.worker.utils.UserPreference;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** What a user types and reads on the account screens, and the backend requests the tests make themselves. */
final class Ui {
    private Ui() {
    }

    static UserPreference prefs() {
        return UserPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Posts a form to the backend replacement, as the app's requests do, and returns the answer. */
    static String post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int k = 0; k < fields.length; k += 2) {
            body.append(k == 0 ? "" : "&").append(fields[k]).append('=').append(URLEncoder.encode(fields[k + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Global.baseURL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(get(c), StandardCharsets.UTF_8);
    }

    /** The bytes the backend replacement serves at this path. */
    static byte[] get(String path) throws Exception {
        return get((HttpURLConnection) new URL(Global.baseURL + path).openConnection());
    }

    private static byte[] get(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
