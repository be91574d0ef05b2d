package com.melmenia.worker.views.Bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The horizontal bar that shows how much of a new apk has been downloaded (0..100).
 */
public class UpdateApkBar extends ProgressBar {

    public UpdateApkBar(Context context) {
        this(context, null);
    }

    public UpdateApkBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
