/*
 * Exercises two rows of the settings screen. Clearing the image cache deletes files off the main
 * thread, so the test polls the file system. Logging out changes the stored login state, which is
 * checked through UserPreference and then by a fresh launch from the splash screen.
 */
package com.melmenia.worker.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.LoginActivity;
import com.melmenia.worker.activity.SplashActivity;
import com.melmenia.worker.utils.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The settings screen shows the cache size; 清除缓存 › 确定 empties it and shows the new size. */
    @Test
    public void clearCache() throws Exception {
        Activity main = Mine.tab();
        File sub = new File(main.getCacheDir(), "img");
        sub.mkdirs();
        // A 3072-byte file, 3 KB, so the size label is non-zero and in KB before clearing.
        Files.write(new File(sub, "a.jpg").toPath(), new byte[3072]);
        Host.tap(main.findViewById(R.id.fourth_set));
        Activity set = Host.awaitNext(3000);
        TextView size = (TextView) set.findViewById(R.id.cache_size);
        assertTrue(size.getText().toString(), size.getText().toString().endsWith("KB"));

        Host.tap(set.findViewById(R.id.clearCache));
        // Tapped with the main looper standing still: the worker thread alone empties the cache.
        Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Polls at most 150 times 20 ms, about 3 s, with real sleeps because the deletion happens
        // off the main looper.
        for (int k = 0; k < 150 && sub.exists(); k++) {
            Thread.sleep(20);
        }
        assertFalse(sub.exists());
        assertTrue(Host.awaitToast("清除成功"));
        // After the toast the label shows the emptied size.
        assertEquals("0B", size.getText().toString());
    }

    /** 退出登录 › 确定 opens the login screen and forgets the login, so the next launch does not log in. */
    @Test
    public void logoutForgetsTheLogin() {
        Activity set = Host.mine(R.id.fourth_set);
        Host.tap(set.findViewById(R.id.exit));
        Host.tapDialog("取消");
        // Cancelling leaves login type "1".
        assertEquals("1", UserPreference.getInstance(set).getLoginType());
        Host.tap(set.findViewById(R.id.exit));
        Host.tapDialog("确定");
        assertTrue(Host.awaitNext(3000) instanceof LoginActivity);
        // Confirming stores login type "4" and online "0".
        assertEquals("4", UserPreference.getInstance(set).getLoginType());
        assertEquals("0", UserPreference.getInstance(set).getOnline());

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.allowPermissions(screen);
        Activity next;
        // Follows each screen the launch opens until none appears within 4 s; the last one must be
        // the login screen.
        while ((next = Host.awaitNext(4000)) != null) {
            screen = next;
        }
        assertTrue(Host.screen(screen), screen instanceof LoginActivity);
        assertEquals("4", UserPreference.getInstance(RuntimeEnvironment.getApplication()).getLoginType());
    }
}
