/*
 * Shows the measurement orders that can be taken and lets the worker grab one. onCreate reads the
 * "fromJPush" extra, wires views and the adapter in initView, then getData posts type "0" to
 * selectKejie; the reply goes to the base class handler with flag false and ends in handMsg as a
 * list reply that fills datas. A right-click stores the row index in location and calls getOrder,
 * whose reply arrives with flag true; dismissing the result dialog removes datas[location] and
 * sets isReturnData. Leaving goes through beforeDestroy, which either opens SplashActivity or
 * returns the remaining count.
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
import com.melmenia.worker.adapter.CanGetMeasureOrderAdapter;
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
 * 可接测量订单界面
 */
public class CanGetMeasureActivity extends BaseActivity<Boolean> implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener{
    private SwipeRefreshRecyclerView recyclerView;
    private RadioButton can_get_order_tip;
    private TopBarBuilder topBarBuilder;
    private CanGetMeasureOrderAdapter adapter;
    /**
     * Backing list shared with the adapter. List replies append rows and a grab dismissal removes
     * one by index, so each change is followed by notifyDataSetChanged.
     */
    private List<Order.DataBean> datas;
    /**
     * Set once any row has been removed after a grab; only then does backIntent put a result for
     * the caller.
     */
    private boolean isReturnData;
    /**
     * Index of the row whose grab request was last sent, read by the dismiss handler to pick the
     * row to remove.
     */
    private int location;
    /**
     * True after a failed load; while set, tapping the tip view hides it and reloads, and the tap
     * clears the flag so one tap gives one retry.
     */
    private boolean isRetry;
    /**
     * Read from the launching intent with default false; beforeDestroy uses it to choose between
     * opening SplashActivity and returning a result.
     */
    private boolean fromJPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_get_measure);
        fromJPush = getIntent().getBooleanExtra("fromJPush",false);
        initView();
        getData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh stops the spinner at once without reloading; the list is only fetched in
        // onCreate or by the retry tap.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onListLoad() {
        // Load-more is ended immediately as well; no further page is requested.
        recyclerView.setLoading(false);
    }

    /**
     * 获取可接测量订单
     */
    private void getData() {
        // The loading dialog is shown before the network check, so the offline branch below has to
        // cancel it itself.
        CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
        if (NetworkUtils.isNetworkAvailable(this)){
            String url = Global.baseURL+ "bulu/worker/selectKejie";
            ArrayMap<String,String> netDatas = new ArrayMap<>();
            // type "0" is what separates this request from the repair screen's, which sends "2" to
            // the same endpoint.
            netDatas.put("type","0");
            NetConnectTools.getInstance().postData(url,netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getData=","=result="+result);
                    // The false flag reaches handMsg as getOrder, so this reply is parsed as a
                    // list rather than as a grab result.
                    handler.send(-1, result,false);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=","=onError=");
                    CommonTools.getInstance().cancelDialog();
                    // The tip view doubles as a retry button; isRetry arms its click listener.
                    can_get_order_tip.setVisibility(View.VISIBLE);
                    can_get_order_tip.setText("网络异常,请轻触屏幕重试!");
                    isRetry = true;
                }

                @Override
                public void onFinished() {
                    // Runs after success or error, so the loading dialog is dismissed on every
                    // outcome.
                    CommonTools.getInstance().cancelDialog();
                }
            });
        }else {
            CommonTools.getInstance().cancelDialog();
            can_get_order_tip.setVisibility(View.VISIBLE);
            can_get_order_tip.setText("网络异常,请轻触屏幕重试!");
            isRetry = true;
        }
    }

    @Override
    protected void handMsg(int what, String result,Boolean getOrder) {
        super.handMsg(what, result,getOrder);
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
                            // The dismiss listener runs however the dialog closes, by the button
                            // or otherwise, and removes the row at location.
                            datas.remove(location);
                            isReturnData = true;
                            // When the last row has been grabbed, the tip view reappears with the
                            // empty-list text.
                            if (datas.size()==0){
                                can_get_order_tip.setVisibility(View.VISIBLE);
                                can_get_order_tip.setText("暂无内容!");
                            }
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
                        // Appends to the list instance the adapter was built over, then tells the
                        // adapter to redraw.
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        // Consuming the back key routes it through beforeDestroy, the same path as the top bar's
        // left button.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            beforeDestroy();
            isBack=true;
        }
        // Keys other than back return false and are left to default handling.
        return isBack;
    }

    /**
     * 返回上个页面携带数据
     */
    private void backIntent() {
        // Without a removal no result is set, so the caller receives the activity's default
        // result.
        if (isReturnData){
            Intent intent = new Intent();
            // The remaining row count goes back with result code 101, e.g. 5 loaded and 1 grabbed
            // gives number 4.
            intent.putExtra("number",datas.size());
            setResult(101,intent);
        }
        finish();
    }

    /**
     * Builds the top bar, retry tip, list and adapter and wires every click callback; it runs
     * before getData because the network callbacks write to can_get_order_tip and datas.
     */
    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_can_get_measure_order))
                .setTitle("可接测量订单")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beforeDestroy();
                    }
                });
        recyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerView);
        can_get_order_tip = (RadioButton) findViewById(R.id.can_get_order_tip);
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
        // On first run datas is null, so this creates both the list and the adapter over that same
        // instance, which handMsg later changes.
        if (datas==null){
            //初始化数据
            datas = new ArrayList<>();
            adapter = new CanGetMeasureOrderAdapter(this, datas);
        }
        adapter.setOnLeftOrRightClickListener(new OnLeftOrRightClickListener() {
            @Override
            public boolean onLeftClick(int position) {
                // The left button opens ShowMapActivity with the row's city and address.
                Intent it = new Intent(CanGetMeasureActivity.this,ShowMapActivity.class);
                it.putExtra("city",datas.get(position).getCity());
                it.putExtra("address",datas.get(position).getAddress());
                startActivity(it);
                return false;
            }

            @Override
            public boolean onRightClick(int position) {
                // The wallet string from preferences is parsed as a number; a negative balance
                // shows an alert instead of sending a grab.
                double credit = Double.parseDouble(UserPreference.getInstance(CanGetMeasureActivity.this).getWallet());
                if (credit < 0){
                    PublicSelectUtil.getInstance().showAlertDialog(CanGetMeasureActivity.this,credit);
                }else {
                    // location is set before the request, since the grab reply's dismiss handler
                    // removes datas[location].
                    location = position;
                    getOrder(position);
                }
                return false;
            }
        });
        adapter.setOnCallClickListener(new OnCallClickListener() {
            @Override
            public boolean OnCanCallClick(int position, int whichPhone) {
                // ACTION_DIAL opens the dialer with the row's phone filled in; whichPhone is not
                // read on this screen.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + datas.get(position).getPhone());
                intent.setData(data);
                startActivity(intent);
                return false;
            }

            @Override
            public boolean OnForbidCallClick(int position, int whichPhone) {
                CommonTools.showToast(CanGetMeasureActivity.this,"暂不能查看电话信息");
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        beforeDestroy();
    }

    /**
     * Exit path: with fromJPush set, opens SplashActivity and finishes without a result; otherwise
     * backIntent returns the count.
     */
    private void beforeDestroy(){
        if (fromJPush){
            Intent intent = new Intent(CanGetMeasureActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }else {
            backIntent();
        }
    }


    /**
     * 抢单
     * @param position
     */
    private void getOrder(int position) {
        // Here the loading dialog is shown only after the network check passes, so the offline
        // branch just shows a toast.
        if (NetworkUtils.isNetworkAvailable(CanGetMeasureActivity.this)){
            CommonTools.getInstance().createLoadingDialog(CanGetMeasureActivity.this,"正在抢单...").show();
            String url = Global.baseURL+ "bulu/worker/Binding";
            ArrayMap<String,String> netDatas = new ArrayMap<>();
            // The row's indentId is sent as text by concatenating it with an empty string.
            netDatas.put("indentId", datas.get(position).getIndentId()+"");
            NetConnectTools.getInstance().postData(url,netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getOrder=","=result="+result);
                    // The true flag makes handMsg treat this reply as a grab result.
                    handler.send(-1, result,true);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=","=onError=");
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(getBaseContext(), "获取数据失败");
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        }else {
            CommonTools.showToast(CanGetMeasureActivity.this,"网络不可用");
        }
    }
}
