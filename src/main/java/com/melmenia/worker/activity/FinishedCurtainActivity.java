/*
 * Shows the activity_finished_curtain layout on a BaseActivity screen, with no views bound and no
 * logic of its own.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;

public class FinishedCurtainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_curtain);
    }
}
