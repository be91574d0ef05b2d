/*
 * Edits a single piece of text and hands it back to the caller. The screen title comes from the
 * "title" extra. Save returns the trimmed input under "result" with RESULT_OK, and empty input is
 * refused with a toast. Leaving by the top-bar back button or the system back key hides the
 * keyboard and finishes without setting a result, so the caller gets the platform default
 * RESULT_CANCELED.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.views.TopBarBuilder;

public class SingleInfoUpdateActivity extends BaseActivity {

    @Bind(R.id.save)
    public TextView save;
    @Bind(R.id.change_info_result)
    public EditText change_info_result;
    /**
     * Read once from the intent in onCreate and only used as the top-bar title.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_info_update);
        ButterKnife.bind(this);
        title = this.getIntent().getStringExtra("title");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The left button hides the soft keyboard before finishing, so it does not stay open over
        // the previous screen.
        new TopBarBuilder(findViewById(R.id.change_person_info))
                .setTitle(title)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTools.hideKeyBoard(SingleInfoUpdateActivity.this);
                        finish();
                    }
                });//设置title
		/* 防止特殊字符输入 */
        CommonTools.setEditTextInhibitInputSpeChat(this, change_info_result);
    }

    /**
     * 点击监听
     */
    @OnClick({R.id.save})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // The text is trimmed before the check, so whitespace-only input is refused. " abc
                // " is returned as "abc".
                if (change_info_result.getText().toString().trim().length() == 0) {
                    showToast("还没有填写信息，请填写后重试");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("result", change_info_result.getText().toString().trim());
                    // setResult must come before finish for the caller to receive the text.
                    setResult(RESULT_OK, intent);
                    CommonTools.hideKeyBoard(this);
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity without a result, then the keyboard is hidden.
        super.onBackPressed();
        CommonTools.hideKeyBoard(this);
    }
}
