/*
 * Drives the account screens reached from the 我的 tab's settings through the UI, reading each SMS
 * code from the test server with Host.server().lastCode and checking the toasts and the screen
 * each tap opens. Changing the phone takes two screens. stepOne requests and enters a code for the
 * logged-in phone plus the password, and the second screen takes a new number and that number's
 * own code. passwordScreen leaves the password screen with the own phone and its code already
 * filled, so tests only type the new passwords. Each test ends with a login that shows what the
 * server stored.
 */
package com.melmenia.worker.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.ChangePasswordActivity;
import com.melmenia.worker.activity.ChangePhoneOneActivity;
import com.melmenia.worker.activity.ChangePhoneTwoActivity;
import com.melmenia.worker.activity.LoginActivity;
import com.melmenia.worker.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {

    /**
     * Runs before every test, so each starts from the state Host.freshServer() gives rather than
     * from a number or password changed by an earlier test.
     */
    @Before
    public void seedState() {
        Host.freshServer();
    }

    /** Own phone's code and password, then a free new number; the new number logs in. */
    @Test
    public void changePhoneInTwoSteps() {
        // stepOne returns whatever awaitNext yields after 下一步, so the screen's type is checked
        // here.
        Activity two = stepOne("123456");
        assertTrue(two instanceof ChangePhoneTwoActivity);
        // Typing the number alone triggers the availability check; 13800000099 is expected to be
        // free.
        type(two, R.id.phoneNum, "13800000099");
        assertTrue(Host.awaitToast("账号可用"));
        Host.tap(two.findViewById(R.id.timer));
        assertTrue(Host.awaitToast("获取验证码成功"));
        String code = Host.server().lastCode("13800000099");
        // Picks a code that cannot equal the real one: if the server sent 000000 the test types
        // 111111, otherwise 000000.
        type(two, R.id.authCode, code.equals("000000") ? "111111" : "000000");
        Host.tap(two.findViewById(R.id.sure));
        assertTrue(Host.awaitToast("输入的验证码不正确！"));
        // A null from Host.next() is taken to mean that no new screen opened after the refused
        // code.
        assertNull(Host.next());
        type(two, R.id.authCode, code);
        Host.tap(two.findViewById(R.id.sure));
        assertTrue(Host.awaitNext(5000) instanceof LoginActivity);
        assertEquals("修改成功，请重新登录", Host.toast());
        // The old password 123456 still works under the new number, so only the phone changed.
        assertTrue(Host.login("13800000099", "123456") instanceof MainActivity);
    }

    /** Changing the phone number's rules: empty or wrong code, empty or short or wrong password; then a taken number. */
    @Test
    public void changePhoneRefusesWrongInput() {
        Activity one = Host.mine(R.id.fourth_set);
        Host.tap(one.findViewById(R.id.changePhone));
        one = Host.awaitNext(3000);
        assertTrue(one instanceof ChangePhoneOneActivity);
        // The first screen shows the logged-in worker's number instead of asking for it.
        assertEquals("13800000001", ((TextView) one.findViewById(R.id.phoneNum)).getText().toString());
        Host.tap(one.findViewById(R.id.timer));
        assertTrue(Host.awaitToast("验证码已发送"));
        String code = Host.server().lastCode("13800000001");
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Each row holds a code, a password and the toast expected for that pair, ordered so the
        // code's checks fail one at a time.
        String[][] cases = {
                {"", "123456", "请输入验证码！"},
                {wrong, "123456", "输入的验证码不正确！"},
                {code, "", "请输入登录密码！"},
                {code, "12345", "密码最少6位！"},
                {code, "654321", "密码不正确,请重新输入密码！"},
        };
        for (String[] c : cases) {
            // Clears recorded toasts so a toast from the previous case cannot satisfy this case's
            // wait.
            ShadowToast.reset();
            type(one, R.id.authCode, c[0]);
            type(one, R.id.password, c[1]);
            Host.tap(one.findViewById(R.id.next));
            final String expected = c[2];
            assertTrue(expected, Host.awaitToast(expected));
            assertNull(Host.next());
        }

        // With every refusal checked, a real step one opens the second screen; stepOne requests a
        // fresh code first.
        Activity two = stepOne("123456");
        type(two, R.id.phoneNum, "13800000002");
        // 13800000002 is already taken, so the availability check refuses it.
        assertTrue(Host.awaitToast("账号不可用"));
        ShadowToast.reset();
        Host.tap(two.findViewById(R.id.sure));
        // Read at once with no wait, because the empty-code refusal happens on the tap itself.
        assertEquals("请输入验证码！", Host.toast());
        Host.tap(two.findViewById(R.id.timer));
        assertTrue(Host.awaitToast("获取验证码成功"));
        type(two, R.id.authCode, Host.server().lastCode("13800000002"));
        Host.tap(two.findViewById(R.id.sure));
        // Lets pending work finish before asserting that a valid code for a taken number still
        // opens nothing.
        Host.settle();
        assertNull(Host.next());
        // The original number and password still log in, so the refused change left the account as
        // it was.
        assertTrue(Host.login("13800000001", "123456") instanceof MainActivity);
    }

    /** Code to the own phone and the new password twice; the new password logs in. */
    @Test
    public void changePassword() {
        Activity change = passwordScreen();
        type(change, R.id.new_password1, "abc12345");
        type(change, R.id.new_password2, "abc12345");
        // passwordScreen already typed the phone and code; both new fields match, so confirm can
        // go through.
        Host.tap(change.findViewById(R.id.confirm));
        assertTrue(Host.awaitNext(5000) instanceof LoginActivity);
        assertEquals("密码修改成功，请重新登录", Host.toast());
        assertTrue(Host.login("13800000001", "abc12345") instanceof MainActivity);
    }

    /** Changing the password's rules: short phone, missing or wrong code, short and mismatched passwords change nothing. */
    @Test
    public void changePasswordRefusesWrongInput() {
        Activity change = passwordScreen();
        String code = Host.server().lastCode("13800000001");
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Columns are phone, code, first and second new password, and the expected toast; the
        // first phone has only ten digits.
        String[][] cases = {
                {"1380000000", code, "abc12345", "abc12345", "请输入正确的手机号！"},
                {"13800000001", "", "abc12345", "abc12345", "请输入验证码！"},
                {"13800000001", wrong, "abc12345", "abc12345", "输入的验证码不正确！"},
                {"13800000001", code, "abc12", "abc12", "密码最少6位！"},
                {"13800000001", code, "abc12345", "abc12346", "两次输入的密码不一致！"},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            type(change, R.id.phoneNum, c[0]);
            type(change, R.id.authCode, c[1]);
            type(change, R.id.new_password1, c[2]);
            type(change, R.id.new_password2, c[3]);
            Host.tap(change.findViewById(R.id.confirm));
            // Settling first makes Host.toast() return the toast from this tap.
            Host.settle();
            assertEquals(c[4], Host.toast());
            assertNull(Host.next());
        }
        // After all five refusals the seed password still logs in.
        assertTrue(Host.login("13800000001", "123456") instanceof MainActivity);
    }

    /** Set › 更改手机号, code to the own phone, the password, 下一步: the screen it opens. */
    private static Activity stepOne(String password) {
        Activity one = Host.mine(R.id.fourth_set);
        Host.tap(one.findViewById(R.id.changePhone));
        one = Host.awaitNext(3000);
        Host.tap(one.findViewById(R.id.timer));
        assertTrue(Host.awaitToast("验证码已发送"));
        type(one, R.id.authCode, Host.server().lastCode("13800000001"));
        type(one, R.id.password, password);
        Host.tap(one.findViewById(R.id.next));
        // May return null if no screen opens within 5 s; callers check the result.
        return Host.awaitNext(5000);
    }

    /** Set › 修改密码 with the own phone typed and its code requested. */
    private static Activity passwordScreen() {
        Activity set = Host.mine(R.id.fourth_set);
        Host.tap(set.findViewById(R.id.changeCode));
        Activity change = Host.awaitNext(3000);
        assertTrue(change instanceof ChangePasswordActivity);
        type(change, R.id.phoneNum, "13800000001");
        Host.tap(change.findViewById(R.id.timer));
        assertTrue(Host.awaitToast("验证码已发送"));
        type(change, R.id.authCode, Host.server().lastCode("13800000001"));
        return change;
    }

    /**
     * Casts without checking, so the id must name an EditText in that activity.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
