// Stand-in for the CommonRefreshLayout library's SwipeRefreshAdapterView: the real support
// SwipeRefreshLayout around a scrolling list, with pull-to-refresh and load-more at the list's
// end. Its footer (a text line under the list) shows the load state; all views are built in code.
package com.mylhyl.crlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Pull-to-refresh and load-more around the list view T. */
public abstract class SwipeRefreshAdapterView<T extends View> extends SwipeRefreshLayout {
    /** Told when the list is scrolled to its end and more items should be loaded. */
    public interface OnListLoadListener {
        void onListLoad();
    }

    private final T scrollView;
    private final TextView footer;
    private OnListLoadListener listLoadListener;
    private boolean loading;
    private boolean loadCompleted;

    public SwipeRefreshAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = createScrollView(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setVisibility(GONE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the list view this layout wraps. */
    protected abstract T createScrollView(Context context);

    /** The wrapped list view. */
    public T getScrollView() {
        return scrollView;
    }

    /** Pull-to-refresh also re-opens load-more, since the list starts again from its first page. */
    @Override
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                setLoadCompleted(false);
                listener.onRefresh();
            }
        });
    }

    public void setOnListLoadListener(OnListLoadListener listener) {
        listLoadListener = listener;
    }

    /** Shows or hides the "loading" footer. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        updateFooter();
    }

    public boolean isLoading() {
        return loading;
    }

    /** True means there is nothing more to load: load-more stops until the next refresh. */
    public void setLoadCompleted(boolean loadCompleted) {
        this.loadCompleted = loadCompleted;
        if (loadCompleted) {
            loading = false;
        }
        updateFooter();
    }

    /** The list no longer scrolls up here, so a pull at its top is a refresh. */
    @Override
    public boolean canChildScrollUp() {
        return scrollView.canScrollVertically(-1);
    }

    /** Called by the subclass when the user scrolled the list to its last item. */
    protected void onScrolledToEnd() {
        if (listLoadListener != null && !loading && !loadCompleted && !isRefreshing()) {
            setLoading(true);
            listLoadListener.onListLoad();
        }
    }

    private void updateFooter() {
        if (loading) {
            footer.setText("正在加载...");
            footer.setVisibility(VISIBLE);
        } else if (loadCompleted) {
            footer.setText("没有更多了");
            footer.setVisibility(VISIBLE);
        } else {
            footer.setVisibility(GONE);
        }
    }
}
