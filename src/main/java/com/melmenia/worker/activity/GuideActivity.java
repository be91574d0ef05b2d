/*
 * Shows two guide pages, software use and construction, in a ViewPager with a tab bar linked to
 * it. onCreate binds the views first, because initView uses bar and viewpager directly. initView
 * builds the fragment list, gives it to a ViewPagerAdapter, links the bar to the pager with the
 * titles in titles2, and selects the first page. initData is empty.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmenia.worker.R;
import com.melmenia.worker.adapter.ViewPagerAdapter;
import com.melmenia.worker.fragment.GuideOneFragment;
import com.melmenia.worker.fragment.GuideTwoFragment;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.views.Bar.NavitationLayout;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private TopBarBuilder topBarBuilder;
    // viewPager自定义Adapter
    private ViewPagerAdapter viewPagerAdapter;
    @Bind(R.id.bar)
    NavitationLayout bar;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    //两个tab对应的fragment集合
    private List<Fragment> fragments;
    //viewPager的标题文字数组
    private String titles2[] = {"软件使用指南", "施工指南"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_guide)).setTitle("操作指南").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        // initView runs once per onCreate, so the list holds exactly the two guide fragments.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        //软件使用指南
        GuideOneFragment oneFragment = new GuideOneFragment();
        fragments.add(oneFragment);
        //施工指南
        GuideTwoFragment twoFragment = new GuideTwoFragment();
        fragments.add(twoFragment);
        // getSupportFragmentManager ties the pages to this activity's support fragment manager.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(viewPagerAdapter);
        //页卡和ViewPager绑在一起 联动
        bar.setViewPager(this, titles2, viewpager,
                R.color.color_333333, R.color.color_1f9a85, 16, 16, 0, 0, true);

        //设置最下方分割线
        bar.setBgLine(this, 1, R.color.color_e4e4e4);
        //设置滑动远动条条
        bar.setNavLine(this, 3, R.color.color_1f9a85, 0);
        //初始显示为 软件使用指南
        viewpager.setCurrentItem(0);
    }


}
