package com.melmenia.worker.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment for ViewPager pages that loads its data only once the page is shown.
 */
public abstract class LazyLoadBaseFragment extends Fragment {

    /**
     * True while this page is the one the user sees.
     */
    protected boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment used outside a pager never gets setUserVisibleHint and counts as visible.
        isVisible = getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Loads the page's data. Subclasses return early until their views exist and isVisible is set.
     */
    protected abstract void lazyLoad();

    /**
     * Fragment状态更新. By default the page loads again.
     */
    public void stateUpdate() {
        lazyLoad();
    }
}
