package com.melmenia.worker.wallet;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melmenia.worker.Host;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Steps a user of the 我的 tab takes, shared by this package's tests. */
final class Mine {
    private Mine() {
    }

    /** Waits for the toast, then forgets the toasts shown so far, so the same text again must be a new toast. */
    static void toast(String text) {
        assertTrue("toast " + text + ", last " + Host.toast(), Host.awaitToast(text));
        ShadowToast.reset();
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
