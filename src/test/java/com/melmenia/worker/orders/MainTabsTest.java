/*
 * Checks MainActivity's tabs. Each tap through Ui.tab must set the top bar title and the
 * ViewPager's current item, and every tab in the strip must be tall enough for its icon, padding
 * and text. The second test waits for the 已接 page to load its three accepted-order counts.
 */
package com.melmenia.worker.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.MainActivity;
import com.melmenia.worker.fragment.SecondFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main tabs and the accepted-order counts. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Before
    public void seed() {
        Host.freshServer();
    }

    private static String title(MainActivity main) {
        // The title TextView is looked up inside the title_main bar.
        return ((TextView) main.findViewById(R.id.title_main).findViewById(R.id.top_bar_title)).getText().toString();
    }

    @Test
    public void tabsSwitchPagesAndTheTitleFollows() {
        MainActivity main = Host.main();
        assertEquals("可接订单", title(main));
        // Each row holds a tab label, the expected title and the page index. The last row returns
        // to 可接, so switching back to the first page is checked too.
        String[][] tabs = {{"已接", "已接订单", "1"}, {"已完成", "已完成订单", "2"}, {"我的", "我的", "3"}, {"可接", "可接订单", "0"}};
        for (String[] t : tabs) {
            Ui.tab(main, t[0]);
            assertEquals(t[1], title(main));
            assertEquals(Integer.parseInt(t[2]), ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        }
        // The tabs view's first child is the strip that holds one TextView per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            // getCompoundPaddingTop includes the icon drawn above the text, so the sum is the
            // height the tab needs for its label to stay visible.
            assertTrue(tab.getText() + " shows under its icon",
                    tab.getCompoundPaddingTop() + tab.getTextSize() + tab.getCompoundPaddingBottom() <= tab.getHeight());
        }
    }

    @Test
    public void acceptedTabShowsTheCountsOfAcceptedOrders() {
        MainActivity main = Host.main();
        Ui.tab(main, "已接");
        SecondFragment second = Ui.page(main, SecondFragment.class);
        // The counts load asynchronously; a '(' appears once the measure label carries its count.
        Host.idleUntil(() -> Ui.text(second, R.id.measure).getText().toString().contains("("), 5000);
        assertEquals("测量订单(1)", Ui.text(second, R.id.measure).getText().toString());
        assertEquals("安装订单(1)", Ui.text(second, R.id.install).getText().toString());
        assertEquals("维修订单(1)", Ui.text(second, R.id.repair).getText().toString());
    }
}
