package com.melmenia.worker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melmenia.worker.activity.LoginActivity;
import com.melmenia.worker.activity.MainActivity;
import com.melmenia.worker.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Plays the host's part for the app under Robolectric: the backend replacement on this machine,
 * the activities the app starts, the permission prompt answered as a user who allows, the
 * screen's visible text, and a user's taps on views, dialogs, lists and the photo picker.
 */
public final class Host {
    private static BackendServer server;
    /** The last intent the app started for another app (dialer, browser, settings). */
    public static Intent external;

    private Host() {
    }

    /** Starts the backend replacement once per JVM on a free port, unless one is named; its address goes without the "/" the app adds. */
    public static synchronized BackendServer server() {
        enableTaps();
        if (server == null && System.getProperty("melmenia.server") == null) {
            server = BackendServer.start(0, "stubs/server/data.json");
            System.setProperty("melmenia.server", "http://localhost:" + server.port());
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

    /** Takes the endpoint off the backend replacement, so that asking for it fails; the Runnable puts it back. */
    @SuppressWarnings("unchecked")
    public static Runnable unplug(String endpoint) {
        try {
            java.lang.reflect.Field field = BackendServer.class.getDeclaredField("routes");
            field.setAccessible(true);
            java.util.Map<String, Object> routes = (java.util.Map<String, Object>) field.get(server());
            Object handler = routes.remove(endpoint);
            return () -> routes.put(endpoint, handler);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through LoginActivity as a user would and returns the screen the app opens. */
    public static Activity login(String phone, String password) {
        server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.pass_word)).setText(password);
        login.findViewById(R.id.login).performClick();
        return awaitNext(10000);
    }

    /**
     * Starts the app (the splash, allowed its permissions, loads the rooms), logs in as the
     * approved seed worker and returns the main screen.
     */
    public static MainActivity main() {
        server();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        allowPermissions(screen);
        Activity next;
        while (!(screen instanceof LoginActivity) && (next = awaitNext(8000)) != null) {
            screen = next;
        }
        Activity main = login("13800000001", "123456");
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        settle();
        return (MainActivity) main;
    }

    /** Logs in as the approved seed worker, opens the 我的 tab, taps the row and returns the screen it opens. */
    public static Activity mine(int rowId) {
        Activity main = login("13800000001", "123456");
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        tap(main.findViewById(R.id.tabs), "我的");
        assertTrue("我的 tab shown", idleUntil(() -> main.findViewById(rowId) != null, 5000));
        main.findViewById(rowId).performClick();
        Activity next = awaitNext(5000);
        assertNotNull("row opens a screen", next);
        return next;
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
        answerPermissions(activity, results);
    }

    /** Answers the app's last permission request with the results; as the system does, the request is then no longer pending. */
    public static void answerPermissions(Activity activity, int[] results) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        try {
            java.lang.reflect.Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            pending.setAccessible(true);
            pending.setBoolean(activity, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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

    /** The text of the text view with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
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
        if (toast() != null) {
            sb.append("toast: ").append(toast()).append('\n');
        }
        return sb.toString();
    }

    /** The first visible view under root whose text is the text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int k = 0; k < g.getChildCount(); k++) {
                View found = find(g.getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view with the main looper run before and after: ButterKnife's listeners drop a tap
     * until the looper has turned, as between two taps on a device.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible view under root whose text is the text. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view with text " + text, view);
        tap(view);
    }

    /** The newest showing dialog whose texts include the text, or null. */
    public static Dialog dialogShowing(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int k = shown.size() - 1; k >= 0; k--) {
            Dialog d = shown.get(k);
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Waits for a showing dialog whose texts include the text, and returns it. */
    public static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> (found[0] = dialogShowing(text)) != null, 8000);
        assertNotNull("no dialog with " + text, found[0]);
        return found[0];
    }

    /** The texts of the latest dialog joined by "|", or "" when none is showing. */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? String.join("|", texts(d.getWindow().getDecorView())) : "";
    }

    /** Taps the button with the text in the latest dialog, which must be showing. */
    public static void tapDialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing for " + button, d != null && d.isShowing());
        tap(d.getWindow().getDecorView(), button);
    }

    /** Waits for a showing dialog with the message and taps its button with the text. */
    public static void answer(String message, String button) {
        tap(dialogWith(message).getWindow().getDecorView(), button);
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast shows the text; true if it does. */
    public static boolean awaitToast(String text) {
        return idleUntil(() -> text.equals(toast()), 8000);
    }

    /** Taps the row whose item (a path counts by its file name) is the text, in the lists under root. */
    public static void pick(View root, String row) {
        for (ListView list : views(root, ListView.class)) {
            for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
                if (row.equals(String.valueOf(list.getAdapter().getItem(k)).replaceFirst("^.*/", ""))) {
                    list.performItemClick(list.getAdapter().getView(k, null, list), k, list.getAdapter().getItemId(k));
                    return;
                }
            }
        }
        throw new AssertionError("no row " + row);
    }

    /**
     * The host's part when a screen opened for a result has finished: the caller pauses, gets the
     * result and resumes.
     */
    public static void back(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(caller);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        instrumentation.callActivityOnResume(caller);
    }

    /** In the photo picker the caller opened, ticks the photo with the file name, taps 完成 and goes back. */
    public static void pickPhoto(Activity caller, String name) {
        Activity picker = awaitNext(5000);
        assertTrue("photo picker opened: " + picker, picker instanceof PhotoPickerActivity);
        View decor = picker.getWindow().getDecorView();
        pick(decor, name);
        for (TextView view : views(decor, TextView.class)) {
            if (view.isShown() && view.getText().toString().startsWith("完成")) {
                tap(view);
                break;
            }
        }
        back(caller, picker);
    }

    /** The views of the class under root, root first, depth first. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collectViews(root, type, out);
        return out;
    }

    private static <T extends View> void collectViews(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                collectViews(((ViewGroup) v).getChildAt(k), type, out);
            }
        }
    }
}
