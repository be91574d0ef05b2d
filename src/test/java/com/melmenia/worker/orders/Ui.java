package com.melmenia.worker.orders;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;

import java.util.List;

/** What a user does on the order screens: tabs, pages, list rows, back with a result. */
final class Ui {
    private Ui() {
    }

    /** Taps the tab with the title in the tab strip. */
    static void tab(Activity main, String title) {
        Host.tap(main.findViewById(R.id.tabs), title);
        Host.settle();
    }

    /** The main screen's page fragment of the class. */
    static <T extends Fragment> T page(FragmentActivity main, Class<T> c) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        throw new AssertionError("no page " + c.getSimpleName());
    }

    /** Taps the button of a page and returns the screen it opens, its list loaded. */
    static Activity open(Fragment page, int buttonId) {
        page.getView().findViewById(buttonId).performClick();
        Activity a = Host.awaitNext(5000);
        assertNotNull(a);
        Host.settle();
        return a;
    }

    static TextView text(Fragment page, int id) {
        return (TextView) page.getView().findViewById(id);
    }

    static RecyclerView list(Activity a) {
        RecyclerView r = ((SwipeRefreshRecyclerView) a.findViewById(R.id.recyclerView)).getScrollView();
        lay(r);
        return r;
    }

    /** Lays the list out at the screen's size so its rows exist, as a frame would. */
    static void lay(RecyclerView r) {
        Host.idleUntil(() -> false, 50);
        int w = r.getWidth() > 0 ? r.getWidth() : 480;
        int h = r.getHeight() > 0 ? r.getHeight() : 800;
        r.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        r.layout(r.getLeft(), r.getTop(), r.getLeft() + w, r.getTop() + h);
    }

    /** Swipes the list up to its end, as a user reaching the last row, and lets a load finish. */
    static void scrollToEnd(Activity a) {
        RecyclerView r = list(a);
        r.scrollBy(0, 100000);
        Host.settle();
        lay(r);
    }

    /** Pulls the list down from its top far enough to refresh, and lets the reload finish. */
    static void pull(Activity a) {
        View v = a.findViewById(R.id.recyclerView);
        RecyclerView r = list(a);
        r.scrollToPosition(0);
        lay(r);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 1200; y += 30) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1300, android.view.MotionEvent.ACTION_UP, x, 1200, 0));
        // Robolectric draws no frames, so the spinner's animation is ended here as the last
        // frame would end it; its end tells the refresh listener.
        ViewGroup layout = (ViewGroup) v;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View c = layout.getChildAt(i);
            if (c.getAnimation() != null) {
                try {
                    java.lang.reflect.Method end = c.getClass().getMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(c);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        Host.settle();
        lay(r);
    }

    static int rows(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /** The view with the id in the list row at the position. */
    static View row(Activity a, int position, int id) {
        RecyclerView r = list(a);
        r.scrollToPosition(position);
        lay(r);
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return id == 0 ? h.itemView : h.itemView.findViewById(id);
    }

    /** Taps a view in a row and lets the app's requests finish. */
    static void tapRow(Activity a, int position, int id) {
        row(a, position, id).performClick();
        Host.settle();
    }

    /** The texts of a list row. */
    static List<String> rowTexts(Activity a, int position) {
        return Host.texts(row(a, position, 0));
    }

    /** Presses back on the child screen, hands its result to the screen that opened it, and lets that reload. */
    static void pressBack(Activity child, Activity parent) {
        child.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.back(parent, child);
        Host.settle();
    }
}
