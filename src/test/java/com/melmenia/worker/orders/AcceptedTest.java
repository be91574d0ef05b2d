/*
 * Drives the 已接 (accepted) tab under Robolectric against the host's test server. Each test opens
 * MainActivity, switches tabs through Ui and opens a list screen with one of the page's buttons.
 * It then taps views in the list rows and checks the toasts, dialogs, dial intents and row counts
 * that follow. Every test starts from Host.freshServer(), so an order departed or abandoned in one
 * test is not seen by the next.
 */
package com.melmenia.worker.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.HasGetInstallOrderActivity;
import com.melmenia.worker.activity.HasGetMeasureOrderActivity;
import com.melmenia.worker.activity.HasGetRepairOrderActivity;
import com.melmenia.worker.activity.MainActivity;
import com.melmenia.worker.fragment.FirstFragment;
import com.melmenia.worker.fragment.FourthFragment;
import com.melmenia.worker.fragment.SecondFragment;
import com.melmenia.worker.fragment.ThirdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The accepted lists, calls, departing and abandoning. */
@RunWith(RobolectricTestRunner.class)
public class AcceptedTest {
    @Before
    public void seed() {
        Host.freshServer();
    }

    /**
     * The tab switch comes first so this can be called after another tab was shown. Each call
     * starts a new list screen, so two calls give two independent screens of the same list.
     */
    private static Activity accepted(MainActivity main, int button) {
        Ui.tab(main, "已接");
        return Ui.open(Ui.page(main, SecondFragment.class), button);
    }

    @Test
    public void acceptedListsShowTheWorkersOrdersAndRetryAfterAFailure() {
        MainActivity main = Host.main();
        Activity measure = accepted(main, R.id.measure);
        assertTrue(measure instanceof HasGetMeasureOrderActivity);
        // Row 0 of the accepted measure list must carry order 1005 together with its customer and
        // address.
        assertTrue(Ui.rowTexts(measure, 0).containsAll(java.util.Arrays.asList("1005", "周女士", "深圳市南山区后海大道20号7栋301")));
        Activity install = accepted(main, R.id.install);
        assertTrue(install instanceof HasGetInstallOrderActivity);
        assertTrue(Ui.rowTexts(install, 0).containsAll(java.util.Arrays.asList("1006", "吴先生")));

        // With the server stopped, the repair list's request fails and the screen shows the retry
        // tip instead of rows.
        Host.server().stop();
        Activity repair = accepted(main, R.id.repair);
        assertTrue(repair instanceof HasGetRepairOrderActivity);
        assertEquals("网络异常,请轻触屏幕重试!", ((android.widget.TextView) repair.findViewById(R.id.has_get_order_tip)).getText().toString());
        // The server comes back before the tip is tapped, and the tap on the tip is what reloads
        // the list.
        Host.freshServer();
        repair.findViewById(R.id.has_get_order_tip).performClick();
        // Settling lets the reload finish; without it the row count would still read the empty
        // state.
        Host.settle();
        assertEquals(1, Ui.rows(repair));
        assertTrue(Ui.rowTexts(repair, 0).containsAll(java.util.Arrays.asList("1007", "郑女士")));
    }

    @Test
    public void callTheCustomerOrThePickupUnit() {
        MainActivity main = Host.main();
        Activity install = accepted(main, R.id.install);
        Ui.tapRow(install, 0, R.id.orderPhone);
        Host.next();
        // Tapping the customer phone is expected to start a dial intent, which is read back
        // through Host.external after Host.next().
        assertEquals(Intent.ACTION_DIAL, Host.external.getAction());
        assertEquals("tel:13900000006", Host.external.getDataString());
        Ui.tapRow(install, 0, R.id.takeGoodsTel);
        Host.next();
        // The pickup unit's number differs from the customer's, so the two taps are told apart by
        // the tel: data.
        assertEquals("tel:075588880002", Host.external.getDataString());
        // Open orders keep the phone hidden; finished ones go through customer service.
        Ui.tab(main, "可接");
        Activity open = Ui.open(Ui.page(main, FirstFragment.class), R.id.measure);
        Ui.tapRow(open, 0, R.id.orderPhone);
        // On the 可接 list, the same phone tap only gives a toast and starts no intent.
        assertEquals("暂不能查看电话信息", Host.toast());
        Ui.tab(main, "已完成");
        Activity done = Ui.open(Ui.page(main, ThirdFragment.class), R.id.install);
        Ui.tapRow(done, 0, R.id.orderPhone);
        // The dialog text doubles as the failure message, so a mismatch prints what was actually
        // shown.
        assertTrue(Host.dialog(), Host.dialog().startsWith("联系客服|该订单已结束"));
    }

