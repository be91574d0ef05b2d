package com.melmenia.worker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Plays the host's part for the app under Robolectric: the backend replacement on this machine,
 * the activities the app starts, the permission prompt answered as a user who allows, and the
 * screen's visible text.
 */
public final class Host {
    private static BackendServer server;
    /** The last intent the app started for another app (dialer, browser, settings). */
    public static Intent external;

    private Host() {
    }

    /** Starts the backend replacement once per JVM on a free port, unless one is named. */
    public static synchronized BackendServer server() {
        enableTaps();
        if (server == null && System.getProperty("melmenia.server") == null) {
            server = BackendServer.start(0, "stubs/server/data.json");
            System.setProperty("melmenia.server", "http://localhost:" + server.port() + "/");
        }
        return server;
    }

    /** Replaces the backend replacement by a new one with the data file's state, on the same port. */
    public static synchronized BackendServer freshServer() {
        if (server() == null) {
            return null;
        }
        int port = server.port();
        server.stop();
        server = BackendServer.start(port, "stubs/server/data.json");
        return server;
    }

    /** Logs in through LoginActivity as a user would and returns the screen the app opens. */
    public static Activity login(String phone, String password) {
        server();
        Activity login = Robolectric.buildActivity(com.melmenia.worker.activity.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.pass_word)).setText(password);
        login.findViewById(R.id.login).performClick();
        return awaitNext(10000);
    }

    /** Runs the main looper until the condition holds or the time is up; true if it holds. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets background requests finish for a short while. */
    public static void settle() {
        idleUntil(() -> false, 600);
    }

    /**
     * Re-enables ButterKnife's taps. Its debouncing flag is static: a test that ended between a
     * tap and the main looper's next turn would leave it off for every later test in this JVM.
     */
    public static void enableTaps() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds and shows the activity the app started last, or null if it started none. */
    public static Activity next() {
        enableTaps();
        Intent intent = null;
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() == null) {
                external = i;
            } else {
                intent = i;
            }
        }
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the app starts another activity, and shows it. */
    public static Activity awaitNext(long millis) {
        Activity[] found = new Activity[1];
        idleUntil(() -> (found[0] = next()) != null, millis);
        return found[0];
    }

    /** Answers the app's last permission request as a user who allows everything. */
    public static void allowPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int k = 0; k < results.length; k++) {
            results[k] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The visible texts of a view tree, in drawing order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText();
            if (s.length() == 0 && t instanceof EditText && t.getHint() != null) {
                s = "[" + t.getHint() + "]";
            }
            if (s.length() > 0) {
                out.add(s.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                collect(g.getChildAt(k), out);
            }
        }
    }

    /** The screen a user sees: activity, its texts, an open dialog's texts and the last toast. */
    public static String screen(Activity a) {
        StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append('\n');
        for (String s : texts(a.getWindow().getDecorView())) {
            sb.append("  ").append(s).append('\n');
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("dialog:\n");
            for (String s : texts(d.getWindow().getDecorView())) {
                sb.append("  ").append(s).append('\n');
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }
}
