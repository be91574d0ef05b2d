/*
 * Lists the repair orders that can be taken and lets the worker grab one, parsing replies directly
 * rather than through a base class handler. onCreate wires views in initView and calls getData,
 * which posts type "2" to selectKejie; the network callbacks pass replies straight to
 * handleMessage with getOrder false. A right-click stores the row index in location and getOrder
 * posts that row's indentId to Binding, with the reply handled as getOrder true; dismissing the
 * result dialog removes that row. The back key and the top bar's left button both exit through
 * backIntent, which returns the remaining count once a row was removed.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.mylhyl.crlayout.SwipeRefreshAdapterView;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.CanGetRepairOrderAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnCallClickListener;
import com.melmenia.worker.interface_all.OnLeftOrRightClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.PublicSelectUtil;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可接维修订单
 */
public class CanGetRepairActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener {
    private SwipeRefreshRecyclerView recyclerView;
    private TextView can_get_order_tip;
    private TopBarBuilder topBarBuilder;
    private CanGetRepairOrderAdapter adapter;
    /**
     * Backing list shared with the adapter; filled by list replies and shrunk by one row per
     * dismissed grab dialog.
     */
    private List<Order.DataBean> datas;
    /**
     * Set once a row has been removed after a grab; gates whether backIntent sets a result.
     */
    private boolean isReturnData;
    /**
     * Index of the row last sent in a grab request, used by the dismiss handler to remove it.
     */
    private int location;
    /**
     * True after a failed load; arms the tip view's click to hide it and call getData again.
     */
    private boolean isRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_get_repair);
        initView();
        getData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        // Consumes the back key and exits through backIntent, so the result is set before finish.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            backIntent();
            isBack=true;
        }
        return isBack;
    }

    /**
     * 返回上个页面携带数据
     */
    private void backIntent() {
        if (isReturnData){
            Intent intent = new Intent();
            // Returns the remaining row count with result code 301, e.g. 4 loaded and 1 grabbed
            // gives number 3.
            intent.putExtra("number",datas.size());
            setResult(301,intent);
        }
        finish();
    }

    /**
     * Wires the top bar, retry tip, list and adapter; it runs before getData because the network
     * callbacks write to can_get_order_tip and datas.
     */
    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_can_get_repair_order))
                .setTitle("可接维修订单")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backIntent();
                    }
                });
        recyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerView);
        can_get_order_tip = (TextView) findViewById(R.id.can_get_order_tip);
        can_get_order_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRetry){
                    isRetry = false;
                    can_get_order_tip.setVisibility(View.GONE);
                    getData();
                }
            }
        });
        recyclerView.setOnListLoadListener(this);
        recyclerView.setOnRefreshListener(this);
        //创建LayoutManager
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        // On first run this creates the list and an adapter over the same instance, which
        // handleMessage later changes.
        if (datas==null){
            //初始化数据
            datas = new ArrayList<>();
            adapter = new CanGetRepairOrderAdapter(this, datas);
        }
        adapter.setOnLeftOrRightClickListener(new OnLeftOrRightClickListener() {
            @Override
            public boolean onLeftClick(int position) {
                Intent it = new Intent(CanGetRepairActivity.this,ShowMapActivity.class);
                // Sends two address pairs flagged by twoAddress: quCity and quAddress from the
                // row's base and detail address, plus city and address.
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
                // The wallet string from preferences is parsed as a number; a negative balance
                // shows an alert instead of grabbing.
                Double credit = Double.parseDouble(UserPreference.getInstance(CanGetRepairActivity.this).getWallet());
                if (credit < 0){
                    PublicSelectUtil.getInstance().showAlertDialog(CanGetRepairActivity.this,credit);
                }else {
                    // location is stored before the request because the dismiss handler removes
                    // datas[location].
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
                // whichPhone 1 dials the order's phone and 2 the take-goods number; any other
                // value opens the dialer with no number set.
                switch (whichPhone){
                    case 1:
                        Uri data = Uri.parse("tel:" + datas.get(position).getPhone());
                        intent.setData(data);
                        break;
                    case 2: //打给提货单位
                        Uri data2 = Uri.parse("tel:" + datas.get(position).getTakeGoodsTel());
                        intent.setData(data2);
                        break;
                }
                startActivity(intent);
                return false;
            }

            @Override
            public boolean OnForbidCallClick(int position, int whichPhone) {
                CommonTools.showToast(CanGetRepairActivity.this,"暂不能查看电话信息");
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 抢单
     * @param position
     */
    private void getOrder(int position) {
        // The loading dialog is only created after the network check passes, so the offline branch
        // just shows a toast.
        if (NetworkUtils.isNetworkAvailable(CanGetRepairActivity.this)){
            CommonTools.getInstance().createLoadingDialog(CanGetRepairActivity.this,"正在抢单...").show();
            String url = Global.baseURL+ "bulu/worker/Binding";
            ArrayMap<String,String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", datas.get(position).getIndentId()+"");
            NetConnectTools.getInstance().postData(url,netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getOrder=","=result="+result);
                    // Called straight from the network callback with true, marking a grab reply.
                    handleMessage(result,true);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=","=onError=");
                    CommonTools.getInstance().cancelDialog();
                    // A failed grab only shows a toast; the list and location stay as they were.
                    CommonTools.showToast(getBaseContext(), "获取数据失败");
                }

                @Override
                public void onFinished() {
                    // Runs after success or error, so the loading dialog is dismissed on every
                    // outcome.
                    CommonTools.getInstance().cancelDialog();
                }
            });
        }else {
            CommonTools.showToast(CanGetRepairActivity.this,"网络不可用");
        }
    }

    /**
     * 获取可接维修订单
     */
    private void getData() {
        if (NetworkUtils.isNetworkAvailable(CanGetRepairActivity.this)){
            CommonTools.getInstance().createLoadingDialog(CanGetRepairActivity.this, "请稍等...").show();
            String url = Global.baseURL+ "bulu/worker/selectKejie";
            ArrayMap<String,String> netDatas = new ArrayMap<>();
            // type "2" distinguishes this request from the measurement screen's "0" on the same
            // endpoint.
            netDatas.put("type","2");
            NetConnectTools.getInstance().postData(url,netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getData=","=result="+result);
                    // false marks a list reply, so handleMessage appends rows instead of showing a
                    // grab dialog.
                    handleMessage(result,false);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=","=onError=");
                    CommonTools.getInstance().cancelDialog();
                    // The tip view becomes a retry button; isRetry arms its click listener.
                    can_get_order_tip.setVisibility(View.VISIBLE);
                    can_get_order_tip.setText("网络异常,请轻触屏幕重试!");
                    isRetry = true;
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        }else {
            // Offline: toast plus the retry tip; no loading dialog was created in this branch, so
            // none is cancelled.
            CommonTools.showToast(CanGetRepairActivity.this,"网络不可用");
            can_get_order_tip.setVisibility(View.VISIBLE);
            can_get_order_tip.setText("网络异常,请轻触屏幕重试!");
            isRetry = true;
        }
    }

    /**
     * Reads "status" and branches on getOrder. For a grab reply, status 0 or 1 shows a one-button
     * dialog whose dismissal removes the grabbed row either way; other statuses do nothing. For a
     * list reply, status 0 with rows hides the tip and appends them, e.g. 2 rows into an empty
     * list shows 2 items, while an empty array or status 1 shows the empty tip. Malformed JSON is
     * only printed.
     */
    private void handleMessage(String result,boolean getOrder) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (getOrder){
                String robOrderTip = "";
                if (status == 0){
                    robOrderTip = "抢单成功，可到已接中查看！";
                }else if (status == 1){
                    robOrderTip = "抢单失败，可能被别人抢走了！";
                }
                if (status == 0 || status == 1){
                    Dialog dialog = CommonTools.getInstance().createSingleDialog(this, robOrderTip, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonTools.getInstance().cancelSingleDialog();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs however the dialog closes and removes the row at location.
                            datas.remove(location);
                            isReturnData = true;
                            // The tip is made visible only when the last row is gone.
                            if (datas.size()==0){
                                can_get_order_tip.setVisibility(View.VISIBLE);
                            }
                            can_get_order_tip.setText("暂无内容!");
                            adapter.notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            }else {
                if (status == 0){
                    Gson gson = new Gson();
                    Order order = gson.fromJson(result, Order.class);
                    if (order.getData().size()!=0){
                        can_get_order_tip.setVisibility(View.GONE);
                        // Appends to the list the adapter was built over, then redraws it.
                        datas.addAll(order.getData());
                        adapter.notifyDataSetChanged();
                    }else {
                        can_get_order_tip.setVisibility(View.VISIBLE);
                        can_get_order_tip.setText("暂无内容!");
                    }
                }else if (status == 1){
                    can_get_order_tip.setVisibility(View.VISIBLE);
                    can_get_order_tip.setText("暂无内容!");
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh stops the spinner at once without fetching again.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onListLoad() {
        // Load-more is ended immediately; no further page is requested.
        recyclerView.setLoading(false);
    }
}
