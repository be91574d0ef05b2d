/*
 * Shows the result of a qualification check, chosen by the integer status extra, and lets the user
 * go back to completing their information.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;

public class CheckInfoResultActivity extends BaseActivity {

    @Bind(R.id.checkResult)
    TextView checkResult;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.reInput)
    TextView reInput;
    @Bind(R.id.haha)
    LinearLayout refusedLayout;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_info_result);
        // A missing extra yields -1. That value, like any other besides 0 or 2, leaves the views
        // as the layout defines them.
        status = getIntent().getIntExtra("status", -1);
        // Binding must happen before initView, which touches the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (status == 0) {
            checkResult.setText("资格审核中，请耐心等待...");
            icon.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            checkResult.setText("信息审核未通过");
            refusedLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.reInput)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reInput:
                Intent intent = new Intent(this, CompleteUserInformationActivity.class);
                intent.putExtra("splash", true);
                startActivity(intent);
                // Finishing removes this screen, so going back from the information form does not
                // return here.
                finish();
                break;
        }
    }
}
