/*
 * Logs in through the login screen and checks the toasts, the stored preferences and the screen
 * each account reaches. Host.login covers the approved and unfinished accounts in one call, while
 * inputChecksAndRefusedLogins types into a login screen it builds itself to reach both the local
 * input checks and the server's refusals.
 */
package com.melmenia.worker.account;

import static com.melmenia.worker.Host.awaitToast;
import static com.melmenia.worker.Host.tap;
import static com.melmenia.worker.account.Ui.prefs;
import static com.melmenia.worker.Host.text;
import static com.melmenia.worker.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.CheckInfoResultActivity;
import com.melmenia.worker.activity.CompleteUserInformationActivity;
import com.melmenia.worker.activity.LoginActivity;
import com.melmenia.worker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in, its input checks and the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void approvedWorkerLogsInAndIsRemembered() {
        Activity main = Host.login("13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        assertEquals("登录成功", Host.toast());
        // A successful login stores type "1" together with the phone and the password.
        assertEquals("1", prefs().getLoginType());
        assertEquals("13800000001", prefs().getPhoneNo());
        assertEquals("123456", prefs().getPassword());
    }

    @Test
    public void inputChecksAndRefusedLogins() {
        Host.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.login));
        assertEquals("请输入正确的手机号！", Host.toast());
        // Ten digits, one short, so the phone check fails again.
        type(login, R.id.phoneNum, "1380000000");
        type(login, R.id.pass_word, "123456");
        tap(login.findViewById(R.id.login));
        // Counts the toasts since the test began, one per tap, so the second message is freshly
        // shown for the short phone and not left over from the first tap.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入正确的手机号！", Host.toast());
        type(login, R.id.phoneNum, "13800000001");
        type(login, R.id.pass_word, "");
        tap(login.findViewById(R.id.login));
        assertEquals("请输入密码！", Host.toast());

        // An 11-digit phone with no account on the server; the refusal arrives asynchronously,
        // hence awaitToast.
        type(login, R.id.phoneNum, "13900009999");
        type(login, R.id.pass_word, "123456");
        tap(login.findViewById(R.id.login));
        assertTrue(awaitToast("该手机号还未注册"));

        type(login, R.id.phoneNum, "13800000001");
        type(login, R.id.pass_word, "12345x");
        tap(login.findViewById(R.id.login));
        assertTrue(awaitToast("密码错误，请重新输入！"));
        // A wrong password empties the password field and keeps the login screen open with no next
        // screen.
        assertEquals("", text(login, R.id.pass_word));
        assertNull(Host.next());
        assertFalse(login.isFinishing());
    }

    @Test
    public void unfinishedAccountsOpenTheirScreens() {
        Activity review = Host.login("13800000002", "123456");
        assertTrue(review instanceof CheckInfoResultActivity);
        assertEquals("资格审核中，请耐心等待...", text(review, R.id.checkResult));
        // An account under review reaches the review screen, with the login type stored as "0"
        // rather than "1".
        assertEquals("0", prefs().getLoginType());

        Activity profile = Host.login("13800000004", "123456");
        assertTrue(profile instanceof CompleteUserInformationActivity);
        assertEquals("请完善个人信息", Host.toast());
        // Reaching the profile form stores this account's worker id, "4".
        assertEquals("4", prefs().getWorkerId());
    }
}
