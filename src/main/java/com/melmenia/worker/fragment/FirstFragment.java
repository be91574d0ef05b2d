/*
 * Shows three buttons that each open an order list screen for a result under request code 100.
 * When a screen returns, onActivityResult writes the count it reports onto the matching button.
 * The button fields are set in findView during onCreateView, before any click or result can use
 * them.
 */
package com.melmenia.worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melmenia.worker.R;
import com.melmenia.worker.activity.CanGetInstallActivity;
import com.melmenia.worker.activity.CanGetMeasureActivity;
import com.melmenia.worker.activity.CanGetRepairActivity;

/**
 * Tab "可接": one button per order kind, each opening the list of orders that can be taken.
 */
public class FirstFragment extends Fragment implements View.OnClickListener {

    private Button measure;
    private Button install;
    private Button repair;

    /**
     * Kept public and empty because the framework recreates fragments through the no-argument
     * constructor.
     */
    public FirstFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        // Must run before the view is returned so the listeners are attached and the fields are
        // non-null.
        findView(view);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure://测量
                Intent measureActivity = new Intent(getActivity(), CanGetMeasureActivity.class);
                // All three screens share request code 100; only the result code tells
                // onActivityResult which button to update.
                startActivityForResult(measureActivity, 100);
                break;
            case R.id.install://安装
                Intent installActivity = new Intent(getActivity(), CanGetInstallActivity.class);
                startActivityForResult(installActivity, 100);
                break;
            case R.id.repair://维修
                Intent repairActivity = new Intent(getActivity(), CanGetRepairActivity.class);
                startActivityForResult(repairActivity, 100);
                break;
            default:
                break;
        }
    }

    /**
     * The list screens return how many orders are left under result code 101 (measure), 201
     * (install) or 301 (repair) with the extra "number"; the count goes on that button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that closes without a result intent leaves every label unchanged.
        if (data != null && requestCode == 100) {
            // -100 is the fallback when the extra is missing, so such a reply shows "(-100)". For
            // example, resultCode 201 with number 3 gives "安装订单(3)".
            int number = data.getIntExtra("number", -100);
            if (resultCode == 101) {
                measure.setText("测量订单(" + number + ")");
            } else if (resultCode == 201) {
                install.setText("安装订单(" + number + ")");
            } else if (resultCode == 301) {
                repair.setText("维修订单(" + number + ")");
            }
        }
    }
}
