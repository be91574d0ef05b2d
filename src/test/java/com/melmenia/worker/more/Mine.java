package com.melmenia.worker.more;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes on the 我的 tab, shared by this package's tests. */
final class Mine {
    private Mine() {
    }

    /** Logs in as the approved seed worker and returns MainActivity showing the 我的 tab. */
    static Activity tab() {
        Host.enableTaps();
        Activity main = Host.login("13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        tap(main.findViewById(R.id.tabs), "我的");
        Host.settle();
        return main;
    }

    /** Logs in, opens the 我的 tab, taps the row and returns the screen it opens. */
    static Activity open(int row) {
        Activity main = tab();
        main.findViewById(row).performClick();
        Activity next = Host.awaitNext(5000);
        assertNotNull(next);
        return next;
    }

    /** Taps the visible view under root whose text is text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view with text " + text, v);
        click(v);
    }

    /**
     * Taps the view and runs what the tap posted. ButterKnife's listeners take one tap until the
     * main looper runs their re-enabling runnable, as between two taps on a device.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets frames pass (layout of lists filled later) until the activity shows the text. */
    static boolean shows(Activity a, String text) {
        return Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return texts(a).contains(text);
        }, 5000);
    }

    /** Taps a button of the dialog on top. */
    static void tapDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        tap(d.getWindow().getDecorView(), text);
    }

    /** All visible texts of the activity's window, joined by newlines. */
    static String texts(Activity a) {
        return String.join("\n", Host.texts(a.getWindow().getDecorView()));
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                View found = find(g.getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the class under root, depth first. */
    static <T extends View> T first(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                T found = first(g.getChildAt(k), c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
