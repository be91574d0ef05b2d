/*
 * Tests grabbing orders from the 可接 tab. The grab helper opens a list from FirstFragment, taps row
 * 0's grab button and confirms the success dialog. It then checks that the row left the list,
 * presses back, and returns the page button's reloaded text. Other tests look at an install
 * order's goods before grabbing, race two screens of one list, block grabbing with a negative
 * stored wallet, and open the map. For the map, FedGeocoder, a Robolectric shadow of Geocoder,
 * answers for the two places of order 1003.
 */
package com.melmenia.worker.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.AllOrderGoodsActivity;
import com.melmenia.worker.activity.CanGetInstallActivity;
import com.melmenia.worker.activity.CanGetMeasureActivity;
import com.melmenia.worker.activity.CanGetRepairActivity;
import com.melmenia.worker.activity.MainActivity;
import com.melmenia.worker.activity.ShowMapActivity;
import com.melmenia.worker.fragment.FirstFragment;
import com.melmenia.worker.fragment.SecondFragment;
import com.melmenia.worker.utils.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Grabbing from the 可接 lists, the goods and the map; the grab rules. */
@RunWith(RobolectricTestRunner.class)
public class GrabTest {
    @Before
    public void seed() {
        Host.freshServer();
    }

    /** Grabs row 0 of the list the 可接 button opens, acknowledges the dialog, goes back. */
    private static String grab(MainActivity main, int button, int rowsBefore) {
        FirstFragment first = Ui.page(main, FirstFragment.class);
        Activity list = Ui.open(first, button);
        // The row count is checked before the tap, so unexpected seeded data fails here rather
        // than in the count afterwards.
        assertEquals(rowsBefore, Ui.rows(list));
        Ui.tapRow(list, 0, R.id.button_right);
        // Host.dialog() renders the dialog as its message and then its button, joined by '|'.
        assertEquals("抢单成功，可到已接中查看！|确定", Host.dialog());
        Host.tapDialog("确定");
        Host.settle();
        // A successful grab removes the row from the screen it was grabbed on.
        assertEquals(rowsBefore - 1, Ui.rows(list));
        Ui.pressBack(list, main);
        // The text is read after back and the page reload. For example, two measure rows with one
        // grabbed gives 测量订单(1).
        return Ui.text(first, button).getText().toString();
    }

    @Test
    public void grabMeasureOrderFromTheList() {
        MainActivity main = Host.main();
        assertEquals("测量订单(1)", grab(main, R.id.measure, 2));
        Ui.tab(main, "已接");
        SecondFragment second = Ui.page(main, SecondFragment.class);
        // The 已接 counts load asynchronously, so the test waits until the measure count reads 2,
        // one more than the single accepted measure order MainTabsTest finds.
        Host.idleUntil(() -> "测量订单(2)".contentEquals(Ui.text(second, R.id.measure).getText()), 5000);
        assertEquals("测量订单(2)", Ui.text(second, R.id.measure).getText().toString());
    }

    @Test
    public void grabInstallOrderAfterViewingItsGoods() {
        MainActivity main = Host.main();
        Activity list = Ui.open(Ui.page(main, FirstFragment.class), R.id.install);
        assertTrue(list instanceof CanGetInstallActivity);
        // lookDesc on an open install row opens the goods screen.
        Ui.tapRow(list, 0, R.id.lookDesc);
        Activity goods = Host.awaitNext(5000);
        assertTrue(goods instanceof AllOrderGoodsActivity);
        // The goods load after the screen opens, so the test waits for 主卧 in the view tree.
        Host.idleUntil(() -> Host.texts(goods.getWindow().getDecorView()).contains("主卧"), 5000);
        String shown = Host.screen(goods);
        assertTrue(shown, shown.contains("客厅") && shown.contains("主卧"));
        // Opened from an open order, the goods screen shows no add-room, confirm or delete
        // controls.
        assertTrue(shown, !shown.contains("添加房间") && !shown.contains("确认完成") && !shown.contains("删除"));
        // The first list screen is finished before grab opens a list of its own.
        list.finish();
        assertEquals("安装订单(0)", grab(main, R.id.install, 1));
    }

