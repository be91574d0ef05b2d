package com.melmenia.worker.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.AllOrderGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeasureOrderTest {
    /** Job 24: no room before departing; after 出发 a room from the grid or a typed one is added. */
    @Test
    public void addRoomAfterDeparting() {
        Activity list = Flow.list(Flow.main(), 1, R.id.measure);
        Activity goods = Flow.open(list, R.id.lookDesc);
        assertTrue(goods instanceof AllOrderGoodsActivity);
        goods.findViewById(R.id.add_room).performClick();
        assertEquals("您还没有出发，不能添加房间!", Flow.toast());

        Flow.depart(list);
        goods = Flow.open(list, R.id.lookDesc);
        goods.findViewById(R.id.add_room).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Flow.tap((GridView) d.findViewById(R.id.roomGridView), 1);
        d.findViewById(R.id.btnSure).performClick();
        Host.idleUntil(() -> "商品添加成功".equals(Flow.toast()), 5000);
        Host.settle();
        ListView rows = goods.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("主卧", Flow.text(Flow.row(rows, 0), R.id.room));
        assertEquals("填写信息", Flow.text(Flow.row(rows, 0), R.id.lookDesc));
        System.out.println(Host.screen(goods));
    }
}
