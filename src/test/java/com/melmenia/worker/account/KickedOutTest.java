package com.melmenia.worker.account;

import static com.melmenia.worker.account.Ui.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.jpush.android.api.JPushInterface;

import com.melmenia.worker.Host;
import com.melmenia.worker.activity.LoginActivity;
import com.melmenia.worker.main.JPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push telling of a login elsewhere ends the session. */
@RunWith(RobolectricTestRunner.class)
public class KickedOutTest {
    /**
     * The host's part for a custom push message: the broadcast the push service sends, delivered as
     * the system delivers to a manifest receiver (resolved through the manifest, a new instance each
     * time; Robolectric registers no manifest receivers from the resource apk).
     */
    private static void push(String extra) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "您的账号已在其他设备登录");
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(JPushReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(app, push);
    }

    @Test
    public void loginElsewhereOpensLoginWithNotice() throws Exception {
        Host.login("13800000001", "123456");
        assertEquals("1", prefs().getOnline());
        push("{\"msgType\":\"2\"}");
        Activity login = Host.awaitNext(5000);
        assertTrue(login instanceof LoginActivity);
        Host.answer("您的账号异地登录，请重新登录！", "确定");
        assertEquals("4", prefs().getLoginType());
        assertEquals("0", prefs().getOnline());

        push("{\"msgType\":\"2\"}");
        Host.settle();
        assertNull(Host.next());
    }
}
