/*
 * Lets a worker pick working areas shown as toggleable chips in a FlowLayout. The "where" extra
 * picks the source: "change" and "register" load the city's areas from the server, all unselected;
 * "workerinfo" builds them from passed lists and preselects the worker's own. datas holds one bean
 * per chip, in the same order as area_show's children, and a tap flips both. Confirm gathers the
 * selected beans into json. Depending on the mode, it posts them to the server or returns them as
 * the "json" result extra.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnTextViewItemClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.WorkerInfoBean;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.FlowLayout;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkingAreaSelectActivity extends BaseActivity {

    /**
     * 区域多选
     */
    @Bind(R.id.area_show)
    public FlowLayout area_show;

    /**
     * 刷新按钮
     */
    @Bind(R.id.refresh)
    public TextView refresh;

    /**
     * 确定按钮
     */
    @Bind(R.id.confirm)
    public TextView confirm;

    /**
     * Holds the subset of datas selected at the last confirm. It is used both as the request body
     * in updateWorkArea and as the source of push tags in JPushSetTag. It is also put into the
     * result intent.
     */
    private ArrayList<WorkerInfoBean.DataBean.WorkerSpacesBean> json = new ArrayList<>();

    /**
     * 区域集合
     */
    private List<WorkerInfoBean.DataBean.WorkerSpacesBean> datas;

    /**
     * 省级,市级
     */
    private String province, city;
    /**
     * change:由修改工作地点进来
     * register:通过注册进来,显示注册默认区域
     */
    private String where;

    /**
     * 全部的区域
     */
    private ArrayList<WorkerInfoBean.DataBean.AreaBean> area;

    /**
     * 拥有的工作区域
     */
    private ArrayList<WorkerInfoBean.DataBean.WorkerSpacesBean> workerSpaces;

    /**
     * 服务端可以修改区域
     * 0不能修改
     * 1可以修改
     */
    private String isCanChange;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_area_select);

        ButterKnife.bind(this);
        Intent intent = getIntent();
        where = intent.getStringExtra("where");
        // datas must exist before either branch, because parseData fills it directly and the
        // initArea callback clears and refills it.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // "change" and "register" load the same way. Both need the "city" extra, since initArea
        // sends it as the "shi" parameter.
        if ("change".equals(where)) {
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            initArea();
        } else if ("register".equals(where)) {
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            initArea();
        } else if ("workerinfo".equals(where)) {
            // parseData loops over both lists, so in this mode both the "area" and "workerSpaces"
            // extras must be present, or it throws NullPointerException.
            area = (ArrayList<WorkerInfoBean.DataBean.AreaBean>) intent.getSerializableExtra("area");
            workerSpaces = (ArrayList<WorkerInfoBean.DataBean.WorkerSpacesBean>) intent.getSerializableExtra("workerSpaces");
            isCanChange = intent.getStringExtra("isCanChange");
            parseData();
        }
        // In "workerinfo" mode the chips already exist at this point. In the network modes they
        // appear only once the initArea callback runs. An unknown "where" leaves datas empty and
        // shows no chips.
        initView();
    }

    /**
     * 分析出拥有的区域
     */
    private void parseData() {
        // Builds one chip bean per entry of area, keeping area's order, and marks it selected when
        // its code is among the worker's codes. For example, worker codes [A, C] and areas [A, B,
        // C] give A selected, B unselected and C selected.
        datas.clear();
        ArrayList<String> workerCode = new ArrayList<>();
        for (WorkerInfoBean.DataBean.WorkerSpacesBean w : workerSpaces) {
            workerCode.add(w.getWorkerSpaceCode());
        }

        for (WorkerInfoBean.DataBean.AreaBean a : area) {
            if (workerCode.contains(a.getCode())) {
                //选中的
                datas.add(new WorkerInfoBean.DataBean.WorkerSpacesBean(a.getName(), a.getCode(), true));
            } else {
                //未选中的
                datas.add(new WorkerInfoBean.DataBean.WorkerSpacesBean(a.getName(), a.getCode(), false));
            }
        }
        // addView starts by removing the old chips, so calling parseData again replaces the chips
        // rather than appending to them.
        addView();
    }


    private void initView() {
        new TopBarBuilder(findViewById(R.id.title_working_area_select))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setTitle("选择工作区域");

        // The position comes from the FlowLayout and is used as an index into both datas and
        // area_show's children. This only holds because addView builds the children in datas
        // order.
        area_show.setOnTextViewItemClickListener(new OnTextViewItemClickListener() {
            @Override
            public boolean OnTextViewItemClick(int position) {
                area_show.requestDisallowInterceptTouchEvent(true);

                TextView view = (TextView) area_show.getChildAt(position);
                // The style is picked from the state before the toggle. A chip that was selected
                // is repainted grey with the no-select drawable, and then its flag is flipped to
                // false below.
                if (datas.get(position).isSelected()) {
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_no_select));
                    view.setTextColor(getResources().getColor(R.color.gray_normal));
                } else {
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_yes_select));
                    view.setTextColor(getResources().getColor(R.color.white));
                }
                datas.get(position).setSelected(!datas.get(position).isSelected());
                return true;
            }
        });
    }

    @OnClick({R.id.refresh, R.id.confirm})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.refresh:
                initArea();
                break;
            case R.id.confirm:
                // Cleared first so that pressing confirm again after changing the selection does
                // not keep beans from the earlier press.
                json.clear();
                for (WorkerInfoBean.DataBean.WorkerSpacesBean b : datas) {
                    if (b.isSelected()) {
                        json.add(b);
                    }
                }

                // In "workerinfo" mode isCanChange decides. "1" first asks the user to accept a
                // 30-day lock. "0" shows a notice and closes the screen. Any other value,
                // including null, does nothing.
                if ("workerinfo".equals(where)) {
                    //直接修改
                    if ("1".equals(isCanChange)) {
                        CommonTools.getInstance().createAlertDialog(this, "确认修改后30天内将不能再次修改地址或工作区域，是否继续?", "取消", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonTools.getInstance().cancelAlertDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击确定
                                if (json.size() <= 0) {
                                    showToast("请至少选择一个区域");
                                } else {
                                    CommonTools.getInstance().cancelAlertDialog();
                                    updateWorkArea();
                                }
                            }
                        }).show();
                    } else if ("0".equals(isCanChange)) {
                        CommonTools.getInstance().createSingleDialog(this, "距离上次修改不足30天,不能修改!", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonTools.getInstance().cancelSingleDialog();
                                finish();
                            }
                        }).show();
                    }
                } else if ("change".equals(where)) {
                    // Coming from the change-location flow, the selection is sent to the server at
                    // once, with no lock warning.
                    if (json.size() <= 0) {
                        showToast("请至少选择一个区域");
                    } else {
                        updateWorkArea();
                    }
                } else {
                    // Covers "register" and any other mode. No request is sent; the selection goes
                    // back to the caller, which receives the same "json" extra as after a
                    // successful update.
                    if (json.size() <= 0) {
                        showToast("请至少选择一个区域");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("json", json);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * 修改工作区域
     */
    private void updateWorkArea() {
        // When the network is unavailable, only a toast is shown; nothing is sent and the screen
        // stays open.
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍候...").show();
            ArrayMap<String, String> dataMap = new ArrayMap<>();

            Gson gson = new Gson();
            // The whole selected bean list is serialized by Gson into a JSON array string and sent
            // as the single "workerSpaces" form field.
            String spaces = gson.toJson(json);//区域集合
            dataMap.put("workerSpaces", spaces);

            NetConnectTools.getInstance().postData(Global.CHANGE_WORKER_AREA, dataMap, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("==WorkingAreaSelectActivityonSuccess==", result);
                    // The loading dialog is dismissed before parsing, so it closes even if the
                    // response cannot be read.
                    CommonTools.getInstance().cancelDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only status 0 counts as success. Any other status gives no message and
                        // leaves the screen open for another try. Parse errors are only printed.
                        if (jsonObject.getInt("status") == 0) {
                            showToast("修改成功");

                            //设置区域标签
                            JPushSetTag();

                            // On success the caller gets the same "json" result as in the register
                            // path, after the push tags have been set from the new selection.
                            Intent intent = new Intent();
                            intent.putExtra("json", json);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("==WorkingAreaSelectActivityonError==", ex.toString());
                    CommonTools.getInstance().cancelDialog();
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            showToast("网络不可用");
        }
    }

    /**
     * 设置区域标签
     */
    private void JPushSetTag() {
        // Tags are the selected area codes; the HashSet collapses any duplicate codes into one
        // tag.
        Set<String> set = new HashSet<>();
        for (WorkerInfoBean.DataBean.WorkerSpacesBean w : json) {
            set.add(w.getWorkerSpaceCode());
        }
        // The tag set is passed through in one call. The callback only logs the returned code and
        // message, so a failed tag update does not reach the user.
        JPushInterface.setAliasAndTags(this, null, set, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.e("=i=" + i, "=s=" + s);
            }
        });
    }

    /**
     * 获取市级下的区域
     */
    private void initArea() {
        // Used both at start-up and by the refresh button. With no network it only shows a toast
        // and leaves the current chips as they are.
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "加载中...").show();
            ArrayMap<String, String> dataMap = new ArrayMap<>();
            dataMap.put("shi", city);
            NetConnectTools.getInstance().postData(Global.WORKER_AREA, dataMap, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("==WorkingAreaSelectActivityonSuccess==", result);
                    CommonTools.getInstance().cancelDialog();
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        if (jsonObj.getInt("status") == 0) {
                            JSONArray array = jsonObj.getJSONArray("data");

                            // Refilled from scratch with every area unselected, so a refresh drops
                            // any selections made so far.
                            datas.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // The casts require "name" and "code" to be JSON strings. Any
                                // other type throws ClassCastException, which the catch below
                                // turns into showing the refresh button.
                                datas.add(new WorkerInfoBean.DataBean.WorkerSpacesBean(
                                        (String) jsonObject.get("name"), (String) jsonObject.get("code"), false));
                            }

                            addView();
                        } else {
                            // A non-zero status keeps the old chips and shows the refresh button
                            // so the user can retry.
                            refresh.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        refresh.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("==WorkingAreaSelectActivityonError==", ex.toString());
                    CommonTools.getInstance().cancelDialog();
                    // Network failure also dismisses the loading dialog and shows the refresh
                    // button.
                    refresh.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            showToast("网络不可用");
        }
    }

    /**
     * 添加区域标签
     */
    private void addView() {
        // 清除旧标签,保证子控件位置与datas一致
        area_show.removeAllViews();
        // Each chip gets the same look as the tap handler in initView: white text on the selected
        // drawable, or grey text on the unselected one. This keeps a chip's look and its flag in
        // step until it is tapped.
        for (int i = 0; i < datas.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.text, null);
            textView.setText(datas.get(i).getWorkerSpace());

            //设置选中与未选中的不同
            if (datas.get(i).isSelected()) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_yes_select));
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_no_select));
                textView.setTextColor(getResources().getColor(R.color.gray_normal));
            }

            area_show.addView(textView);
        }
    }
}
