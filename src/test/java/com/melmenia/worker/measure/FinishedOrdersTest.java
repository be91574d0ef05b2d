/*
 * Checks the screens of finished orders, starting each test from Host.freshServer. Two tests reach
 * an order through the main screen's tab 2 (ThirdFragment) via Flow.list, then pick its row by
 * order id via Flow.openOrder. For the measure order, each goods row is opened into its preview;
 * for the install order, the edit controls must be hidden. The third test skips the tabs and
 * builds GetRoomDescActivity directly from an intent that carries a goodsId.
 */
package com.melmenia.worker.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.AllOrderGoodsActivity;
import com.melmenia.worker.activity.GetRoomDescActivity;
import com.melmenia.worker.activity.HasCompleteMeasureDetailActivity;
import com.melmenia.worker.activity.PreviewFinishCurtainActivity;
import com.melmenia.worker.activity.PreviewRoomOnlyDescActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinishedOrdersTest {
    /**
     * Runs before every test, so each test starts from the seeded server state and not from what
     * an earlier test completed or changed.
     */
    @Before
    public void seed() {
        Host.freshServer();
    }

    /**
     * Reads text from the whole window's decor view, not from one view, so an assertion can find a
     * value anywhere on the screen.
     */
    private static List<String> texts(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    /** A finished measure order's goods open the room preview (布艺) and the finished-curtain preview (成品帘). */
    @Test
    public void finishedMeasureOrderDetail() {
        Activity list = Flow.list(Host.main(), 2, R.id.measure);
        Activity detail = Flow.openOrder(list, "1008", R.id.item_click);
        assertTrue(detail instanceof HasCompleteMeasureDetailActivity);
        ListView goods = detail.findViewById(R.id.listView);
        assertEquals(2, goods.getAdapter().getCount());
        // The rows' order is not assumed: the room text decides the expected screen, so the 客厅 row
        // must open PreviewRoomOnlyDescActivity and any other row PreviewFinishCurtainActivity.
        for (int i = 0; i < 2; i++) {
            View row = Flow.row(goods, i);
            boolean cloth = "客厅".equals(Host.text(row, R.id.room));
            row.findViewById(R.id.lookDesc).performClick();
            // Waits up to 3000 ms for the activity the click started, and settles before its texts
            // are collected.
            Activity preview = Host.awaitNext(3000);
            Host.settle();
            List<String> t = texts(preview);
            if (cloth) {
                assertTrue(preview instanceof PreviewRoomOnlyDescActivity);
                // Passing the collected texts as the failure message shows what the preview held
                // when one of the expected values is absent.
                assertTrue(t.toString(), t.contains("客厅") && t.contains("单层布") && t.contains("罗马杆") && t.contains("3.2") && t.contains("2.7"));
            } else {
                assertTrue(preview instanceof PreviewFinishCurtainActivity);
                assertTrue(t.toString(), t.contains("书房") && t.contains("框外安装") && t.contains("1.1") && t.contains("1.6"));
            }
        }
    }

    /** A finished install order's goods open read-only: no room can be added, deleted or completed. */
    @Test
    public void finishedInstallOrderGoodsReadOnly() {
        Activity list = Flow.list(Host.main(), 2, R.id.install);
        Activity goods = Flow.openOrder(list, "1009", R.id.lookDesc);
        assertTrue(goods instanceof AllOrderGoodsActivity);
        // The controls must be GONE, not merely disabled or invisible, in a finished order, so a
        // hidden but space-taking button would fail this check.
        assertEquals(View.GONE, goods.findViewById(R.id.add_room_layout).getVisibility());
        assertEquals(View.GONE, goods.findViewById(R.id.confirm).getVisibility());
        View row = Flow.row((ListView) goods.findViewById(R.id.listView), 0);
        assertEquals("次卧", Host.text(row, R.id.room));
        assertEquals("成品帘", Host.text(row, R.id.type));
        assertEquals(View.GONE, row.findViewById(R.id.deleteRoom).getVisibility());
    }

    /** GetRoomDescActivity, which nothing opens, shows the goods named by the goodsId it is started with. */
    @Test
    public void roomDescriptionByGoodsId() {
        // Host.main() is called first and its result is dropped; the activity under test is then
        // built by Robolectric from the intent alone.
        Host.main();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetRoomDescActivity.class).putExtra("goodsId", 1);
        Activity a = Robolectric.buildActivity(GetRoomDescActivity.class, intent).setup().get();
        // Polls for up to 5000 ms until 客厅 appears, because the goods texts are checked only after
        // that and are not yet required when setup() returns.
        Host.idleUntil(() -> texts(a).contains("客厅"), 5000);
        List<String> t = texts(a);
        assertTrue(t.toString(), t.contains("布纱双层") && t.contains("布纱分开安装") && t.contains("2.8"));
    }
}
