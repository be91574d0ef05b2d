/*
 * Checks the 已完成 (finished) tab. The measure and repair lists are opened from ThirdFragment, and
 * the test counts the rows on the first page. It checks that scrolling to the end either adds the
 * next page or reports that no more data exists, and that a pull-down refresh brings the list back
 * to its first page. Tapping a row must open the matching detail screen. Every test starts from
 * Host.freshServer().
 */
package com.melmenia.worker.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.HasCompleteMeasureDetailActivity;
import com.melmenia.worker.activity.HasCompleteRepairDescActivity;
import com.melmenia.worker.activity.MainActivity;
import com.melmenia.worker.fragment.ThirdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The finished lists, their details, and paging. */
@RunWith(RobolectricTestRunner.class)
public class FinishedTest {
    @Before
    public void seed() {
        Host.freshServer();
    }

    private static Activity finished(MainActivity main, int button) {
        Ui.tab(main, "已完成");
        return Ui.open(Ui.page(main, ThirdFragment.class), button);
    }

    @Test
    public void finishedMeasureOrdersPageAndOpenTheirRooms() {
        MainActivity main = Host.main();
        Activity list = finished(main, R.id.measure);
        // The first page holds ten rows.
        assertEquals(10, Ui.rows(list));
        assertTrue(Ui.rowTexts(list, 0).contains("1008"));
        Ui.scrollToEnd(list);
        // Reaching the end loads the next page, which adds one row.
        assertEquals(11, Ui.rows(list));
        Ui.pull(list);
        // The refresh replaces the list rather than appending to it: back to ten rows.
        assertEquals(10, Ui.rows(list));
        Ui.tapRow(list, 0, R.id.item_click);
        // The detail screen starts asynchronously, so the test waits up to five seconds for it.
        Activity detail = Host.awaitNext(5000);
        assertTrue(String.valueOf(detail), detail instanceof HasCompleteMeasureDetailActivity);
        // The rooms load after the screen opens, so the check waits until 客厅 is shown.
        Host.idleUntil(() -> Host.screen(detail).contains("客厅"), 5000);
        assertTrue(Host.screen(detail), Host.screen(detail).contains("客厅"));
    }

    @Test
    public void finishedRepairOrdersOpenTheirDetailAndSayWhenNoMoreCome() {
        MainActivity main = Host.main();
        Activity list = finished(main, R.id.repair);
        assertEquals(5, Ui.rows(list));
        Ui.scrollToEnd(list);
        // The repair list holds five rows, fewer than a page, so scrolling only gives the
        // no-more-data toast.
        assertEquals("暂无更多数据！", Host.toast());
        // No rows are added after that toast.
        assertEquals(5, Ui.rows(list));
        Ui.tapRow(list, 0, R.id.item_click);
        Activity detail = Host.awaitNext(5000);
        assertTrue(String.valueOf(detail), detail instanceof HasCompleteRepairDescActivity);
        String shown = Host.screen(detail);
        assertTrue(shown, shown.contains("窗帘轨道维修1") && shown.contains("1021"));
    }
}
