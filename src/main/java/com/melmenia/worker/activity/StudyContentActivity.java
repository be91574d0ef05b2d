/*
 * Shows a pushed message's title and body on a screen with a back-only top bar. The message
 * arrives as a serialized JPushBean under the "data" intent extra. ButterKnife binding must come
 * after setContentView and before initView, which writes into the bound text views.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.JPushBean;
import com.melmenia.worker.views.TopBarBuilder;

/**
 * 教育模块,内容
 */
public class StudyContentActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.content)
    TextView content;


    private TopBarBuilder topBarBuilder;
    private JPushBean jPushBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_content);
        ButterKnife.bind(this);
        jPushBean = (JPushBean) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_study_content)).setTitle("学习")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Without a "data" extra both text views keep whatever the layout gives them.
        if (jPushBean != null) {
            title.setText(jPushBean.getMsgTitle());
            content.setText(jPushBean.getMsgContent());
        }
    }
}
