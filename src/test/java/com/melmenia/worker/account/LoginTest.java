package com.melmenia.worker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melmenia.worker.Host;
import com.melmenia.worker.activity.MainActivity;
import com.melmenia.worker.utils.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void approvedWorkerLogsInAndIsRemembered() {
        Activity main = Host.login("13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", UserPreference.getInstance(RuntimeEnvironment.getApplication()).getLoginType());
    }
}
