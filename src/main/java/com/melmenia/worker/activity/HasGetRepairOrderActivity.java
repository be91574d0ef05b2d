/*
 * Shows a worker's accepted repair orders in a swipe list and runs the actions on each order.
 * getData posts a list request and passes the reply to handMsg, which refills the list that the
 * adapter also holds. Starting out on an order runs getLocation, then the location listener, then
 * startOrder, and finally handMsg, which marks that row as departed. Giving up an order first
 * fetches the penalty, asks for confirmation in a dialog, then posts the cancellation and drops
 * the row. Replies that change the screen reach handMsg tagged with a Constants value that picks
 * the branch, and several steps share startPosition, money and the dialogs as fields.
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
import android.widget.EditText;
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
import com.melmenia.worker.adapter.HasGetRepairOrderAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnCancelOrderClickListener;
import com.melmenia.worker.interface_all.OnLeftOrRightClickListener;
import com.melmenia.worker.interface_all.OnRecyclerViewItemClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.main.Constants;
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
 * Serves as its own refresh and load-more listener for the swipe list, and as a click listener
 * whose switch has no cases.
 */
public class HasGetRepairOrderActivity extends BaseActivity<Constants> implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener{


    private SwipeRefreshRecyclerView recyclerView;
    /**
     * This is the same list instance the adapter is built over in initView. It is cleared and
     * refilled in place, never reassigned, so notifyDataSetChanged always shows the current
     * contents.
     */
    private List<Order.DataBean> datas;
    private TopBarBuilder topBarBuilder;
    private HasGetRepairOrderAdapter adapter;
    private RadioButton has_get_order_tip;
    /**
     * Set when a load fails or no network is found. While it is true, one tap on the tip view
     * clears it and reloads the list.
     */
    private boolean isRetry;
    /**
     * Index of the order being started. The right-click handler saves it, and startOrder and the
     * ONE branch of handMsg read it later, after the asynchronous location fix arrives.
     */
    private int startPosition;
    private String authCode;//发送的验证码
    private LocationClient mLocationClient = null;
    /**
     * A single listener instance, registered on each new LocationClient that getLocation creates.
     */
    private BDLocationListener myListener = new MyLocationListener();
    private Dialog alertDialog, codeDialog;
    /**
     * Penalty amount returned by the penalties request and shown in the cancel confirmation text.
     */
    private double money;
    /**
     * Order id posted by notificationNet.
     */
    private String indentId;
    /**
     * Set once the user confirms a cancellation, so that backIntent reports the remaining order
     * count to the caller.
     */
    private boolean isReturnData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_repair_order);
        // initView must run before getData, because the load callbacks write to the tip view and
        // the list, and both are set up there.
        initView();
        getData();
    }

    @Override
    public void onRefresh() {
        // Only stops the refresh spinner. The list is reloaded by getData, which runs on create,
        // after a retry tap and after the detail screen returns RESULT_OK.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onListLoad() {
        // The load-more indicator is cleared at once and no further page is requested.
        recyclerView.setLoading(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Asks the server what cancelling the order at position would cost. Status 0 stores the amount
     * in money and opens the confirmation dialog, and status 1 shows the server message. Any other
     * status, or a reply that isn't JSON, only prints a stack trace.
     */
    private void getCancelMoney(final int position) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/worker/selectPenalties";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            // The "" + prefix turns the id into the String form that the ArrayMap holds.
            netDatas.put("indentId", "" + datas.get(position).getIndentId());
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getCancelMoney=", "=result=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("status") == 0) {
                            money = jsonObject.getDouble("data");
                            showAlertDialog(position);
                        } else if (jsonObject.getInt("status") == 1) {
                            CommonTools.getInstance().createOrderTipsDialog(HasGetRepairOrderActivity.this, jsonObject.getString("message")).show();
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
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            CommonTools.showToast(this, "网络不可用");
        }
    }

    /**
     * Loads the order list with type 2, and every path closes the loading dialog it opens. On a
     * request error or with no network, the tip becomes a retry prompt and isRetry is set, so a
     * tap on it calls getData again.
     */
    private void getData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url = Global.baseURL + "bulu/worker/YesBinding";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("type", 2 + "");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getData=", "=result=" + result);
                    CommonTools.getInstance().cancelDialog();
                    // Passes the raw reply on, tagged Constants.ZERO, which handMsg uses for the
                    // list branch; parsing happens there and not in this callback.
                    handler.send(-1, result, Constants.ZERO);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    has_get_order_tip.setVisibility(View.VISIBLE);
                    has_get_order_tip.setText("网络异常,请轻触屏幕重试!");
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
            isRetry = true;
        }
    }

    @Override
    protected void handMsg(int what, String result, Constants sign) {
        super.handMsg(what, result, sign);
        try {
            JSONObject object = new JSONObject(result);
            if (sign == Constants.ZERO) {
                if (object.getInt("status") == 0) {
                    has_get_order_tip.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    Order order = gson.fromJson(result, Order.class);
                    // Clearing before addAll keeps the rows identical to the latest reply. For
                    // example, a reply with 3 orders after one with 5 leaves exactly 3 rows.
                    datas.clear();
                    datas.addAll(order.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // Any nonzero status is shown as an empty list with the no-content tip, not as
                    // an error.
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    has_get_order_tip.setVisibility(View.VISIBLE);
                    has_get_order_tip.setText("暂无内容!");
                }
            } else if (sign == Constants.ONE) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 0) {
                        // Status 5 is what the right-click handler checks to refuse a second
                        // start. startPosition still points at the row that was tapped before the
                        // location lookup.
                        datas.get(startPosition).setStatus(5);
                        adapter.notifyDataSetChanged();
                    } else if (jsonObject.getInt("status") == 1) {
                        CommonTools.getInstance().createOrderTipsDialog(this, jsonObject.getString("message")).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (sign == Constants.TWO) {
                showToast("验证码发送成功!");
                // This branch does not check status. It stores the data field as the expected
                // code, which the code dialog then compares against the user's input.
                authCode = object.getString("data");
                showAuthCodeDialog();
            } else if (sign == Constants.FIVE) {//出发后的验证提交
                // Reloads only while the code dialog is open. The reload runs before the dismiss,
                // so the list request is already on its way when the dialog closes.
                if(codeDialog.isShowing()){
                    getData();
                    codeDialog.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so the user leaves it only through its cancel
     * button or a correct code. The entered text is trimmed and compared with authCode: a match
     * calls notificationNet, and anything else shows a toast and keeps the dialog open.
     */
    private void showAuthCodeDialog() {
        codeDialog = new Dialog(this, R.style.textDialogStyle);
        codeDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_make_sure_complete, null);
        final EditText code = (EditText) view.findViewById(R.id.code);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button sure = (Button) view.findViewById(R.id.sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code.getText().toString().trim().equals(authCode)) {
                    notificationNet();
                } else {
                    showToast("验证失败，请确认验证码是否正确！");
                }
            }
        });
        codeDialog.setContentView(view);
        codeDialog.show();
    }

    /**
     * Posts indentId once the code matches. On success the reply goes to handMsg as FIVE, which
     * reloads the list and closes the code dialog; on error only a toast is shown and the dialog
     * stays open.
     */
    private void notificationNet() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this,"验证成功，请稍等...").show();
            String url = Global.baseURL+"bulu/worker/updateIndent";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", indentId);
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=notificationNet=","=result="+result);
                    CommonTools.getInstance().cancelDialog();
                    handler.send(-1, result, Constants.FIVE);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=","=onError=");
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(getBaseContext(),"获取数据失败");
                }
                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        }else{
            CommonTools.showToast(this,"网络不可用");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through backIntent, so the result is set before finishing. Returning
        // true stops the default back handling, and other keys are reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backIntent();
            return true;
        }
        return false;
    }

    /**
     * After a confirmed cancellation, result code 301 carries the remaining order count under
     * "number"; for example, 4 orders with one cancelled gives 3. Otherwise the activity finishes
     * with no result set.
     */
    private void backIntent() {
        if (isReturnData) {
            Intent intent = new Intent();
            intent.putExtra("number", datas.size());
            setResult(301, intent);
        }
        finish();
    }

    private void initView() {

        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_has_get_repair_order))
                .setTitle("已接维修订单")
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

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // On the first call datas is null, so the list and the adapter are created together and
        // share one list from then on.
        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new HasGetRepairOrderAdapter(this, datas);
        }
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent it = new Intent(HasGetRepairOrderActivity.this, HasGetRepairOrderDescActivity.class);
                // The order is passed to the detail screen as Serializable under request code 100,
                // which onActivityResult checks before reloading.
                it.putExtra("data", (Serializable) datas.get(position));
                startActivityForResult(it, 100);
            }
        });

        adapter.setOnCancelOrderClickListener(new OnCancelOrderClickListener() {
            @Override
            public boolean OnCancelOrderClick(int position) {
                getCancelMoney(position);
                return false;
            }
        });

        adapter.setOnLeftOrRightClickListener(new OnLeftOrRightClickListener() {
            @Override
            public boolean onLeftClick(int position) {
                // Sends both address pairs of the order, base/detail and city/address, with
                // twoAddress set to true.
                Intent it = new Intent(HasGetRepairOrderActivity.this, ShowMapActivity.class);
                it.putExtra("twoAddress",true);
                it.putExtra("quCity", datas.get(position).getBaseAddress());
                it.putExtra("quAddress", datas.get(position).getDetailAddress());
                it.putExtra("city", datas.get(position).getCity());
                it.putExtra("address", datas.get(position).getAddress());
                startActivity(it);
                return false;
            }

            @Override
            public boolean onRightClick(int position) {
                // Status 5 means the order has already started and status 1 means it is ready to
                // start; a tap on an order with any other status does nothing.
                if (datas.get(position).getStatus() == 5) {
                    showToast("您已出发，无需重复点击");
                }else if(datas.get(position).getStatus() == 1){
                    // Saved before the asynchronous location lookup, because startOrder and
                    // handMsg read the index only after the fix arrives.
                    startPosition = position;
                    getLocation();
                }
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests a code for the user's stored phone with sendType 1. The reply goes to handMsg as
     * TWO, which keeps the code for the dialog check.
     */
    private void getAuthCode(){
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this,"正在发送...").show();
            String url = Global.baseURL+"bulu/upload/sendMaByPhone";
            ArrayMap<String,String> netDatas = new ArrayMap<>();
            netDatas.put("sendType","1");
            netDatas.put("phone", UserPreference.getInstance(this).getPhoneNo());
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    // the response carries the verification code, so it is not logged
                    Log.e("getVerification","==received");
                    handler.send(-1,result,Constants.TWO);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On error onFinished still closes the loading dialog, but no message is shown
                    // to the user.
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        }else {
            CommonTools.showToast(this,"网络不可用");
        }
    }



    /**
     * Stops any earlier client before creating a new one, so a repeated tap does not leave two
     * clients reporting to myListener. The loading dialog opened here is closed either by the
     * listener on a failed fix or by startOrder's callbacks.
     */
    private void getLocation() {
        CommonTools.getInstance().createLoadingDialog(this,"请稍等...").show();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location, or a latitude or longitude equal to Double.MIN_VALUE, is treated as
            // no fix. The client is stopped so it sends no further reports.
            if (location == null || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                mLocationClient.stop();
                CommonTools.getInstance().cancelDialog();
                showToast("定位失败，请检查定位设置");
                return;
            }
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // Stopping after the first good fix means each tap sends exactly one departure
            // request.
            mLocationClient.stop();
            startOrder(longitude, latitude);
        }
    }

    /**
     * Posts the longitude and latitude under the keys jingdu and weidu for the order at
     * startPosition. The reply is routed to handMsg as ONE, which marks the row as departed.
     */
    private void startOrder(double longitude, double latitude) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/worker/insertJingwei";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", "" + datas.get(startPosition).getIndentId());
            netDatas.put("jingdu", "" + longitude);
            netDatas.put("weidu", "" + latitude);
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=startOrder=", "=result=" + result);
                    handler.send(-1, result, Constants.ONE);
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
            // Closes the dialog that getLocation opened, since no request will follow to close it.
            CommonTools.getInstance().cancelDialog();
            CommonTools.showToast(this, "网络不可用");
        }
    }

    /**
     * The dialog can be dismissed with back or an outside touch. Confirming calls cancelOrder with
     * the position captured when the penalty was requested.
     */
    private void showAlertDialog(final int position) {
        alertDialog = new Dialog(this, R.style.textDialogStyle);
        alertDialog.setCancelable(true);
        View v = LayoutInflater.from(this).inflate(R.layout.layout_cancel_order, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.alertdialog);
        Button btnCancle = (Button) v.findViewById(R.id.btnCancle);
        Button btnSure = (Button) v.findViewById(R.id.btnSure);
        TextView tips = (TextView) v.findViewById(R.id.tips);
        // money is a double, so concatenation prints it with a decimal part; for example, a
        // penalty of 20 reads as 20.0.
        tips.setText("放弃订单将扣除" + money + "元。是否确定放弃该订单？");

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(position);
                if (alertDialog.isShowing()) {
                    // isReturnData is set as soon as the user confirms, before the cancel reply
                    // arrives.
                    isReturnData = true;
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setContentView(layout);
        alertDialog.show();
    }

    /**
     * On status 0 this stores the returned data as the user's credit, removes the row, and shows
     * the no-content tip if no orders remain. Other statuses leave the list unchanged.
     */
    private void cancelOrder(final int position) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url = Global.baseURL + "bulu/worker/updateWallet";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", "" + datas.get(position).getIndentId());
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=cancelOrder=", "=result=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("status") == 0) {
                            CommonTools.showToast(HasGetRepairOrderActivity.this, "取消成功!");
                            UserPreference.getInstance(HasGetRepairOrderActivity.this).storeCredit(jsonObject.getInt("data") + "");
                            // Removal by index assumes the list has not been reloaded since the
                            // confirmation dialog opened.
                            datas.remove(position);
                            if (datas.size() == 0) {
                                has_get_order_tip.setVisibility(View.VISIBLE);
                                has_get_order_tip.setText("暂无内容");
                            }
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
    protected void onDestroy() {
        // Stops location updates so the listener does not report into an activity that is being
        // destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen under request code 100 triggers a reload.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getData();
        }
    }
}
