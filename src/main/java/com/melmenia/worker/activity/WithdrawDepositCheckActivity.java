package com.melmenia.worker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.views.TopBarBuilder;

/**
 * Shows a withdrawal confirmation page with two exits. This class extends AppCompatActivity
 * directly, not BaseActivity, and registers itself through AppManager.add rather than addActivity.
 */
public class WithdrawDepositCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit_check);

        AppManager.getInstance().add(this);
        initView();

    }

    private void initView() {
        new TopBarBuilder(findViewById(R.id.title_with_deposit_check)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setTitle("提现");
        // Unlike the top bar's left button, which finishes only this screen, the "back" text view
        // hands off to AppManager.killAll.
        TextView text = (TextView) findViewById(R.id.back);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().killAll();
            }
        });
    }
}
