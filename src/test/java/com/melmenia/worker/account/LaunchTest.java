/*
 * Launches the app from the splash screen against the stub server and checks where each launch
 * ends: login, main screen through a saved login, the review or profile screen the server's status
 * picks, or an update dialog. launch grants the permission prompt and saved stores a login for the
 * splash to read, and each test then waits for the next started activity. Host.unplug makes a
 * single server path fail, and the launch must still end on one screen.
 */
package com.melmenia.worker.account;

import static com.melmenia.worker.account.Ui.prefs;
import static com.melmenia.worker.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.CheckInfoResultActivity;
import com.melmenia.worker.activity.CompleteUserInformationActivity;
import com.melmenia.worker.activity.LoginActivity;
import com.melmenia.worker.activity.MainActivity;
import com.melmenia.worker.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The launch with its automatic login, and the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void seed() {
        Host.freshServer();
    }

    /** Starts the app as the launcher does and allows what the permission prompt asks. */
    private static void launch() {
        // Cleared so that Host.toast after a launch reads a toast from this launch rather than
        // from an earlier one in the same test.
        ShadowToast.reset();
        Host.allowPermissions(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Saves a login as the login screen leaves it. */
    private static void saved(String phone, String password) {
        // Type "1" with phone and password is what a successful login leaves, which the splash
        // uses for its automatic login.
        prefs().storeLoginType("1");
        prefs().storePhoneNo(phone);
        prefs().storePassword(password);
    }

    @Test
    public void firstLaunchChecksUpdateAndOpensLogin() {
        launch();
        assertTrue(Host.awaitNext(10000) instanceof LoginActivity);
        // Beyond reaching login, the launch must have stored both the room data and the image
        // list; each is recognised by a substring it holds once filled.
        assertTrue(Host.idleUntil(() -> prefs().getRoomData().contains("fangjian")
                && prefs().getLiantouImg().contains("status"), 5000));
    }

    /** A denial answered by a second prompt, a failed update check and a failed room list each let the launch go on, to one screen. */
    @Test
    public void launchGoesOnAfterADenialOrAFailedRequest() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Sized to the permission request just made, so every entry starts at 0,
        // PERMISSION_GRANTED; only the third entry is set to denied, so the request must ask for
        // at least three permissions.
        int[] cameraDenied = new int[shadowOf(splash).getLastRequestedPermission().requestedPermissions.length];
        cameraDenied[2] = PackageManager.PERMISSION_DENIED;
        Host.answerPermissions(splash, cameraDenied);
        // The denial brings a second prompt, and granting it must still lead to the login screen.
        Host.allowPermissions(splash);
        assertTrue(Host.awaitNext(10000) instanceof LoginActivity);

        Host.unplug("bulu/upload/getVersion");
        launch();
        assertTrue(Host.awaitNext(10000) instanceof LoginActivity);

        saved("13800000001", "123456");
        Host.unplug("bulu/worker/selectLBS");
        launch();
        List<String> started = new ArrayList<>();
        // Drains every started activity intent into started and stops once the main screen is
        // among them; a timeout is not asserted here because the list comparison below catches it.
        Host.idleUntil(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    started.add(i.getComponent().getClassName());
                }
            }
            return started.contains(MainActivity.class.getName());
        }, 10000);
        Host.settle();
        assertNull(Host.next());
        // Despite the failed selectLBS request, exactly one screen, the main one, was started.
        assertEquals(List.of(MainActivity.class.getName()), started);
    }

    @Test
    public void savedLoginLogsInAutomatically() {
        Host.login("13800000001", "123456");
        launch();
        assertTrue(Host.awaitNext(10000) instanceof MainActivity);
        assertEquals("登录成功", Host.toast());
        assertEquals("1", prefs().getOnline());
    }

    @Test
    public void savedLoginEndsWhereTheServerSays() {
        saved("13800000002", "123456");
        launch();
        Activity review = Host.awaitNext(10000);
        assertTrue(review instanceof CheckInfoResultActivity);
        assertEquals("资格审核中，请耐心等待...", text(review, R.id.checkResult));

        saved("13800000003", "123456");
        launch();
        Activity refused = Host.awaitNext(10000);
        assertEquals("信息审核未通过", text(refused, R.id.checkResult));

        saved("13800000004", "123456");
        launch();
        assertTrue(Host.awaitNext(10000) instanceof CompleteUserInformationActivity);
        assertEquals("请完善个人信息", Host.toast());

        // The approved phone with a wrong saved password falls back to login, shows the error and
        // resets the login type to "0".
        saved("13800000001", "654321");
        launch();
        assertTrue(Host.awaitNext(10000) instanceof LoginActivity);
        assertEquals("手机号或者密码错误，请重新登陆!", Host.toast());
        assertEquals("0", prefs().getLoginType());
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        Host.server().setLatestVersion(2, false);
        launch();
        Dialog update = Host.dialogWith("修复已知问题，优化接单体验。");
        assertNull(Host.next());
        // Cleared so the checks below see only the intent the upgrade tap sends out of the app.
        Host.external = null;
        Host.tap(update.getWindow().getDecorView(), "升级");
        assertNull(Host.next());
        assertEquals(Intent.ACTION_VIEW, Host.external.getAction());
        assertTrue(Host.external.getDataString().endsWith("/pic/melmenia-worker.apk"));
        // Opens the download URL from that intent and expects HTTP 200, so the link points at a
        // file the stub server serves.
        assertEquals(200, ((HttpURLConnection) new URL(Host.external.getDataString()).openConnection()).getResponseCode());
        Host.tap(update.getWindow().getDecorView(), "取消");
        assertFalse(update.isShowing());
        assertTrue(Host.awaitNext(10000) instanceof LoginActivity);

        Host.server().setLatestVersion(3, true);
        launch();
        Dialog forced = Host.dialogWith("升级");
        // With the forced flag set the dialog hides its cancel button, leaving no way past the
        // update.
        assertEquals(View.GONE, forced.findViewById(R.id.btnCancel).getVisibility());
    }
}
