package com.melmenia.worker.more;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.MainActivity;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes on the 我的 tab, shared by this package's tests. */
final class Mine {
    private Mine() {
    }

    /** Logs in as the approved seed worker and returns MainActivity showing the 我的 tab. */
    static Activity tab() {
        Activity main = Host.login("13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        Host.tap(main.findViewById(R.id.tabs), "我的");
        Host.settle();
        return main;
    }

    /** Lets frames pass (layout of lists filled later) until the activity shows the text. */
    static boolean shows(Activity a, String text) {
        return Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return texts(a).contains(text);
        }, 5000);
    }

    /** All visible texts of the activity's window, joined by newlines. */
    static String texts(Activity a) {
        return String.join("\n", Host.texts(a.getWindow().getDecorView()));
    }
}
