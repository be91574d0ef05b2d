/*
 * Opens four screens from the 我的 tab through Host.mine and checks what each shows: the about
 * screen and its text pages, the two-tab guide, the recommendation image and the customer-service
 * chat. Content that loads later is polled with Host.idleUntil instead of being asserted at once.
 */
package com.melmenia.worker.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.AboutMeDetailActivity;
import com.melmenia.worker.activity.ChatActivity;
import com.melmenia.worker.activity.GuideActivity;
import com.melmenia.worker.activity.RecommendActivity;
import com.melmenia.worker.utils.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /** About shows name and version; each row opens its title and text. */
    @Test
    public void aboutAndItsTexts() {
        Activity about = Host.mine(R.id.fourth_about);
        String texts = Mine.texts(about);
        assertTrue(texts, texts.contains("关于我们") && texts.contains("窗帘师傅"));
        // The version label must be v followed by a digit, whatever comes after.
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().matches("v\\d.*"));
        // The three arrays run in parallel: index k gives a row, the title its detail screen must
        // carry and the string resource its body must equal.
        int[] rows = {R.id.copy_right_info, R.id.use_deal, R.id.explain, R.id.serve_deal};
        String[] titles = {"版权信息", "软件使用协议", "说明", "星桥平台服务协议"};
        int[] bodies = {R.string.copyright, R.string.servicecontent, R.string.explain, R.string.servicecontent};
        for (int k = 0; k < rows.length; k++) {
            // The about screen stays underneath, so each row is tapped on the same activity after
            // the previous detail opened.
            Host.tap(about.findViewById(rows[k]));
            Activity detail = Host.awaitNext(3000);
            assertTrue(detail instanceof AboutMeDetailActivity);
            assertEquals(titles[k], ((TextView) detail.findViewById(R.id.top_bar_title)).getText().toString());
            // Compared with the resource read through the detail activity, so the test follows
            // whatever text the resources hold.
            assertEquals(detail.getString(bodies[k]), ((TextView) detail.findViewById(R.id.content)).getText().toString());
        }
    }

    /** The guide's tab bar shows both guides; tapping 施工指南 shows the second page and selects its title. */
    @Test
    public void guideTabs() {
        Activity guide = Host.mine(R.id.fourth_guide);
        assertTrue(guide instanceof GuideActivity);
        View bar = guide.findViewById(R.id.bar);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        TextView one = (TextView) Host.find(bar, "软件使用指南");
        TextView two = (TextView) Host.find(bar, "施工指南");
        // The colour a selected tab's text uses; the unselected tab uses color_333333.
        int selected = guide.getResources().getColor(R.color.color_1f9a85);
        // On opening, the first tab is selected and its page text is shown.
        assertEquals(selected, one.getCurrentTextColor());
        assertTrue(Mine.texts(guide).contains("一、注册与登录"));
        Host.tap(two);
        Host.settle();
        // Tapping the second title moves the pager to page index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, two.getCurrentTextColor());
        assertEquals(guide.getResources().getColor(R.color.color_333333), one.getCurrentTextColor());
        // Polled because the second page's fragment gets its view only after layout; guideText
        // returns an empty string until then.
        assertTrue(Host.idleUntil(() -> guideText(pager, 1).length() > 0, 3000));
    }

    /** The recommendation screen loads the server's recommend_worker.png. */
    @Test
    public void recommendationImage() {
        Activity recommend = Host.mine(R.id.fourth_recommend);
        assertTrue(recommend instanceof RecommendActivity);
        ImageView image = (ImageView) recommend.findViewById(R.id.recommend);
        // The image arrives asynchronously, so the test waits up to 10 s for a drawable.
        assertTrue(Host.idleUntil(() -> image.getDrawable() != null, 10000));
    }

    /** 联系客服 opens the chat with the service number under the worker's phone account; a typed message is sent and shown; blank is refused. */
    @Test
    public void customerServiceChat() {
        Activity chat = Host.mine(R.id.fourth_service);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(Mine.texts(chat).contains("在线客服"));
        // The chat account is the seed worker's phone with a fixed suffix.
        assertEquals("13800000001_lukebangworker", UserPreference.getInstance(chat).getEaseAccount());
        EditText input = (EditText) chat.findViewById(R.id.chat_input);
        // Spaces only count as blank and are refused with a toast.
        input.setText("   ");
        Host.tap(chat.findViewById(R.id.chat_send));
        assertEquals("请输入消息内容", Host.toast());
        input.setText("你好，提现多久到账？");
        Host.tap(chat.findViewById(R.id.chat_send));
        // Sending clears the input; on timeout the failure message carries the latest toast.
        assertTrue(String.valueOf(Host.toast()), Host.idleUntil(() -> input.getText().length() == 0, 5000));
        // One sent message makes one row and hides the empty-chat tip.
        assertEquals(1, ((android.widget.ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_tip).getVisibility());
    }

    private static String guideText(ViewPager pager, int page) {
        // Casts the pager's adapter to FragmentPagerAdapter and asks it for the fragment at the
        // given index.
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        View v = f.getView();
        // A fragment without a view yet yields "" rather than throwing, so callers can poll.
        return v == null ? "" : ((TextView) v.findViewById(R.id.guide_content)).getText().toString();
    }
}
