/*
 * Shows the worker's accepted measurement orders in a swipe list and handles the actions on each
 * row: opening goods details, navigating to the address, cancelling for a server-quoted penalty,
 * and reporting departure with a location fix. Each action posts to a backend endpoint through
 * NetConnectTools and updates the shared datas list in its callback, then notifies the adapter.
 * Departure is two-step: getLocation starts the location client, MyLocationListener receives the
 * fix, and startOrder sends it for the row stored in startPosition. The order list arrives through
 * the base class's handler in handMsg. Back navigation returns the remaining order count once the
 * user has confirmed a cancellation.
 */
package com.melmenia.worker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.mylhyl.crlayout.SwipeRefreshAdapterView;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.HasGetMeasureOrderAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnCancelOrderClickListener;
import com.melmenia.worker.interface_all.OnLeftOrRightClickListener;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HasGetMeasureOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener {
    private TopBarBuilder topBarBuilder;
    private SwipeRefreshRecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; positions passed by adapter callbacks index into it,
     * so removals and status changes here must be followed by notifyDataSetChanged.
     */
    private List<Order.DataBean> datas;
    private HasGetMeasureOrderAdapter adapter;
    /**
     * Doubles as an empty/error banner and a retry button; taps only refetch while isRetry is
     * true.
     */
    private RadioButton has_get_order_tip;
    /**
     * Set when a load fails or the network is down, cleared when the banner is tapped so one tap
     * triggers one reload.
     */
    private boolean isRetry;
    /**
     * Penalty most recently returned by getCancelMoney, read by showAlertDialog to build the
     * confirmation text.
     */
    private double money;
    private Dialog alertDialog;
    /**
     * Becomes true once a cancellation is confirmed; backIntent then reports the new order count
     * to the caller.
     */
    private boolean isReturnData;
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Row chosen for departure, saved before the asynchronous location request so startOrder and
     * handleStartOrder know which order to report and update.
     */
    private int startPosition;
    /**
     * When true, a successful load replaces the list instead of appending to it; set only by
     * onActivityResult.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view must be built before getData, because getData writes to has_get_order_tip on
        // its no-network path.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_get_measure);
        initView();
        getData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; no request is sent here.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onListLoad() {
        // Load-more likewise only clears the loading indicator.
        recyclerView.setLoading(false);
    }

    /**
     * 获取拒单的金额
     * @param position
     */
    private void getCancelMoney(final int position) {

        if (!NetworkUtils.isNetworkAvailable(HasGetMeasureOrderActivity.this)) {
            CommonTools.showToast(HasGetMeasureOrderActivity.this, "网络不可用");
            return;
        }

        // Asks the server what penalty cancelling this order would cost, before the user is asked
        // to confirm.
        String url = Global.baseURL + "bulu/worker/selectPenalties";
        ArrayMap<String, String> netDatas = new ArrayMap<>();
        netDatas.put("indentId",datas.get(position).getIndentId()+"");
        NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {

            @Override
            public void onSuccess(String result) {
                Log.e("=getCancelMoney=", "=result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 0 carries the penalty in data, for example 20 gives money 20.0;
                    // status 1 carries a message to show; any other status does nothing.
                    if (jsonObject.getInt("status") == 0) {
                        money = jsonObject.getDouble("data");
                        //弹出取消订单对话框
                        showAlertDialog(position);
                    } else if (jsonObject.getInt("status") == 1) {
                        CommonTools.getInstance().createOrderTipsDialog(HasGetMeasureOrderActivity.this, jsonObject.getString("message")).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("=getCancelMoney=", "=onError=");
                CommonTools.showToast(getBaseContext(), "获取数据失败");
            }

            @Override
            public void onFinished() {
                // Closes whatever loading dialog CommonTools currently holds, whether the request
                // succeeded or failed.
                CommonTools.getInstance().cancelDialog();

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the result can be set in backIntent; other keys return false
        // without reaching the superclass.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            backIntent();
            result = true;//不会继续向上传播
        }
        return result;
    }

    /**
     * 返回上一页
     */
    private void backIntent() {
        // Result code 101 with extra number is set only after a confirmed cancel; for example, if
        // two of five orders were removed the caller gets 3. Otherwise the activity finishes
        // without setting a result.
        if (isReturnData) {
            Intent intent = new Intent();
            intent.putExtra("number", datas.size());
            setResult(101, intent);

        }
        finish();
    }


    /**
     * 初始化View
     */
    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_has_get_measure_order))
                .setTitle("已接测量订单")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backIntent();
                    }
                });


        recyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerView);
        has_get_order_tip = (RadioButton) findViewById(R.id.has_get_order_tip);
        has_get_order_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRetry) {
                    isRetry = false;
                    has_get_order_tip.setVisibility(View.GONE);
                    getData();
                }
            }
        });
        recyclerView.setOnListLoadListener(this);
        recyclerView.setOnRefreshListener(this);//设置下拉刷新监听-
        final RecyclerView.LayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        // The list and adapter are created together once, so the adapter always holds the same
        // list object that the callbacks below read.
        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new HasGetMeasureOrderAdapter(this, datas);
        }
        adapter.setOnLookDescClickListener(new OnLookDescClickListener() {
            @Override
            public void OnLookDescClick(int position) {
                //查看货品描述
                Intent it = new Intent(HasGetMeasureOrderActivity.this, AllOrderGoodsActivity.class);
                it.putExtra("canAddRoom",true);
                it.putExtra("canLookDesc",true);
                // The order's status, phone and indentId go to the details screen; request code
                // 101 lets onActivityResult reload the list when that screen returns RESULT_OK.
                it.putExtra("orderType",datas.get(position).getStatus());
                it.putExtra("phone",datas.get(position).getPhone());
                it.putExtra("indentId",datas.get(position).getIndentId());
                startActivityForResult(it,101);
            }
        });

        adapter.setOnCancelOrderClickListener(new OnCancelOrderClickListener() {
            @Override
            public boolean OnCancelOrderClick(int position) {
                //取消订单
                getCancelMoney(position);
                return false;
            }
        });
        adapter.setOnLeftOrRightClickListener(new OnLeftOrRightClickListener() {
            @Override
            public boolean onLeftClick(int position) {
                //导航
                Intent it = new Intent(HasGetMeasureOrderActivity.this,ShowMapActivity.class);
                it.putExtra("city", datas.get(position).getCity());
                it.putExtra("address", datas.get(position).getAddress());
                startActivity(it);
                return false;
            }

            @Override
            public boolean onRightClick(int position) {
                //出发：定位后上报经纬度
                if (datas.get(position).getStatus()==5){
                    showToast("您已经出发，不能重复点击！");
                }else{
                    // The row is stored in a field because the location result arrives later in
                    // MyLocationListener, which has no position argument.
                    startPosition=position;
                    getLocation();
                }
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void getLocation() {
        // This loading dialog stays up across the location request and the upload; it is closed by
        // startOrder's callbacks or by the listener's failure path.
        CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
        // Any earlier client is stopped first so that only the new client delivers fixes to the
        // shared listener.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }


    /**
     * 取消订单对话框
     *
     * @param position
     */
    private void showAlertDialog(final int position) {
        LayoutInflater inflater = LayoutInflater.from(HasGetMeasureOrderActivity.this);
        View v = inflater.inflate(R.layout.layout_cancel_order, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.alertdialog);
        Button cancle = (Button) v.findViewById(R.id.btnCancle);
        Button sure = (Button) v.findViewById(R.id.btnSure);
        TextView tips= (TextView) v.findViewById(R.id.tips);
        // Builds the prompt from the fetched penalty; a value of 20.5 reads as 放弃订单将扣除20.5元.
        tips.setText("放弃订单将扣除"+money+"元，是否确定放弃该订单？");
        //对话框
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is sent before the dialog closes; isReturnData is set at
                // confirmation, before the server's reply arrives.
                cancelOrder(position);
                if (alertDialog.isShowing()) {
                    isReturnData = true;
                    alertDialog.dismiss();
                }

            }
        });
        alertDialog = new Dialog(HasGetMeasureOrderActivity.this, R.style.textDialogStyle);
        // The dialog's content is the inner alertdialog layout found in the inflated view, not the
        // inflated root.
        alertDialog.setCancelable(true);
        alertDialog.setContentView(layout);
        alertDialog.show();
    }

    /**
     * 获取订单信息
     */
    private void getData() {

        // Without a network the retry banner is shown and no request is made; tapping the banner
        // calls this method again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.showToast(HasGetMeasureOrderActivity.this, "网络不可用");
            has_get_order_tip.setVisibility(View.VISIBLE);
            has_get_order_tip.setText("网络异常,请轻触屏幕重试!");
            isRetry = true;
            return;
        }
        CommonTools.getInstance().createLoadingDialog(HasGetMeasureOrderActivity.this, "请稍等...").show();
        String url = Global.baseURL + "bulu/worker/YesBinding";
        ArrayMap<String, String> netDatas = new ArrayMap<>();
        // Type 0 is the only parameter sent; the server decides which orders this worker has
        // accepted.
        netDatas.put("type", "0");
        NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
            @Override
            public void onSuccess(String result) {
                Log.e("=getData=", "=result=" + result);
                // The raw response is passed to the base class's handler with what set to -1, and
                // handMsg below is the override that parses it.
                handler.send(-1, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("=getData=", "=onError=");
                CommonTools.getInstance().cancelDialog();
                has_get_order_tip.setVisibility(View.VISIBLE);
                has_get_order_tip.setText("网络异常,请轻触屏幕重试!");
                // A failed load arms the retry banner just like the no-network case.
                isRetry = true;

            }

            @Override
            public void onFinished() {
                CommonTools.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 取消订单
     *
     * @param position
     */
    private void cancelOrder(final int position) {
        if (!NetworkUtils.isNetworkAvailable(HasGetMeasureOrderActivity.this)) {
            CommonTools.showToast(HasGetMeasureOrderActivity.this, "网络不可用");
            return;
        }

        CommonTools.getInstance().createLoadingDialog(HasGetMeasureOrderActivity.this, "请稍等...").show();
        String url = Global.baseURL + "bulu/worker/updateWallet";
        ArrayMap<String, String> netDatas = new ArrayMap<>();
        // The row is identified by the position captured when the dialog was opened, and that same
        // position is removed on success.
        netDatas.put("indentId", datas.get(position).getIndentId()+"");
        NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {

            @Override
            public void onSuccess(String result) {
                Log.e("=cancelOrder=", "=result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 0) {
                        CommonTools.showToast(HasGetMeasureOrderActivity.this, "取消成功!");
                        // On success data holds the worker's updated credit, stored through
                        // UserPreference as a string before the row is removed.
                        UserPreference.getInstance(HasGetMeasureOrderActivity.this).storeCredit(jsonObject.getInt("data")+"");
                        datas.remove(position);
                        adapter.notifyDataSetChanged();
                    } else if (jsonObject.getInt("status") == 1) {
                        CommonTools.getInstance().createOrderTipsDialog(HasGetMeasureOrderActivity.this, jsonObject.getString("message")).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("=cancelOrder=", "=onError=");
                CommonTools.getInstance().cancelDialog();
                CommonTools.showToast(getBaseContext(), "获取数据失败");
            }

            @Override
            public void onFinished() {
                CommonTools.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 开始接单
     */
    private void startOrder(double longitude, double latitude) {
        // The loading dialog opened in getLocation is still showing, so it must be closed here as
        // well when the upload is skipped.
        if (!NetworkUtils.isNetworkAvailable(HasGetMeasureOrderActivity.this)) {
            CommonTools.showToast(HasGetMeasureOrderActivity.this, "网络不可用");
            CommonTools.getInstance().cancelDialog();
            return;
        }

        String url = Global.baseURL + "bulu/worker/insertJingwei";
        ArrayMap<String, String> netDatas = new ArrayMap<>();
        netDatas.put("indentId",datas.get(startPosition).getIndentId()+"");
        // Longitude is sent as jingdu and latitude as weidu, each converted with string
        // concatenation.
        netDatas.put("jingdu",longitude+"");
        netDatas.put("weidu",latitude+"");
        NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {

            @Override
            public void onSuccess(String result) {
                Log.e("=startOrder=", "=result=" + result);
                handleStartOrder(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("=startOrder=", "=onError=");
                CommonTools.getInstance().cancelDialog();
                CommonTools.showToast(getBaseContext(), "获取数据失败");
            }

            @Override
            public void onFinished() {
                CommonTools.getInstance().cancelDialog();
            }
        });

    }

    /**
     * 处理接单的返回
     * @param result
     */
    private void handleStartOrder(String result) {
        // Status 0 marks the stored row as status 5 so the departure button refuses repeat taps;
        // status 1 shows the server's message.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 0) {
                datas.get(startPosition).setStatus(5);
                adapter.notifyDataSetChanged();

            } else if (jsonObject.getInt("status") == 1) {
                CommonTools.getInstance().createOrderTipsDialog(HasGetMeasureOrderActivity.this, jsonObject.getString("message")).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void handMsg(int what, String result) {
        // Response codes: status 0 parses the whole body as Order with Gson; any other status
        // clears the list and shows the empty-content banner.
        super.handMsg(what, result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 0) {
                has_get_order_tip.setVisibility(View.GONE);
                Gson gson = new Gson();
                Order order = gson.fromJson(result, Order.class);
                // An empty data array with status 0 leaves the current list as it is; for example,
                // on first load the list stays empty and no banner is shown.
                if (order.getData().size() != 0) {
                    if (isRefresh) {
                        // Only reloads triggered by onActivityResult clear the old rows; the first
                        // load appends to the initially empty list.
                        datas.clear();
                    }
                    datas.addAll(order.getData());
                    adapter.notifyDataSetChanged();
                }
            } else {
                datas.clear();
                adapter.notifyDataSetChanged();
                has_get_order_tip.setVisibility(View.VISIBLE);
                has_get_order_tip.setText("暂无内容!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload happens only when the details screen started with request 101 returns RESULT_OK.
        if (requestCode==101){
            if (resultCode==RESULT_OK){
                isRefresh=true;
                getData();
            }
        }
    }

    /**
     * Receives fixes from the client started in getLocation; each fix, valid or not, stops the
     * client so only one upload happens per tap.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a coordinate equal to Double.MIN_VALUE is treated as a failed
            // fix: the client stops, the loading dialog closes and the user is told to check
            // location settings.
            if (location == null || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                mLocationClient.stop();
                CommonTools.getInstance().cancelDialog();
                showToast("定位失败，请检查定位设置");
                return;
            }
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            Log.e("=longitude=" + longitude, "=latitude=" + latitude);
            mLocationClient.stop();
            // The position used by startOrder is the one saved in startPosition when the button
            // was tapped.
            startOrder(longitude,latitude);
        }
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped when the activity is destroyed, so no fix is delivered
        // after that point.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
