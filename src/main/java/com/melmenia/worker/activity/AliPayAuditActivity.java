/*
 * Inflates a single layout and adds no other behavior of its own.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;

public class AliPayAuditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay_audit);
    }
}
