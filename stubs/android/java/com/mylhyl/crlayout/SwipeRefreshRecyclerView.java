// Stand-in for the CommonRefreshLayout library's SwipeRefreshRecyclerView: a real support
// SwipeRefreshLayout holding a real RecyclerView (vertical LinearLayoutManager until another is
// set). Scrolling down to the last item fires the load-more listener.
package com.mylhyl.crlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** Refresh / load-more list around a {@link RecyclerView}. */
public class SwipeRefreshRecyclerView extends SwipeRefreshAdapterView<RecyclerView> {

    public SwipeRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createScrollView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if ((dy > 0 || dx > 0) && isAtEnd(view)) {
                    onScrolledToEnd();
                }
            }
        });
        return recyclerView;
    }

    private static boolean isAtEnd(RecyclerView view) {
        RecyclerView.Adapter<?> adapter = view.getAdapter();
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (adapter == null || adapter.getItemCount() == 0 || !(manager instanceof LinearLayoutManager)) {
            return false;
        }
        return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getScrollView().setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        getScrollView().setAdapter(adapter);
    }
}
