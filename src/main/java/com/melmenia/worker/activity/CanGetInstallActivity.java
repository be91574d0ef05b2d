/*
 * Shows the installation orders a worker can still claim and lets the worker claim one. onCreate
 * builds the list and its adapter, then getData posts a request, and handleMessage parses the
 * reply into the shared datas list that the adapter draws. Tapping a row's claim button stores the
 * row index in location and calls getOrder. handleMessage then shows the outcome dialog, and
 * closing that dialog removes the row and sets isReturnData. When the user leaves by the back key
 * or the top bar, the remaining count is returned with result code 201, but only if at least one
 * row was removed. The tip button shows empty or error text, and after a failed load it also works
 * as a retry trigger.
 */
package com.melmenia.worker.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.mylhyl.crlayout.SwipeRefreshAdapterView;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.CanGetInstallOrderAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnCallClickListener;
import com.melmenia.worker.interface_all.OnLeftOrRightClickListener;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.PublicSelectUtil;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.TopBarBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CanGetInstallActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener {
    private TopBarBuilder topBarBuilder;
    private SwipeRefreshRecyclerView recyclerView;
    private RadioButton can_get_order_tip;
    private CanGetInstallOrderAdapter adapter;
    /**
     * Set true only when a load fails. A tap on the tip reloads only while this is true, and the
     * tap clears it first, so repeated taps start one load at a time.
     */
    private boolean isRetry;
    /**
     * The same list object is passed to the adapter. It is appended to by loads and shrunk after
     * claims, with notifyDataSetChanged called after each change.
     */
    private List<Order.DataBean> datas;
    /**
     * Index of the row whose claim is in flight. onDismiss removes this index, so it must still
     * point at that row when the result dialog closes.
     */
    private int location;
    /**
     * Becomes true after the first removal. It decides whether backIntent reports a result at all.
     */
    private boolean isReturnData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_get_install);
        initView();
        getData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key returns true, consuming it so backIntent can set the result before
        // finishing. Every other key returns false.
        boolean is = false;
        // click the return key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            is = true;
            backIntent();
        }

        return is;
    }

    private void backIntent() {
        // For example, with 5 orders loaded and 2 claimed, the caller gets result 201 with
        // "number" = 3. With no claims, no result is set.
        if (isReturnData) {
            Intent intent = new Intent();
            intent.putExtra("number", datas.size());
            setResult(201, intent);
        }
        finish();

    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_can_get_install_order))
                .setTitle("可接安装订单").setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backIntent();
                    }
                });
        recyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerView);
        can_get_order_tip = (RadioButton) findViewById(R.id.can_get_order_tip);
        can_get_order_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRetry) {
                    isRetry = false;
                    can_get_order_tip.setVisibility(View.GONE);
                    getData();
                }
            }
        });

        recyclerView.setOnListLoadListener(this);
        recyclerView.setOnRefreshListener(this);
        //设置布局管理器
        RecyclerView.LayoutManager manager = new LinearLayoutManager(CanGetInstallActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // datas is null only on the first call, so the adapter is built here. The listener calls
        // below rely on that adapter existing.
        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new CanGetInstallOrderAdapter(CanGetInstallActivity.this, datas);
        }
        adapter.setOnLookDescClickListener(new OnLookDescClickListener() {
            @Override
            public void OnLookDescClick(int position) {
                Intent it = new Intent(CanGetInstallActivity.this, AllOrderGoodsActivity.class);
                // The detail screen opens with description viewing and room adding turned off. The
                // whole order is passed as the "data" extra.
                it.putExtra("canLookDesc", false);
                it.putExtra("canAddRoom", false);
                it.putExtra("phone", datas.get(position).getPhone());
                it.putExtra("indentId", datas.get(position).getIndentId());
                it.putExtra("data", (Serializable) datas.get(position));
                startActivity(it);
            }
        });
        adapter.setOnLeftOrRightClickListener(new OnLeftOrRightClickListener() {
            @Override
            public boolean onLeftClick(int position) {
                Intent it = new Intent(CanGetInstallActivity.this, ShowMapActivity.class);

                // The map screen gets two locations: the pickup point (base and detail address)
                // and the order's own city and address.
                it.putExtra("twoAddress", true);

                it.putExtra("quCity", datas.get(position).getBaseAddress());
                it.putExtra("quAddress", datas.get(position).getDetailAddress());
                it.putExtra("city", datas.get(position).getCity());
                it.putExtra("address", datas.get(position).getAddress());
                startActivity(it);

                return false;
            }

            @Override
            public boolean onRightClick(int position) {
                // The wallet is stored as a string and parsed here. A value that is not numeric
                // throws NumberFormatException. A negative balance shows an alert with the amount
                // instead of starting a claim.
                double credit = Double.parseDouble(UserPreference.getInstance(CanGetInstallActivity.this).getWallet());
                if (credit < 0) {
                    PublicSelectUtil.getInstance().showAlertDialog(CanGetInstallActivity.this, credit);
                } else {
                    // location must be recorded before the request, because the reply handler
                    // removes the row by this index.
                    location = position;
                    getOrder(position);
                }
                return false;
            }
        });
        adapter.setOnCallClickListener(new OnCallClickListener() {
            @Override
            public boolean OnCanCallClick(int position, int whichPhone) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data;
                // whichPhone 1 dials the customer phone and 2 dials the pickup phone. Any other
                // value still starts ACTION_DIAL, but with no number set.
                switch (whichPhone) {
                    case 1:
                        data = Uri.parse("tel:" + datas.get(position).getPhone());
                        intent.setData(data);
                        break;
                    case 2:
                        data = Uri.parse("tel:" + datas.get(position).getTakeGoodsTel());
                        intent.setData(data);
                        break;
                    default:
                        break;

                }
                startActivity(intent);
                return false;
            }

            @Override
            public boolean OnForbidCallClick(int position, int whichPhone) {
                // Rows where calling is forbidden only show a toast and start no intent.
                CommonTools.showToast(CanGetInstallActivity.this, "暂不能查看电话信息");

                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void getOrder(int position) {
        // The network is checked before the loading dialog is shown, so the offline branch has no
        // dialog to cancel.
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "正在抢单...").show();

            String url = Global.baseURL + "bulu/worker/Binding";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", "" + datas.get(position).getIndentId());
            // A success reply goes to handleMessage in claim mode. The loading dialog is cancelled
            // in both onError and onFinished.
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {

                @Override
                public void onSuccess(String result) {
                    Log.e("=getOrder=", "=result=" + result);
                    handleMessage(result, true);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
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

    private void getData() {
        // The dialog is shown before the network check, so the offline branch below must cancel it
        // itself.
        CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/worker/selectKejie";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            // type "1" is the only parameter sent for this list request.
            netDatas.put("type", "1");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {

                @Override
                public void onSuccess(String result) {
                    Log.e("=getData=", "=result=" + result);
                    handleMessage(result, false);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    // A failed load shows the retry text and arms isRetry, so a tap on the tip
                    // calls getData again.
                    can_get_order_tip.setVisibility(View.VISIBLE);
                    can_get_order_tip.setText("网络异常,请轻触屏幕重试!");
                    isRetry = true;
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            CommonTools.getInstance().cancelDialog();
            CommonTools.showToast(this, "网络不可用");
            can_get_order_tip.setVisibility(View.VISIBLE);
            can_get_order_tip.setText("网络异常,请轻触屏幕重试!");
            isRetry = true;
        }
    }

    /**
     * status is read first, and getOrder chooses the branch. A reply without an integer "status"
     * field throws JSONException, which is caught below, so nothing on screen changes.
     */
    private void handleMessage(String result, boolean getOrder) {
        JSONObject j;
        try {
            j = new JSONObject(result);
            int status = j.getInt("status");
            if (getOrder) {
                String robOrderTip = "";
                // In claim mode, status 0 means claimed and 1 means lost to someone else. Any
                // other status shows no dialog and leaves the row in place.
                if (status == 0) {
                    robOrderTip = "抢单成功，可到已接中查看！";
                } else if (status == 1) {
                    robOrderTip = "抢单失败，可能被别人抢走了！";
                }
                if (status == 0 || status == 1) {
                    Dialog dialog = CommonTools.getInstance().createSingleDialog(CanGetInstallActivity.this, robOrderTip, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonTools.getInstance().cancelSingleDialog();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The row is removed for both status 0 and status 1, since either way
                            // it can no longer be claimed. Example: claiming index 2 of 4 rows
                            // leaves 3. Claiming the last row shows "暂无内容!".
                            datas.remove(location);
                            isReturnData = true;
                            if (datas.size() == 0) {
                                can_get_order_tip.setVisibility(View.VISIBLE);
                                can_get_order_tip.setText("暂无内容!");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            } else {
                if (status == 0) {
                    Gson gson = new Gson();
                    // The reply is parsed again with Gson into Order. Its data entries are
                    // appended to whatever datas already holds, not swapped in.
                    Order order = gson.fromJson(result, Order.class);
                    if (order.getData().size() != 0) {
                        can_get_order_tip.setVisibility(View.GONE);
                        datas.addAll(order.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        can_get_order_tip.setVisibility(View.VISIBLE);
                        can_get_order_tip.setText("暂无内容!");
                    }
                } else if (status == 1) {

                    can_get_order_tip.setVisibility(View.VISIBLE);
                    can_get_order_tip.setText("暂无内容!");
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed. The tip stays as it was and no retry is armed.
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh stops the spinner at once and does not reload.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onListLoad() {

        // Load-more likewise ends immediately, since the list is fetched in one request with no
        // paging.
        recyclerView.setLoading(false);
    }
}
