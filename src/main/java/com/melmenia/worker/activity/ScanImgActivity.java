/*
 * Shows a list of image paths as swipeable pages, starting at the chosen index, with a counter of
 * the current page against the total. onCreate reads the list and index from the "bundle" extra
 * and binds the views. initView then builds one ImageView per path and hands them to PicAdapter. A
 * page-change listener keeps the current-page label in step with swipes.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.PicAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览大图
 */
public class ScanImgActivity extends BaseActivity {

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.which)
    TextView which;
    @Bind(R.id.total)
    TextView total;
    private TopBarBuilder topBarBuilder;

    private List<ImageView> imgData;

    //图片数据
    private ArrayList<String> datas;
    //点击的是第几张图
    private int whichImg;

    private PicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_img);

        // Both values come from the same "bundle" extra: the path list under "data" and the
        // zero-based start index under "which".
        datas = getIntent().getBundleExtra("bundle").getStringArrayList("data");
        whichImg = getIntent().getBundleExtra("bundle").getInt("which");

        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_scan_img))
                .setTitle("浏览图片")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        // A leading "camera.png" entry is removed and the index is shifted down by one. For
        // example, [camera.png, a, b] with which 2 becomes [a, b] with which 1, still pointing at
        // b.
        if (datas.get(0).equals("camera.png")) {
            datas.remove(0);

            whichImg--;
        }


        if (datas != null) {
            imgData = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                ImageView imageView = new ImageView(this);
                // Paths under /storage/ are loaded as local files. All other entries are treated
                // as names on the picture server and fall back to img_default when the load fails.
                if (datas.get(i).startsWith("/storage/")) {
                    Glide.with(this).load(datas.get(i)).into(imageView);
                } else {

                    Glide.with(this).load(Global.PicBaseURL + datas.get(i)).error(R.mipmap.img_default).into(imageView);
                }


                imgData.add(imageView);
            }
        }

        adapter = new PicAdapter(this, imgData);
        viewPager.setAdapter(adapter);
        // The label is set directly here because the page listener is attached only afterwards. It
        // adds one to convert the zero-based index into a page number.
        viewPager.setCurrentItem(whichImg);

        which.setText((whichImg + 1) + "");
        total.setText(datas.size() + "");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                which.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