    @Test
    public void departOnceWithThePositionFromTheDevice() {
        // Both location permissions are granted and a GPS fix is simulated, so the departure tap
        // has a position to send.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.52);
        here.setLongitude(113.93);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MainActivity main = Host.main();
        Activity a = accepted(main, R.id.measure);
        // Both screens are opened before any departure; b keeps showing the order as not yet
        // departed.
        Activity b = accepted(main, R.id.measure);
        Ui.tapRow(a, 0, R.id.button_right);
        // The second tap on the same screen is refused with a toast and no dialog.
        Ui.tapRow(a, 0, R.id.button_right);
        assertEquals("您已经出发，不能重复点击！", Host.toast());
        // A screen opened before the departure still shows the order as accepted: the server refuses.
        Ui.tapRow(b, 0, R.id.button_right);
        // The stale screen's tap reaches the server, and the refusal comes back inside a dialog
        // instead of a toast.
        assertTrue(Host.dialog(), Host.dialog().contains("您已经出发，不能重复点击！"));

        Activity repair = accepted(main, R.id.repair);
        Ui.tapRow(repair, 0, R.id.button_right);
        Ui.tapRow(repair, 0, R.id.button_right);
        // The repair list uses its own wording for the repeated departure.
        assertEquals("您已出发，无需重复点击", Host.toast());
        Activity install = accepted(main, R.id.install);
        Ui.tapRow(install, 0, R.id.button_right);
        // A single tap on the install row already yields the repeated-departure toast.
        assertEquals("您已经出发，不能重复点击！", Host.toast());
    }

    @Test
    public void departWithoutAPositionPostsNothing() {
        Activity repair = accepted(Host.main(), R.id.repair);
        Ui.tapRow(repair, 0, R.id.button_right);
        // No permission is granted and no fix is simulated here, so the tap ends with the location
        // failure toast.
        assertEquals("定位失败，请检查定位设置", Host.toast());
        Ui.tapRow(repair, 0, R.id.button_right);
        // The second tap gets the same location failure instead of the repeated-departure toast,
        // so a failed fix does not count as a departure.
        assertEquals("定位失败，请检查定位设置", Host.toast());
    }

    @Test
    public void abandonTakesThePenaltyFromTheWalletAndTheCountReturns() {
        MainActivity main = Host.main();
        // The page is kept so its counts can be read again once the child screens return.
        SecondFragment second = Ui.page(main, SecondFragment.class);
        Activity repair = accepted(main, R.id.repair);
        Ui.tapRow(repair, 0, R.id.giveUp);
        // The confirmation names the penalty before anything is sent.
        assertTrue(Host.dialog(), Host.dialog().contains("放弃订单将扣除10.0元"));
        Host.tapDialog("确定");
        Host.settle();
        assertEquals("取消成功!", Host.toast());
        // After the cancel succeeds, the row leaves the open screen's list.
        assertEquals(0, Ui.rows(repair));
        // Going back hands the result to MainActivity, and that makes the page reload its counts.
        Ui.pressBack(repair, main);
        assertEquals("维修订单(0)", Ui.text(second, R.id.repair).getText().toString());
        // Only the abandoned kind's count drops; the measure count stays at 1.
        assertEquals("测量订单(1)", Ui.text(second, R.id.measure).getText().toString());

        Activity measure = accepted(main, R.id.measure);
        Ui.tapRow(measure, 0, R.id.giveUp);
        assertTrue(Host.dialog(), Host.dialog().contains("放弃订单将扣除10.0元，是否确定放弃该订单？"));
        Host.tapDialog("确定");
        Host.settle();
        assertEquals(0, Ui.rows(measure));
        Ui.pressBack(measure, main);
        assertEquals("测量订单(0)", Ui.text(second, R.id.measure).getText().toString());
        Activity again = accepted(main, R.id.repair);
        // Reopening the repair list shows the empty tip, because its only accepted order was
        // abandoned.
        assertEquals("暂无内容!", ((android.widget.TextView) again.findViewById(R.id.has_get_order_tip)).getText().toString());

        Ui.tab(main, "我的");
        Activity wallet = Ui.open(Ui.page(main, FourthFragment.class), R.id.fourth_wallet);
        // The wallet loads asynchronously, so the test waits up to five seconds for an amount to
        // appear.
        Host.idleUntil(() -> Host.screen(wallet).contains("¥"), 5000);
        // The balance is read after both abandonments above, each of which was announced at 10.0.
        assertTrue(Host.screen(wallet), Host.screen(wallet).contains("¥180.0"));
    }
}
