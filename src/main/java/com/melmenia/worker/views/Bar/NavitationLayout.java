package com.melmenia.worker.views.Bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles bound to a ViewPager. Tapping a title shows its page; the selected title
 * takes the selected colour and size. A divider can run along the bottom (setBgLine) and an
 * indicator under the selected title follows the pager while it scrolls (setNavLine).
 */
public class NavitationLayout extends LinearLayout {

    private TextView[] titleViews = new TextView[0];
    private int textColor;
    private int selectedTextColor;
    private int textSize;
    private int selectedTextSize;

    private final Paint bgLinePaint = new Paint();
    private int bgLineHeight;

    private final Paint navLinePaint = new Paint();
    private int navLineHeight;

    /**
     * Page shown at the left of the pager and how far (0..1) it is scrolled towards the next one.
     */
    private int scrollPosition;
    private float scrollOffset;

    public NavitationLayout(Context context) {
        this(context, null);
    }

    public NavitationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    /**
     * Builds one title per entry of titles and links them with viewPager.
     *
     * @param textColorRes         colour resource of unselected titles
     * @param selectedColorRes     colour resource of the selected title
     * @param textSizeSp           text size of unselected titles, in sp
     * @param selectedTextSizeSp   text size of the selected title, in sp
     * @param currentPosition      index of the title selected at first
     * @param tabPaddingDp         left and right padding of each title, in dp
     * @param averageWidth         true: the titles share the width equally; false: each is as wide
     *                             as its text plus padding
     */
    public void setViewPager(Context context, String[] titles, final ViewPager viewPager,
                             int textColorRes, int selectedColorRes, int textSizeSp, int selectedTextSizeSp,
                             int currentPosition, int tabPaddingDp, boolean averageWidth) {
        textColor = context.getResources().getColor(textColorRes);
        selectedTextColor = context.getResources().getColor(selectedColorRes);
        textSize = textSizeSp;
        selectedTextSize = selectedTextSizeSp;

        removeAllViews();
        titleViews = new TextView[titles.length];
        int padding = dp2px(context, tabPaddingDp);
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setPadding(padding, 0, padding, 0);
            LayoutParams params = averageWidth
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            final int index = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            addView(title, params);
            titleViews[i] = title;
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        scrollPosition = currentPosition;
        scrollOffset = 0;
        selectTitle(currentPosition);
    }

    /**
     * Draws a divider of heightDp along the bottom in the colour colorRes.
     */
    public void setBgLine(Context context, int heightDp, int colorRes) {
        bgLineHeight = dp2px(context, heightDp);
        bgLinePaint.setColor(context.getResources().getColor(colorRes));
        invalidate();
    }

    /**
     * Draws the indicator of heightDp in colorRes under the title at position; it then follows
     * the pager.
     */
    public void setNavLine(Context context, int heightDp, int colorRes, int position) {
        navLineHeight = dp2px(context, heightDp);
        navLinePaint.setColor(context.getResources().getColor(colorRes));
        scrollPosition = position;
        scrollOffset = 0;
        invalidate();
    }

    private void selectTitle(int position) {
        for (int i = 0; i < titleViews.length; i++) {
            boolean selected = i == position;
            titleViews[i].setTextColor(selected ? selectedTextColor : textColor);
            titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int height = getHeight();
        if (bgLineHeight > 0) {
            canvas.drawRect(0, height - bgLineHeight, getWidth(), height, bgLinePaint);
        }
        if (navLineHeight > 0 && scrollPosition >= 0 && scrollPosition < titleViews.length) {
            View current = titleViews[scrollPosition];
            float left = current.getLeft();
            float right = current.getRight();
            if (scrollOffset > 0 && scrollPosition + 1 < titleViews.length) {
                View next = titleViews[scrollPosition + 1];
                left += (next.getLeft() - left) * scrollOffset;
                right += (next.getRight() - right) * scrollOffset;
            }
            canvas.drawRect(left, height - navLineHeight, right, height, navLinePaint);
        }
    }

    private static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
