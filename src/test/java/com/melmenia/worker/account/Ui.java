package com.melmenia.worker.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melmenia.worker.Host;
import com.melmenia.worker.utils.UserPreference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** What a user does on the account screens, and what the host does between them. */
final class Ui {
    private Ui() {
    }

    static UserPreference prefs() {
        return UserPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view, then lets a frame pass (ButterKnife ignores a second tap in the same frame). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the app shows this toast; true if it did. */
    static boolean toast(String text) {
        return Host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    /** Waits for a showing dialog whose texts include the text, and returns it. */
    static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        Host.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found[0] = d != null && d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(text) ? d : null;
            return found[0] != null;
        }, 8000);
        assertNotNull("no dialog showing " + text, found[0]);
        return found[0];
    }

    /** Taps the view of the dialog that shows exactly this text. */
    static void tap(Dialog d, String text) {
        tap(d.getWindow().getDecorView(), text);
    }

    /** Taps the view of the tree that shows exactly this text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text + " on screen", v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = find(((ViewGroup) v).getChildAt(k), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the row showing this text in the first list of the view tree that has one. */
    static void pick(View root, String row) {
        assertTrue("no row " + row, pickIn(root, row));
    }

    private static boolean pickIn(View v, String row) {
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
                if (row.equals(String.valueOf(list.getAdapter().getItem(k)).replaceFirst("^.*/", ""))) {
                    list.performItemClick(list.getAdapter().getView(k, null, list), k, k);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                if (pickIn(((ViewGroup) v).getChildAt(k), row)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The host's part when a screen opened for a result finishes: the result, then the caller resumes. */
    static void back(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(caller);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        instrumentation.callActivityOnResume(caller);
    }

    /** Posts a form to the backend replacement, as the app's requests do, and returns the answer. */
    static String post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int k = 0; k < fields.length; k += 2) {
            body.append(k == 0 ? "" : "&").append(fields[k]).append('=').append(URLEncoder.encode(fields[k + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("melmenia.server") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(get(c), StandardCharsets.UTF_8);
    }

    /** The bytes the backend replacement serves at this path. */
    static byte[] get(String path) throws Exception {
        return get((HttpURLConnection) new URL(System.getProperty("melmenia.server") + path).openConnection());
    }

    private static byte[] get(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
