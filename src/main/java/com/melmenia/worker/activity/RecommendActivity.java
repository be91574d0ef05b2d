/*
 * Shows one picture fetched from the picture server under a top bar whose left button closes the
 * screen. onCreate inflates the layout and then initView wires the bar and starts an asynchronous
 * Glide load that fills the ImageView once the image arrives.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.views.TopBarBuilder;

/**二维码
 *
 */
public class RecommendActivity extends BaseActivity {

    private ImageView recommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        initView();

    }

    private void initView() {
        new TopBarBuilder(findViewById(R.id.title_recommend))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).setTitle("二维码");

        recommend= (ImageView) findViewById(R.id.recommend);

        // The URL is built by plain concatenation, so any path separator has to be part of
        // Global.PicBaseURL.
        Glide.with(this).load(Global.PicBaseURL+"recommend_worker.png").into(recommend);

    }
}
