/*
 * Lays children out in rows from left to right, starting a new row when the next child would not
 * fit. onMeasure and onLayout make the same wrapping walk and both skip GONE children. onMeasure
 * adds up row widths and heights to size the view, and onLayout then places each child at its
 * position. Both use the spacing set in the constructor. Every added child gets one shared click
 * listener that reports the child's index at tap time.
 */
package com.melmenia.worker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melmenia.worker.interface_all.OnTextViewItemClickListener;

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits, like
 * tags. Tapping a child reports the child's index to the OnTextViewItemClickListener.
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;
    private OnTextViewItemClickListener onTextViewItemClickListener;

    /**
     * Set on every added child; reports the child's current index.
     */
    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index is looked up when the tap happens, so it stays right after earlier
            // children are added or removed; a view that is no longer a child gives -1, which is
            // dropped.
            int position = indexOfChild(v);
            if (onTextViewItemClickListener != null && position >= 0) {
                onTextViewItemClickListener.OnTextViewItemClick(position);
            }
        }
    };

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 10 dp is rounded to the nearest pixel: at density 2.75, 27.5 + 0.5 truncates to 28 px.
        horizontalSpacing = (int) (10 * density + 0.5f);
        verticalSpacing = (int) (10 * density + 0.5f);
    }

    public void setOnTextViewItemClickListener(OnTextViewItemClickListener onTextViewItemClickListener) {
        this.onTextViewItemClickListener = onTextViewItemClickListener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The other addView overloads of ViewGroup lead here, so each child gets the listener, and
        // any click listener it had before is replaced.
        child.setOnClickListener(itemClickListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit to wrap against, so every child is measured
        // onto one line.
        boolean canWrap = widthMode != MeasureSpec.UNSPECIFIED;

        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (canWrap && lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                widest = Math.max(widest, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The loop never closes the last line, so its width and height are added here; with no
        // visible children both stay 0 and only the padding remains.
        widest = Math.max(widest, lineWidth);
        totalHeight += lineHeight;

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this matches the
            // measuring rule, but here it is checked against the laid-out width and wrapping
            // happens whatever the measure mode was.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
