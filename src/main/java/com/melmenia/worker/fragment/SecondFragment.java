/*
 * Shows three buttons labelled with counts of accepted measure, install and repair orders, fetched
 * from the server and updated by results from the order list screens. The view is inflated once
 * and cached. lazyLoad fetches only when the view is ready and the base class visibility flag is
 * set, while onStart fetches again on every start. handleMessage writes the server counts into the
 * button labels, and onActivityResult overwrites a single label when a list screen returns with a
 * new number.
 */
package com.melmenia.worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melmenia.worker.R;
import com.melmenia.worker.activity.HasGetInstallOrderActivity;
import com.melmenia.worker.activity.HasGetMeasureOrderActivity;
import com.melmenia.worker.activity.HasGetRepairOrderActivity;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.LazyLoadBaseFragment;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 懒加载模式的Fragment B
 */

public class SecondFragment extends LazyLoadBaseFragment implements View.OnClickListener {
    /**
     * Set once the view and buttons exist, so lazyLoad never reaches the buttons before findView
     * has assigned them.
     */
    private boolean isPrepared = false;

    private View view;
    private Button measure;
    private Button install;
    private Button repair;

    /**
     * Last counts parsed from the server; a measure count of 3, for example, appears as "(3)"
     * after the measure label.
     */
    private int mesureCount;
    private int installCount;
    private int repairCount;


    public SecondFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls return it unchanged and skip the button
        // lookup and the load.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_second, container, false);
            findView(view);
            isPrepared = true;
            // Loads at once only if the fragment is already visible; the guard in lazyLoad turns
            // away the other case.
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
        // Needs both the built view and visibility; unlike ThirdFragment there is no once-only
        // flag, so every call that passes sends a new request.
        if (!isPrepared || !isVisible) {
            return;
        }
        getCountData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches again on every start, so counts refresh when the fragment returns to the
        // foreground; on a first start while visible, this follows the request already sent from
        // onCreateView.
        getCountData();
    }

    private void getCountData() {
        // When offline, no request is sent and only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String url = Global.baseURL + "bulu/worker/selectYijie";
            // The request carries no parameters; the map is posted empty.
            ArrayMap<String, String> netDatas = new ArrayMap<String, String>();

            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getCountData", "==" + result);
                    // A successful response goes straight to handleMessage, which changes the
                    // labels only when status is 0.
                    handleMessage(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=onError=", "=111login=" + ex.toString());

                    // On failure the labels keep their previous counts.
                    CommonTools.showToast(getActivity(), "加载失败!");
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            CommonTools.showToast(getActivity(), "网络不可用");
        }

    }

    private void handleMessage(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            // Any non-zero status leaves both the fields and the labels as they were.
            if (status == 0) {
                JSONObject data = json.getJSONObject("data");
                // Each getInt throws if its key is missing, so a reply lacking "weixiu" still
                // updates the first two fields but skips every label update below.
                mesureCount = data.getInt("celiang");
                installCount = data.getInt("anzhuang");
                repairCount = data.getInt("weixiu");

                measure.setText("测量订单(" + mesureCount + ")");
                install.setText("安装订单(" + installCount + ")");
                repair.setText("维修订单(" + repairCount + ")");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure://测量
                Intent measureOrderActivity = new Intent(getActivity(), HasGetMeasureOrderActivity.class);
                // All three buttons use request code 100; the result code sent back by each list
                // screen tells onActivityResult which label to update.
                startActivityForResult(measureOrderActivity, 100);
                break;
            case R.id.install://安装
                Intent installOrderActivity = new Intent(getActivity(), HasGetInstallOrderActivity.class);
                startActivityForResult(installOrderActivity, 100);
                break;
            case R.id.repair://维修
                Intent repairOrderActivity = new Intent(getActivity(), HasGetRepairOrderActivity.class);
                startActivityForResult(repairOrderActivity, 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a screen closed with no result set, changes nothing.
        if (data != null) {
            if (requestCode == 100) {
                // When the extra is missing, -100 is used and shown as the count.
                int number = data.getIntExtra("number", -100);
                // Result code 101 maps to measure, 201 to install and 301 to repair; for example,
                // code 201 with number 5 makes the install label read "(5)". Any other code is
                // ignored.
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
}
