/*
 * Shows three buttons that open the completed measure, install and repair order screens without
 * waiting for a result. The layout and buttons are built once and cached, and lazyLoad only
 * records the first visible load.
 */
package com.melmenia.worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melmenia.worker.R;
import com.melmenia.worker.activity.HasCompleteInstallActivity;
import com.melmenia.worker.activity.HasCompleteMeasureActivity;
import com.melmenia.worker.activity.HasCompleteRepairActivity;
import com.melmenia.worker.main.LazyLoadBaseFragment;

/**
 * 懒加载模式的Fragment B
 */

public class ThirdFragment extends LazyLoadBaseFragment implements View.OnClickListener {
    private boolean isPrepared = false;
    /**
     * Makes lazyLoad get past its guard at most once in the fragment's lifetime.
     */
    private boolean mHasLoadedOnce = false;
    private View view;
    private Button measure;
    private Button install;
    private Button repair;


    public ThirdFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached after the first inflation, so buttons and listeners are set up only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_third, container, false);
            findView(view);
            isPrepared = true;
            lazyLoad();
        }
        return view;
    }

    private void findView(View view) {
        measure = (Button) view.findViewById(R.id.measure);
        measure.setOnClickListener(this);
        install = (Button) view.findViewById(R.id.install);
        install.setOnClickListener(this);
        repair = (Button) view.findViewById(R.id.repair);
        repair.setOnClickListener(this);
    }

    /**
     * Fragment状态更新
     */
    @Override
    public void stateUpdate() {

    }

    @Override
    protected void lazyLoad() {
        // Passes only when the view is built, the base class reports the fragment visible, and no
        // earlier call got through.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        // Nothing is fetched here; the flag is set so that later calls return early.
        mHasLoadedOnce = true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure://测量
                Intent measureOrderActivity = new Intent(getActivity(), HasCompleteMeasureActivity.class);
                // Started with plain startActivity, so unlike SecondFragment nothing on this
                // screen changes when the opened screen closes.
                startActivity(measureOrderActivity);
                break;
            case R.id.install://安装
                Intent installOrderActivity = new Intent(getActivity(), HasCompleteInstallActivity.class);
                startActivity(installOrderActivity);
                break;
            case R.id.repair://维修
                Intent repairOrderActivity = new Intent(getActivity(), HasCompleteRepairActivity.class);
                startActivity(repairOrderActivity);
                break;
            default:
                break;
        }
    }

}
