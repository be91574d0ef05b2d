/*
 * Feeds JPush custom messages to JPushReceiver as the system delivers a broadcast, then checks
 * what follows. An order push opens a per-type order screen, is spoken, and counts down until
 * grabbed, closed or timed out. A notice push becomes a local notification, and study pushes queue
 * dialogs that open StudyContentActivity. seed also clears Global.studyBeanList and
 * Global.dialogNum, so no test sees study items or dialog counts left by an earlier one. The last
 * test starts ShowOrderActivity directly with a JPushBean.
 */
package com.melmenia.worker.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechSynthesizer;
import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.AllOrderGoodsActivity;
import com.melmenia.worker.activity.ShowInstallOrderActivity;
import com.melmenia.worker.activity.ShowMeasureOrderActivity;
import com.melmenia.worker.activity.ShowOrderActivity;
import com.melmenia.worker.activity.ShowRepairOrderActivity;
import com.melmenia.worker.activity.StudyContentActivity;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.JPushReceiver;
import com.melmenia.worker.model.JPushBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Order, notice and study pushes; ShowOrderActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void seed() {
        Host.freshServer();
        Global.studyBeanList.clear();
        Global.dialogNum = 0;
    }

    /**
     * The host delivers a JPush custom message to the receiver the manifest names, as the system
     * delivers a broadcast to a manifest receiver: a new receiver instance for each broadcast.
     */
    private static void push(String message, String extras) {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The intent carries the app's package as its category and as its target package, like a
        // JPush delivery to this app.
        Intent it = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app).setPackage(app);
        it.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        it.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // A new receiver per push means no state on the receiver instance carries from one push to
        // the next.
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), it);
        // Settling lets the screen or request a push starts get going before the test looks for
        // it.
        Host.settle();
    }

    private static void orderPush(int indentId) {
        // The server builds the extras for the order, so the push carries that order's current
        // data.
        push("您有新订单" + indentId + "，请及时抢单", Host.server().orderPushExtras(indentId));
    }

    @Test
    public void orderPushOpensTheOrderAndGrabsIt() {
        Host.main();
        orderPush(1001);
        Activity show = Host.awaitNext(5000);
        assertTrue(String.valueOf(show), show instanceof ShowMeasureOrderActivity);
        String shown = Host.screen(show);
        assertTrue(shown, shown.contains("测量订单") && shown.contains("¥50.0") && shown.contains("深圳市南山区科技园路1号3栋1201"));
        // The push message is spoken exactly as received.
        assertEquals("您有新订单1001，请及时抢单", SpeechSynthesizer.getLastSpokenText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of main-looper time the countdown reads 118 or 119 seconds; both are
        // accepted, since the tick can land on either side.
        assertTrue(Host.screen(show), Host.screen(show).contains("118秒") || Host.screen(show).contains("119秒"));
        show.findViewById(R.id.sure).performClick();
        Host.idleUntil(show::isFinishing, 5000);
        assertEquals("抢单成功，可在已接订单中查看！", Host.toast());
    }

    @Test
    public void closingOrTimeoutEndsThePushScreen() {
        Host.main();
        orderPush(1003);
        Activity install = Host.awaitNext(5000);
        assertTrue(String.valueOf(install), install instanceof ShowInstallOrderActivity);
        install.findViewById(R.id.lookDesc).performClick();
        Activity goods = Host.awaitNext(5000);
        assertTrue(goods instanceof AllOrderGoodsActivity);
        Host.idleUntil(() -> Host.screen(goods).contains("主卧"), 5000);
        // Close finishes the screen and sends a showDialog broadcast addressed to JPushReceiver.
        install.findViewById(R.id.close).performClick();
        assertTrue(install.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent closed = sent.get(sent.size() - 1);
        assertEquals("showDialog", closed.getAction());
        assertEquals(JPushReceiver.class.getName(), closed.getComponent().getClassName());
        // The test hands the recorded broadcast to a new receiver itself, as it does for pushes,
        // before the next push arrives.
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), closed);
        orderPush(1004);
        Activity repair = Host.awaitNext(5000);
        assertTrue(String.valueOf(repair), repair instanceof ShowRepairOrderActivity);
        assertTrue(Host.screen(repair).contains("客厅电动窗帘轨道卡住，需要检修"));
        // 121 seconds outlasts the countdown that was near 120 after one second, so the screen
        // finishes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(repair.isFinishing());
        // The order someone else took: grabbing it from a later push fails.
        orderPush(1005);
        Activity taken = Host.awaitNext(5000);
        taken.findViewById(R.id.sure).performClick();
        Host.idleUntil(taken::isFinishing, 5000);
        assertEquals("抢单失败，可能被别人抢走了！", Host.toast());
    }

    @Test
    public void orderPushIsSpokenWhenPushTypeIsNotOne() {
        Host.main();
        // No screen stores jPushType; the host sets it as a stored setting would be.
        RuntimeEnvironment.getApplication().getSharedPreferences("worker_preference", Context.MODE_PRIVATE)
                .edit().putString("jPushType", "0").commit();
        orderPush(1002);
        // With jPushType "0", no screen opens, but the message is still spoken.
        assertNull(Host.next());
        assertEquals("您有新订单1002，请及时抢单", SpeechSynthesizer.getLastSpokenText());
    }

    @Test
    public void noticePushBecomesALocalNotification() {
        Host.main();
        // msgType "1" marks a notice.
        push("春节期间订单补贴上调", "{\"msgType\":\"1\"}");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the notice.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("通知消息", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("春节期间订单补贴上调", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void studyPushShowsTheDialogThatOpensTheItem() {
        Host.main();
        // msgType "3" marks a study item, titled by msgTitle.
        push("测量窗宽时左右各加15至20厘米", "{\"msgType\":\"3\",\"msgTitle\":\"测量规范：布艺窗帘\"}");
        assertEquals("学习通知|测量规范：布艺窗帘|关闭|立即查看", Host.dialog());
        push("上门前提前30分钟电话确认", "{\"msgType\":\"3\",\"msgTitle\":\"服务礼仪\"}");
        // A second study push while a dialog is showing does not replace it; the first title
        // stays.
        assertTrue(Host.dialog().contains("测量规范：布艺窗帘"));
        Host.tapDialog("立即查看");
        Host.settle();
        Activity item = Host.awaitNext(5000);
        assertTrue(item instanceof StudyContentActivity);
        String shown = Host.screen(item);
        assertTrue(shown, shown.contains("测量规范：布艺窗帘") && shown.contains("测量窗宽时左右各加15至20厘米"));
        // Once the first item is opened, the queued second study item gets its own dialog.
        assertEquals("学习通知|服务礼仪|关闭|立即查看", Host.dialog());
    }

    @Test
    public void showOrderActivityShowsAndGrabsTheOrderItIsGiven() {
        Host.main();
        JPushBean bean = new JPushBean();
        // The bean is built here with the server's extras for order 1004, so no receiver is
        // involved.
        bean.setExtrasString(Host.server().orderPushExtras(1004));
        bean.setMsgContent("您有新的维修订单");
        bean.setMsgType("0");
        bean.setType("2");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ShowOrderActivity.class).putExtra("data", bean);
        // setup() runs the screen through create, start and resume, so its views are filled before
        // they are read.
        Activity show = Robolectric.buildActivity(ShowOrderActivity.class, it).setup().get();
        String shown = Host.screen(show);
        assertTrue(shown, shown.contains("客厅电动窗帘轨道卡住，需要检修") && shown.contains("深圳市福田区华强北路100号5楼"));
        show.findViewById(R.id.sure).performClick();
        Host.idleUntil(show::isFinishing, 5000);
        assertEquals("抢单成功，可在已接订单中查看！", Host.toast());
    }
}
