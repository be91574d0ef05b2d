package com.melmenia.worker.wallet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Steps a user of the 我的 tab takes, shared by this package's tests. */
final class Mine {
    private Mine() {
    }

    /** Logs in as the approved seed worker, opens the 我的 tab, taps the row and returns the screen it opens. */
    static Activity open(int rowId) {
        Activity main = Host.login("13800000001", "123456");
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        tapText(main.findViewById(R.id.tabs), "我的");
        assertTrue("我的 tab shown", Host.idleUntil(() -> main.findViewById(rowId) != null, 5000));
        main.findViewById(rowId).performClick();
        Activity next = Host.awaitNext(5000);
        assertNotNull("row opens a screen", next);
        return next;
    }

    /** Taps the view and lets the frame pass, as ButterKnife's click debouncer drops a second tap within one frame. */
    static void tap(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the visible view under root whose text is text. */
    static void tapText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view with text " + text, v);
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                View found = find(g.getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a showing dialog that holds the text and returns it. */
    static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        Host.idleUntil(() -> (found[0] = showing(text)) != null, 5000);
        assertNotNull("no dialog with " + text, found[0]);
        return found[0];
    }

    /** The newest showing dialog that holds the text, or null. */
    static Dialog showing(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int k = shown.size() - 1; k >= 0; k--) {
            Dialog d = shown.get(k);
            if (d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Taps the button with text in the showing dialog that holds message. */
    static void answer(String message, String button) {
        tapText(dialog(message).getWindow().getDecorView(), button);
    }

    /** Waits for the toast, then forgets the toasts shown so far, so the same text again must be a new toast. */
    static void toast(String text) {
        assertTrue("toast " + text + ", last " + ShadowToast.getTextOfLatestToast(),
                Host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
        ShadowToast.reset();
    }

    /** Taps the row of the list whose text is text. */
    static void pick(ListView list, String text) {
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(k)))) {
                list.performItemClick(list.getAdapter().getView(k, null, list), k, k);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Hands the finished callee's result back to the caller that started it for a result. */
    static void returnResult(Activity caller, Activity callee) {
        assertTrue("callee finished", callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The views of the class under root, in drawing order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                collect(((ViewGroup) v).getChildAt(k), type, out);
            }
        }
    }

    /** The texts each row of the list shows, as the app's adapter binds them. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView rv) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < adapter.getItemCount(); k++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(k));
            adapter.bindViewHolder(holder, k);
            rows.add(String.join(" ", Host.texts(holder.itemView)));
        }
        return rows;
    }

    /** Runs the looper until the text view shows text. */
    static void shows(TextView view, String text) {
        assertTrue("expected " + text + " but was " + view.getText(),
                Host.idleUntil(() -> text.contentEquals(view.getText()), 5000));
    }
}
