/*
 * Registers new workers through the register screen opened from the login screen. register opens
 * the screen, and phone types a number and waits for the answer to the app's check of whether it
 * is already registered. The tests then request a code, read it from the server's record and fill
 * in the passwords and agreement. registerChecksPhoneCodeAndPasswords walks the refusals in the
 * order the next button checks them and confirms that no screen opens.
 */
package com.melmenia.worker.account;

import static com.melmenia.worker.Host.awaitToast;
import static com.melmenia.worker.Host.tap;
import static com.melmenia.worker.account.Ui.prefs;
import static com.melmenia.worker.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.AgreementActivity;
import com.melmenia.worker.activity.CompleteUserInformationActivity;
import com.melmenia.worker.activity.LoginActivity;
import com.melmenia.worker.activity.RegisterOneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering with an SMS code, and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Before
    public void seed() {
        Host.freshServer();
    }

    /** Opens the register screen from the login screen. */
    private static Activity register() {
        Host.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.register));
        Activity register = Host.next();
        assertTrue(register instanceof RegisterOneActivity);
        return register;
    }

    /** Types the phone and waits for the app's answer to its registered check. */
    private static void phone(Activity register, String phone, String answer) {
        // Cleared so awaitToast can only match the answer to this phone; the expected text doubles
        // as the assertion message.
        ShadowToast.reset();
        type(register, R.id.phoneNum, phone);
        assertTrue(answer, awaitToast(answer));
    }

    @Test
    public void newWorkerRegistersWithSmsCode() {
        Activity register = register();
        phone(register, "13900000001", "账号可注册");
        tap(register.findViewById(R.id.timer));
        assertTrue(awaitToast("验证码已发送"));
        // The code is read from what the server recorded for this phone rather than from an SMS.
        type(register, R.id.authCode, Host.server().lastCode("13900000001"));
        type(register, R.id.password1, "abc123");
        type(register, R.id.password2, "abc123");
        tap(register.findViewById(R.id.agree));
        tap(register.findViewById(R.id.next));
        assertTrue(Host.awaitNext(10000) instanceof CompleteUserInformationActivity);
        assertEquals("注册成功", Host.toast());
        assertEquals("1", prefs().getLoginType());

        // The new account has no profile yet, so logging in with its password opens the profile
        // form.
        assertTrue(Host.login("13900000001", "abc123") instanceof CompleteUserInformationActivity);
    }

    @Test
    public void agreementOpensFromRegister() {
        tap(register().findViewById(R.id.customer_agreement));
        Activity agreement = Host.next();
        assertTrue(agreement instanceof AgreementActivity);
        assertTrue(Host.texts(agreement.getWindow().getDecorView()).toString().contains("用户协议"));
    }

    @Test
    public void registerChecksPhoneCodeAndPasswords() {
        Activity register = register();
        type(register, R.id.phoneNum, "1390000000");
        tap(register.findViewById(R.id.timer));
        assertEquals("请输入正确的手机号！", Host.toast());
        tap(register.findViewById(R.id.next));
        assertEquals("请输入正确的手机号！", Host.toast());

        // This number passes the registered check, but the code request rejects its format, so a
        // free number alone does not get a code.
        phone(register, "12900000001", "账号可注册");
        tap(register.findViewById(R.id.timer));
        assertEquals("手机格式不正确！", Host.toast());

        // An already registered phone gets no code: the request is refused and the server records
        // none.
        phone(register, "13800000001", "该账号已经注册，请登录！");
        tap(register.findViewById(R.id.timer));
        assertEquals("该手机已经注册过了！", Host.toast());
        assertNull(Host.server().lastCode("13800000001"));

        phone(register, "13900000002", "账号可注册");
        tap(register.findViewById(R.id.next));
        // The next button first demands that a code was requested, then that one is typed, then
        // that it matches.
        assertEquals("请点击获取验证码！", Host.toast());
        tap(register.findViewById(R.id.timer));
        assertTrue(awaitToast("验证码已发送"));
        String code = Host.server().lastCode("13900000002");
        tap(register.findViewById(R.id.next));
        assertEquals("请输入验证码！", Host.toast());
        // "000001" if the server sent "000000", otherwise "000000", so the typed code always
        // differs from the real one.
        type(register, R.id.authCode, code.equals("000000") ? "000001" : "000000");
        tap(register.findViewById(R.id.next));
        assertEquals("输入的验证码不正确！", Host.toast());
        type(register, R.id.authCode, code);
        type(register, R.id.password1, "abc123");
        type(register, R.id.password2, "abc124");
        tap(register.findViewById(R.id.next));
        assertEquals("两次输入密码不一致！", Host.toast());
        // Matching passwords shorter than six characters are still refused.
        type(register, R.id.password1, "abc12");
        type(register, R.id.password2, "abc12");
        tap(register.findViewById(R.id.next));
        assertEquals("密码最少6位！", Host.toast());
        type(register, R.id.password1, "abc123");
        type(register, R.id.password2, "abc123");
        tap(register.findViewById(R.id.next));
        // Every other field is valid here, so only the unticked agreement blocks registration and
        // no screen opens.
        assertEquals("请选择同意用户协议！", Host.toast());
        Host.settle();
        assertNull(Host.next());
    }
}
