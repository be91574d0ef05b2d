/*
 * Checks the profile screen reached from the 我的 tab: the shown name, address and work areas,
 * changing the address through a three-column picker, and choosing areas on
 * WorkingAreaSelectActivity. Both tests rely on the rule that one change locks further address or
 * area changes, checked by attempting a second change and answering the refusal dialog. Each area
 * choice is also checked against the tags JPushInterface holds, which end up holding the chosen
 * district's code.
 */
package com.melmenia.worker.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.CustomerMsgActivity;
import com.melmenia.worker.activity.WorkingAreaSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The profile, the work address and the work areas, with the 30-day lock. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Only the server is reset here. JPushInterface keeps its tags in a static field, but each
     * check follows a registration that replaces the whole set.
     */
    @Before
    public void seed() {
        Host.freshServer();
    }

    /** A new address clears the areas, back is blocked until new ones are chosen, then the address is locked. */
    @Test
    public void addressChangeNeedsNewAreasAndLocksTheAddress() {
        // The seeded profile has two areas, which the label joins with 、.
        Activity info = Host.mine(R.id.fourth_info);
        assertTrue(info instanceof CustomerMsgActivity);
        TextView area = info.findViewById(R.id.show_area);
        TextView address = info.findViewById(R.id.show_address);
        Mine.shows(area, "南山区、福田区");
        assertEquals("张师傅", ((TextView) info.findViewById(R.id.name)).getText().toString());
        assertEquals("广东省深圳市", address.getText().toString());

        // The 30-day warning must be confirmed before the picker opens. Its columns are picked
        // left to right: province, city, district.
        info.findViewById(R.id.select_address).performClick();
        Host.answer("确认修改后30天内将不能再次修改，是否继续?", "确定");
        Dialog picker = Host.dialogWith("选择地址");
        List<ListView> columns = Host.views(picker.getWindow().getDecorView(), ListView.class);
        Host.pick(columns.get(0), "广东省");
        Host.pick(columns.get(1), "广州市");
        Host.pick(columns.get(2), "天河区");
        Host.tap(picker.getWindow().getDecorView(), "确定");
        Mine.toast("地址变更成功");
        assertEquals("广东省广州市", address.getText().toString());
        // A new address clears the areas, so the label falls back to its prompt.
        assertEquals("请选择工作区域", area.getText().toString());

        // Back is refused while no area is chosen, and the screen stays open.
        info.onBackPressed();
        Host.answer("请选择工作区域!", "确定");
        assertFalse(info.isFinishing());

        info.findViewById(R.id.select_area).performClick();
        Activity select = Host.awaitNext(5000);
        assertTrue(select instanceof WorkingAreaSelectActivity);
        ViewGroup flow = select.findViewById(R.id.area_show);
        // The offered areas follow the new city, so only its two districts appear.
        assertTrue(Host.idleUntil(() -> flow.getChildCount() == 2, 5000));
        assertEquals(List.of("越秀区", "天河区"), Host.texts(flow));
        select.findViewById(R.id.confirm).performClick();
        Mine.toast("请至少选择一个区域");
        Host.tap(flow, "越秀区");
        select.findViewById(R.id.confirm).performClick();
        Mine.toast("修改成功");
        // The chosen district's code becomes the only push tag.
        assertEquals(Collections.singleton("440104"), JPushInterface.getTags());
        Host.back(info, select);
        Mine.shows(area, "越秀区");
        // Waits for the reload dialog to close before the next click.
        Host.idleUntil(() -> Host.dialogShowing("请稍候...") == null, 5000);

        // The address was just changed, so a second change is refused. With areas set, back now
        // finishes the screen.
        info.findViewById(R.id.select_address).performClick();
        Host.answer("距离上次修改不足30天,不能修改!", "确定");
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }

    /** The areas are edited in place, at least one is needed, and a second change is refused. */
    @Test
    public void workAreasNeedOneAndLockFor30Days() {
        // Here only the areas are edited, so the seeded city's three districts are offered and the
        // current two start out selected.
        Activity info = Host.mine(R.id.fourth_info);
        TextView area = info.findViewById(R.id.show_area);
        Mine.shows(area, "南山区、福田区");
        info.findViewById(R.id.select_area).performClick();
        Activity select = Host.awaitNext(5000);
        ViewGroup flow = select.findViewById(R.id.area_show);
        assertEquals(List.of("福田区", "南山区", "宝安区"), Host.texts(flow));

        // Tapping both current areas deselects them. Confirm shows the warning first, then the
        // empty-selection toast, and the warning shown again is cancelled.
        Host.tap(flow, "福田区");
        Host.tap(flow, "南山区");
        select.findViewById(R.id.confirm).performClick();
        Host.answer("确认修改后30天内将不能再次修改地址或工作区域，是否继续?", "确定");
        Mine.toast("请至少选择一个区域");
        Host.answer("确认修改后30天内将不能再次修改地址或工作区域，是否继续?", "取消");

        // Only 宝安区 is selected now, so its code is the single tag and the label shows it alone.
        Host.tap(flow, "宝安区");
        select.findViewById(R.id.confirm).performClick();
        Host.answer("确认修改后30天内将不能再次修改地址或工作区域，是否继续?", "确定");
        Mine.toast("修改成功");
        assertNull(Host.dialogShowing("确认修改后30天内将不能再次修改地址或工作区域，是否继续?"));
        assertEquals(Collections.singleton("440306"), JPushInterface.getTags());
        Host.back(info, select);
        Mine.shows(area, "宝安区");

        // The lock is checked on confirm, and answering the refusal closes the area screen.
        info.findViewById(R.id.select_area).performClick();
        Activity again = Host.awaitNext(5000);
        again.findViewById(R.id.confirm).performClick();
        Host.answer("距离上次修改不足30天,不能修改!", "确定");
        assertTrue(again.isFinishing());
    }
}
