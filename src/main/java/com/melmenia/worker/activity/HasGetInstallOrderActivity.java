/*
 * Lists the worker's accepted install orders and handles each row's actions: cancelling, opening
 * details, showing the map and starting the job. The list comes from a server call that runs on
 * create and again when the detail screen returns RESULT_OK; the reply reaches handMsg through the
 * inherited handler. Cancelling takes three steps: fetch the penalty into money, ask for
 * confirmation in a dialog, then post the cancellation and remove the row. Starting stores the row
 * in startPosition, gets one Baidu location fix, posts the coordinates and marks the row with
 * status 5. Back returns code 201 with the number of rows left.
 */
package com.melmenia.worker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.melmenia.worker.adapter.HasGetInstallOrderAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息列表
 */
public class HasGetInstallOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener {


    private SwipeRefreshRecyclerView recyclerView;
    private HasGetInstallOrderAdapter adapter;
    /**
     * Created once in initView and handed to the adapter, so later updates must change this list
     * in place rather than replace it.
     */
    private List<Order.DataBean> datas;
    private TopBarBuilder topBarBuilder;
    private Dialog alertDialog;
    /**
     * Penalty from the last getCancelMoney reply, read when showAlertDialog builds its message.
     */
    private double money;
    private RadioButton has_get_order_tip;
    /**
     * Set only when loading failed, so tapping the tip retries only after a failure and not while
     * it shows the empty text.
     */
    private boolean isRetry;
    /**
     * Set when the cancel is confirmed but never read in the shown code.
     */
    private boolean isReturnData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_install_order);
        // initView must run first, because getData's offline branch and the later reply handling
        // use the tip view, list and adapter that it sets up.
        initView();
        getData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only hides the indicator and does not reload the list.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onListLoad() {
        // Load-more likewise just stops the loading state, since the whole list comes from one
        // request.
        recyclerView.setLoading(false);
    }

    /**
     * 获取放弃订单需要扣款的钱数
     */
    private void getCancelMoney(final int position) {
        // Does not show a loading dialog itself, though onFinished still calls cancelDialog on the
        // shared CommonTools instance.
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url            = Global.baseURL + "bulu/worker/selectPenalties";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", datas.get(position).getIndentId() + "");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getCancelMoney=", "=result=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Status 0 carries the penalty amount in data, and status 1 carries a
                        // message for the user; any other status is ignored silently.
                        if (jsonObject.getInt("status") == 0) {
                            money = jsonObject.getDouble("data");
                            // The dialog is opened only after the amount is stored, so its text
                            // shows this reply's penalty and not an old one.
                            showAlertDialog(position);
                        } else if (jsonObject.getInt("status") == 1) {
                            CommonTools.getInstance().createOrderTipsDialog(HasGetInstallOrderActivity.this, jsonObject.getString("message")).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, and the user sees nothing.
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
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            CommonTools.showToast(this, "网络不可用");
        }
    }

    /**
     * 网络获取数据
     */

    private void getData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url            = Global.baseURL + "bulu/worker/YesBinding";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            // Always asks for type 1 and sends no paging values, so each call fetches the whole
            // list.
            netDatas.put("type", "1");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getData=", "=result=" + result);
                    // Hands the raw text to the inherited handler with code -1 instead of parsing
                    // it here; handMsg below does the parsing.
                    handler.send(-1, result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    has_get_order_tip.setVisibility(View.VISIBLE);
                    has_get_order_tip.setText("网络异常,请轻触屏幕重试!");
                    // Lets a tap on the tip view start getData again.
                    isRetry = true;
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            CommonTools.showToast(this, "网络不可用");
            has_get_order_tip.setVisibility(View.VISIBLE);
            has_get_order_tip.setText("网络异常,请轻触屏幕重试!");
            // Offline gets the same retry tip as a failed request, so the user can tap to try
            // again once the network is back.
            isRetry = true;
        }
    }

    @Override
    protected void handMsg(int what, String result) {
        // The what code is not checked, so every message given to this handler is parsed as an
        // order-list reply.
        super.handMsg(what, result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 0) {
                has_get_order_tip.setVisibility(View.GONE);
                Gson  gson  = new Gson();
                Order order = gson.fromJson(result, Order.class);
                // A success reply with an empty data array clears the current rows and shows the
                // empty tip.
                if (order.getData().size() != 0) {
                    // Clears and refills the list that the adapter holds, instead of assigning a
                    // new one, so the adapter sees the new rows.
                    datas.clear();
                    datas.addAll(order.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    has_get_order_tip.setVisibility(View.VISIBLE);
                    has_get_order_tip.setText("暂无内容!");
                }
            } else {
                // Any status other than 0 empties the list and shows the empty tip, the same as a
                // success with no data.
                datas.clear();
                adapter.notifyDataSetChanged();
                has_get_order_tip.setVisibility(View.VISIBLE);
                has_get_order_tip.setText("暂无内容!");
            }
        } catch (JSONException e) {
            // If the JSON fails to parse, the current rows stay on screen and the tip is left as
            // it was.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; for other keys the method returns false without calling
        // super.
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backIntent();
                flag = true;
                break;
        }
        return flag;
    }

    private void backIntent() {
        Intent intent = new Intent();
        // Result code 201 carries the number of orders still listed, which drops after each
        // successful cancel.
        intent.putExtra("number",datas.size());
        setResult(201,intent);
        finish();
    }

    private LocationClient    mLocationClient = null;
    /**
     * One listener object is created here and registered again on every new LocationClient made in
     * getLocation.
     */
    private BDLocationListener myListener     = new MyLocationListener();

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_has_get_install_order)).setTitle("已接安装订单")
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
        recyclerView.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter is made only together with the list, so both always refer to the same list
        // instance.
        if (datas == null) {
            datas = new ArrayList<Order.DataBean>();
            adapter = new HasGetInstallOrderAdapter(this, datas);
        }
        adapter.setOnCancelOrderClickListener(new OnCancelOrderClickListener() {
            @Override
            public boolean OnCancelOrderClick(int position) {
                // Cancelling starts with the penalty lookup; the confirm dialog opens only when
                // that lookup returns status 0.
                getCancelMoney(position);
                return false;
            }
        });
        adapter.setOnLookDescClickListener(new OnLookDescClickListener() {
            @Override
            public void OnLookDescClick(int position) {
                Intent it = new Intent(HasGetInstallOrderActivity.this, HasGetInstallOrderGoodsDetailActivity.class);
                it.putExtra("showUpImg", true);
                it.putExtra("data", (Serializable) datas.get(position));
                // Request code 101 connects to onActivityResult, which reloads the list when the
                // detail screen returns RESULT_OK.
                startActivityForResult(it, 101);
            }
        });
        adapter.setOnLeftOrRightClickListener(new OnLeftOrRightClickListener() {
            @Override
            public boolean onLeftClick(int position) {
                Intent it = new Intent(HasGetInstallOrderActivity.this, ShowMapActivity.class);
                // Passes two places: the base and detail address under the qu-prefixed keys, and
                // the order's city and address under the plain keys.
                it.putExtra("twoAddress",true);
                it.putExtra("quCity",datas.get(position).getBaseAddress());
                it.putExtra("quAddress",datas.get(position).getDetailAddress());
                it.putExtra("city",datas.get(position).getCity());
                it.putExtra("address",datas.get(position).getAddress());
                startActivity(it);
                return false;
            }

            @Override
            public boolean onRightClick(int position) {

                // Status 5 is what handleStartOrder sets after a successful start, so a row can be
                // started only once.
                if (datas.get(position).getStatus() == 5){
                    showToast("您已经出发，不能重复点击！");
                }else {
                    // Saved in a field because the location callback does not receive a position;
                    // startOrder reads it once the fix arrives.
                    startPosition = position;
                    getLocation();
                }

                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private int startPosition;

    /**
     * 获取定位信息
     */
    private void getLocation() {
        // This loading dialog stays open across the location request and is closed either on
        // location failure or in startOrder's callbacks.
        CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
        if (mLocationClient != null) {
            // Stops any client left running from an earlier tap before it is replaced, so two
            // clients do not report at once.
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        mLocationClient.start();  //启动定位


    }

    /**
     * 对话框显示
     */
    private void showAlertDialog(final int position) {
        View           v           = LayoutInflater.from(this).inflate(R.layout.layout_cancel_order, null);
        RelativeLayout layout      = (RelativeLayout) v.findViewById(R.id.alertdialog);
        final Button   btnCancle   = (Button) v.findViewById(R.id.btnCancle);
        final Button   btnSure     = (Button) v.findViewById(R.id.btnSure);
        final TextView tips        = (TextView) v.findViewById(R.id.tips);
        // Uses the money field, which getCancelMoney set just before it called this method.
        tips.setText("放弃订单将扣除" + money + "元。是否确定放弃该订单？");
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners read the alertDialog field, which is assigned below before the
                // dialog is shown and so before any click.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request starts before the dialog is dismissed; the row index is the
                // one captured when the user tapped cancel.
                cancelOrder(position);
                if (alertDialog.isShowing()) {
                    isReturnData = true;
                    alertDialog.dismiss();
                }

            }
        });

        alertDialog = new Dialog(this, R.style.textDialogStyle);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(layout);
        alertDialog.show();

    }

    /**************************************根据坐标开始接单********************************************/
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location, or a coordinate equal to Double.MIN_VALUE, counts as no fix; the
            // client is then stopped and the loading dialog closed.
            if (location == null || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                mLocationClient.stop();
                CommonTools.getInstance().cancelDialog();
                showToast("定位失败，请检查定位设置");
                return;
            }
            double longitude = location.getLongitude();
            double latitude  = location.getLatitude();
            // Stopping after the first good fix makes each start tap a one-shot location request.
            mLocationClient.stop();
            startOrder(longitude, latitude);
            Log.e("=longitude=" + longitude, "=latitude=" + latitude);
        }
    }

    private void startOrder(double longitude, double latitude) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url            = Global.baseURL + "bulu/worker/insertJingwei";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            // The row comes from startPosition, so this uses whichever row was tapped most
            // recently before the fix arrived.
            netDatas.put("indentId", datas.get(startPosition).getIndentId() + "");
            netDatas.put("jingdu", longitude + "");
            netDatas.put("weidu", latitude + "");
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
        } else {
            // The loading dialog from getLocation is still open here, so the offline branch must
            // close it itself.
            CommonTools.getInstance().cancelDialog();
            CommonTools.showToast(this, "网络不可用");
        }
    }

    private void handleStartOrder(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 0) {
                // Only the local copy is marked as started (status 5), which makes onRightClick
                // refuse a second start without a reload.
                datas.get(startPosition).setStatus(5);
                adapter.notifyDataSetChanged();
            } else if (jsonObject.getInt("status") == 1) {
                CommonTools.getInstance().createOrderTipsDialog(this, jsonObject.getString("message")).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**************************************根据坐标开始接单********************************************/

    /**
     * 取消订单接口
     */
    private void cancelOrder(final int position) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url            = Global.baseURL + "bulu/worker/updateWallet";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", datas.get(position).getIndentId() + "");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=cancelOrder=", "=result=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("status") == 0) {
                            CommonTools.showToast(HasGetInstallOrderActivity.this, "取消成功!");
                            // On success, data holds the worker's new credit value, which is
                            // stored as a string in the user preferences.
                            UserPreference.getInstance(HasGetInstallOrderActivity.this).storeCredit("" + jsonObject.getInt("data"));
                            // Removes by the index captured when cancel was tapped; if the list
                            // changed before the reply arrived, a different row would be removed.
                            datas.remove(position);
                            if (datas.size() == 0) {
                                has_get_order_tip.setVisibility(View.VISIBLE);
                                // The empty tip is shown only when the last row is gone, so the
                                // screen is not left blank.
                                has_get_order_tip.setText("暂无内容");
                            }
                            // Other statuses produce no message, and the row stays.
                            adapter.notifyDataSetChanged();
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
        } else {
            CommonTools.showToast(this, "网络不可用");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen, requested with 101, triggers a full
        // reload.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Stops any running location client so no fix is delivered after the activity is gone.
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
