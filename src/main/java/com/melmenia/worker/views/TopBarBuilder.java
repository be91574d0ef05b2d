package com.melmenia.worker.views;

import android.view.View;
import android.widget.TextView;

import com.melmenia.worker.R;

/**
 * Fills in an included top bar (layout top_bar): a back area on the left, a title in the middle
 * and an optional text button on the right. Every setter returns the builder so calls chain in any
 * order. The back area stays hidden until a left listener is set, and the right text until
 * setRightText is called.
 */
public class TopBarBuilder {

    private View titleRoot;
    private View leftView;
    private TextView titleView;
    private TextView rightView;

    /**
     * @param titleRoot the root of the included top bar, found by its include id
     */
    public TopBarBuilder(View titleRoot) {
        this.titleRoot = titleRoot;
        leftView = titleRoot.findViewById(R.id.top_bar_left);
        titleView = (TextView) titleRoot.findViewById(R.id.top_bar_title);
        rightView = (TextView) titleRoot.findViewById(R.id.top_bar_right);
        leftView.setVisibility(View.INVISIBLE);
    }

    public TopBarBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Shows the back area and runs listener when it is tapped.
     */
    public TopBarBuilder setLeftClickListener(View.OnClickListener listener) {
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows text as the right button.
     */
    public TopBarBuilder setRightText(String text) {
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
        return this;
    }

    public TopBarBuilder setRightButtonClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
        return this;
    }
}
