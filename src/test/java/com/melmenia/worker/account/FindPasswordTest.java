/*
 * Drives the forgotten-password screen under Robolectric, from the login screen's link through an
 * SMS code to a new password. find opens the screen with a phone, code requests a code and reads
 * back the one the server recorded, and the tests add typed passwords and a tap on the complete
 * button. Results come from toasts, from whether the screen finishes, and from whether Host.login
 * with the old or new password reaches the main screen.
 */
package com.melmenia.worker.account;

import static com.melmenia.worker.Host.awaitToast;
import static com.melmenia.worker.Host.tap;
import static com.melmenia.worker.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.FindPasswordActivity;
import com.melmenia.worker.activity.LoginActivity;
import com.melmenia.worker.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    @Before
    public void seed() {
        // Calls freshServer before each test; the second test needs the original 123456 to log in
        // even though the first one sets 654321.
        Host.freshServer();
    }

    /** Opens the screen from the login screen and types a phone; the app checks it at 11 digits. */
    private static Activity find(String phone) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.forgetPassword));
        Activity find = Host.next();
        assertTrue(find instanceof FindPasswordActivity);
        type(find, R.id.phoneNum, phone);
        // Lets the check the app starts on an 11-digit phone finish, so its toast is in place
        // before the caller asserts.
        Host.settle();
        return find;
    }

    /** Asks for the code and waits until the server has sent it. */
    private static String code(Activity find, String phone) {
        tap(find.findViewById(R.id.timer));
        // Fails the test unless a code for this phone is recorded within 8000 ms.
        assertTrue(Host.idleUntil(() -> Host.server().lastCode(phone) != null, 8000));
        Host.settle();
        return Host.server().lastCode(phone);
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        Activity find = find("13800000001");
        type(find, R.id.authCode, code(find, "13800000001"));
        type(find, R.id.password1, "654321");
        type(find, R.id.password2, "654321");
        tap(find.findViewById(R.id.completeAndLogin));
        assertTrue(awaitToast("账号修改成功，请登录"));
        assertTrue(find.isFinishing());
        assertTrue(Host.login("13800000001", "654321") instanceof MainActivity);
    }

    @Test
    public void resetNeedsRegisteredPhoneAndTheSentCode() {
        Activity unknown = find("13900000003");
        assertEquals("该账号未注册，不能修改密码！", Host.toast());
        // Cleared so the equal message read next can only come from the timer tap, not from typing
        // the phone.
        ShadowToast.reset();
        tap(unknown.findViewById(R.id.timer));
        assertEquals("该账号未注册，不能修改密码！", Host.toast());
        Host.settle();
        assertNull(Host.server().lastCode("13900000003"));

        Activity find = find("13800000001");
        type(find, R.id.password1, "654321");
        type(find, R.id.password2, "654321");
        tap(find.findViewById(R.id.completeAndLogin));
        // No code has been requested on this screen yet, so completing is refused with the
        // expired-code message.
        assertEquals("验证码过期，请重新获取", Host.toast());
        String code = code(find, "13800000001");
        // Types a code sure to differ from the sent one: "000001" if the server sent "000000",
        // otherwise "000000".
        type(find, R.id.authCode, code.equals("000000") ? "000001" : "000000");
        tap(find.findViewById(R.id.completeAndLogin));
        assertEquals("验证码错误，请重新填写", Host.toast());
        type(find, R.id.authCode, code);
        type(find, R.id.password2, "654320");
        tap(find.findViewById(R.id.completeAndLogin));
        assertEquals("两次输入的密码不一致", Host.toast());
        Host.settle();
        // None of the refused attempts finished the screen or changed the password, so the
        // original one still logs in.
        assertFalse(find.isFinishing());
        assertTrue(Host.login("13800000001", "123456") instanceof MainActivity);
    }
}
