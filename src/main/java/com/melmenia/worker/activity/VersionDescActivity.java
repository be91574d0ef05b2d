/*
 * Shows a static version description page with a top bar titled from a string resource. It
 * registers itself with the shared AppManager before setting its content, and the top bar's left
 * button only finishes this screen.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.view.View;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.views.TopBarBuilder;

public class VersionDescActivity extends BaseActivity {

    private TopBarBuilder topBarBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_version_desc);
        findView();
    }

    private void findView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_versionDesc)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setTitle(getString(R.string.title_versionDesc));
    }
}
