/*
 * Covers the accepted measure order 1005 (tab 1, measure button): adding rooms only after
 * departing, deleting a room, and the checks that guard completion. A room comes from the 添加房间
 * dialog, either through the grid's second item via Flow.addRoom or through a name typed into
 * otherRoom. The last test fills its room through RoomEditorTest.finishedRoom. It then completes
 * the order with the code sent to 13900000005 and finds the order under tab 2 with the room kept.
 */
package com.melmenia.worker.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.AllOrderGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeasureOrderTest {
    @Before
    public void seed() {
        // Resets the server before every test so order 1005 has no rooms and has not departed.
        Host.freshServer();
    }

    /** No room before departing; after 出发 a room from the grid or a typed one is added. */
    @Test
    public void addRoomAfterDeparting() {
        Activity list = Flow.list(Host.main(), 1, R.id.measure);
        Activity goods = Flow.open(list, R.id.lookDesc);
        assertTrue(goods instanceof AllOrderGoodsActivity);
        goods.findViewById(R.id.add_room).performClick();
        // Before Flow.depart, tapping add_room only shows this refusal, and the test relies on no
        // dialog here.
        assertEquals("您还没有出发，不能添加房间!", Host.toast());

        Flow.depart(list);
        goods = Flow.open(list, R.id.lookDesc);
        // Flow.addRoom picks grid item 1 and waits for 商品添加成功, which is why the single row below
        // must read 主卧.
        Flow.addRoom(goods);
        ListView rows = goods.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("主卧", Host.text(Flow.row(rows, 0), R.id.room));
        // A room without measurements offers 填写信息 on its button; RoomEditorTest shows it turning
        // into 查看详情 after submitting.
        assertEquals("填写信息", Host.text(Flow.row(rows, 0), R.id.lookDesc));
    }

    /** 删除 takes a room off the order at once. */
    @Test
    public void deleteRoom() {
        // newRoom departs, opens the goods and adds 主卧, so a[0] is the goods screen holding
        // exactly one row.
        Activity[] a = RoomEditorTest.newRoom();
        Activity goods = a[0];
        ListView rows = goods.findViewById(R.id.listView);
        Flow.row(rows, 0).findViewById(R.id.deleteRoom).performClick();
        Host.awaitToast("删除成功!");
        Host.settle();
        // The count is read after awaiting the toast, with no confirm dialog answered in between,
        // so a dialog in front of deletion would fail the test.
        assertEquals(0, rows.getAdapter().getCount());
    }

    /** Completion is refused without rooms, with an unfilled room and with a wrong code; the customer's code completes it. */
    @Test
    public void completeMeasureOrder() {
        Activity main = Host.main();
        Activity list = Flow.list(main, 1, R.id.measure);
        Flow.depart(list);
        Activity goods = Flow.open(list, R.id.lookDesc);
        goods.findViewById(R.id.confirm).performClick();
        assertEquals("您还没有添加房间！", Host.toast());
        goods.findViewById(R.id.add_room).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // A name typed into otherRoom replaces a grid choice, so the row below shows 阳台.
        Flow.type(d.getWindow().getDecorView(), R.id.otherRoom, "阳台");
        d.findViewById(R.id.btnSure).performClick();
        Host.awaitToast("商品添加成功");
        Host.settle();
        ListView rows = goods.findViewById(R.id.listView);
        assertEquals("阳台", Host.text(Flow.row(rows, 0), R.id.room));
        goods.findViewById(R.id.confirm).performClick();
        // A room that exists but has no measurements still blocks completion.
        assertEquals("还有房间为添加测量信息！", Host.toast());

        Flow.row(rows, 0).findViewById(R.id.lookDesc).performClick();
        RoomEditorTest.finishedRoom(goods, Host.awaitNext(3000));
        Host.settle();
        goods.findViewById(R.id.confirm).performClick();
        Host.tapDialog("确定");
        Host.awaitToast("验证码发送成功!");
        // The code dialog is cancelled after the code is sent. The checks that follow show
        // add_room still opens the grid dialog, so cancelling left the order editable.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        goods.findViewById(R.id.add_room).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.roomGridView) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Clears earlier toasts so that the toasts checked inside completeWithCode come from the
        // new attempt and not from the cancelled one.
        ShadowToast.reset();
        goods.findViewById(R.id.confirm).performClick();
        assertTrue(Flow.completeWithCode(goods, "13900000005"));
        Host.back(list, goods);
        Host.settle();
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("暂无内容!"));
        // After completion, order 1005 appears in tab 2's measure list and still shows its room
        // 阳台.
        Activity done = Flow.openOrder(Flow.list(main, 2, R.id.measure), "1005", R.id.item_click);
        assertEquals("阳台", Host.text(Flow.row((ListView) done.findViewById(R.id.listView), 0), R.id.room));
    }
}