    @Test
    public void grabRepairOrderFromTheList() {
        MainActivity main = Host.main();
        assertEquals("维修订单(0)", grab(main, R.id.repair, 1));
    }

    @Test
    public void anOrderGrabbedElsewhereFailsAndADebtBlocksGrabbing() {
        MainActivity main = Host.main();
        FirstFragment first = Ui.page(main, FirstFragment.class);
        Activity a = Ui.open(first, R.id.measure);
        // Both screens are opened before any grab, so each shows the same order in row 0.
        Activity b = Ui.open(first, R.id.measure);
        assertTrue(a instanceof CanGetMeasureActivity && b instanceof CanGetMeasureActivity);
        Ui.tapRow(a, 0, R.id.button_right);
        assertEquals("抢单成功，可到已接中查看！|确定", Host.dialog());
        Host.tapDialog("确定");
        Host.settle();
        Ui.tapRow(b, 0, R.id.button_right);
        // The second screen still lists the taken order, and the server refuses the grab.
        assertEquals("抢单失败，可能被别人抢走了！|确定", Host.dialog());
        Host.tapDialog("确定");
        Host.settle();
        // The measure list started with two rows, as in grabMeasureOrderFromTheList, so after the
        // failure the taken order is gone from b too.
        assertEquals(1, Ui.rows(b));

        // A worker whose stored wallet is negative (as a login in debt stores it) gets the alert, no grab.
        UserPreference.getInstance(RuntimeEnvironment.getApplication()).storeWallet("-12.5");
        Activity repair = Ui.open(first, R.id.repair);
        assertTrue(repair instanceof CanGetRepairActivity);
        Ui.tapRow(repair, 0, R.id.button_right);
        // The alert quotes the stored negative amount.
        assertTrue(Host.dialog(), Host.dialog().contains("您的账户已欠费（-12.5元），请先充值后再接单"));
        Host.tapDialog("取消");
        Host.settle();
        // After the cancel, the repair list keeps its single row: nothing was grabbed.
        assertEquals(1, Ui.rows(repair));
    }

    /** The device's geocoder, fed with the two places of order 1003 as a geocoding service would answer. */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        /**
         * Reporting a geocoder as present lets the app take the geocoding path.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            // Names matching neither street give an empty result.
            List<Address> found = new ArrayList<>();
            if (name.contains("海德三道") || name.contains("西乡大道")) {
                Address a = new Address(Locale.CHINA);
                // The street found in the name picks the coordinates: 海德三道 for the job address,
                // 西乡大道 for the pickup.
                a.setLatitude(name.contains("海德三道") ? 22.51 : 22.57);
                a.setLongitude(name.contains("海德三道") ? 113.94 : 113.86);
                found.add(a);
            }
            // The listener is called even with an empty list, so a caller waiting on it is never
            // left hanging.
            listener.onGeocode(found);
        }
    }

    @Test
    @Config(shadows = FedGeocoder.class)
    public void mapShowsTheJobAndPickupAddresses() {
        MainActivity main = Host.main();
        Activity list = Ui.open(Ui.page(main, FirstFragment.class), R.id.install);
        // button_left on an open install row opens the map screen.
        Ui.tapRow(list, 0, R.id.button_left);
        Activity map = Host.awaitNext(5000);
        assertTrue(map instanceof ShowMapActivity);
        // The addresses are filled in after geocoding, so the test waits for the pickup label.
        Host.idleUntil(() -> Host.screen(map).contains("取货地址"), 5000);
        String shown = Host.screen(map);
        assertTrue(shown, shown.contains("订单地址：深圳市南山区海德三道66号1808"));
        assertTrue(shown, shown.contains("取货地址：宝安区西乡大道88号布艺仓库"));
    }
}
