/*
 * Shows the worker's completed measure orders as a paged list with pull-to-refresh and
 * scroll-to-load-more. onCreate builds the views and loads page 1. onRefresh and a retry tap on
 * the tip reset page to 1, and onListLoad raises page before fetching the next one. getData posts
 * type "0" with the page, and handleMessage parses the reply, replacing the rows after a refresh
 * or appending them after a load-more. A failed or empty load-more lowers page again so the same
 * page is requested next time.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.mylhyl.crlayout.SwipeRefreshAdapterView;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.HasCompleteMeasureOrderAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成测量订单
 */

public class HasCompleteMeasureActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener {
    /**
     * True only after a failed load: no network, a request error or an unreadable reply. The tip
     * reloads on a tap only while this is set, so tapping the "暂无内容!" text does nothing.
     */
    private boolean isRetry;
    private RadioButton has_complete_order_tip;
    private SwipeRefreshRecyclerView recyclerView;
    private List<Order.DataBean> datas;
    private HasCompleteMeasureOrderAdapter adapter;
    /**
     * 1-based page number sent with each request.
     */
    private int page = 1;
    private TopBarBuilder topBarBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_complete_measure);
        initView();
        getData(false);
    }



    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_has_complete_measure_order))
                .setTitle("已完成测量订单")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        recyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerView);
        has_complete_order_tip = (RadioButton) findViewById(R.id.has_complete_order_tip);
        // A retry clears isRetry first and restarts from page 1 as a refresh, so the tip does
        // nothing until the next failure.
        has_complete_order_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRetry) {
                    isRetry = false;
                    page = 1;
                    has_complete_order_tip.setVisibility(View.GONE);
                    getData(false);
                }
            }
        });
        recyclerView.setOnListLoadListener(this);
        recyclerView.setOnRefreshListener(this);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // datas is null on the single call from onCreate, so the list and its adapter are created
        // here. Later updates change this list in place and then call notifyDataSetChanged.
        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new HasCompleteMeasureOrderAdapter(this, datas);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(false);
    }

    @Override
    public void onListLoad() {
        // Raised before the request so that getData sends the next page. stopFailedLoad or an
        // empty reply lowers it again.
        page++;
        getData(true);
    }

    private void getData(final boolean loadMore) {
        if (NetworkUtils.isNetworkAvailable(this)) {

            // The dialog is closed by onFinished, and also by onError.
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url = Global.baseURL + "bulu/worker/selectYiwcheng";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            // The install screen posts "1" to the same URL.
            netDatas.put("type", "0");
            netDatas.put("page", page + "");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getData=", "=result=" + result);
                    handleMessage(result, loadMore);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    stopFailedLoad(loadMore);
                    has_complete_order_tip.setVisibility(View.VISIBLE);
                    has_complete_order_tip.setText("网络异常,请轻触屏幕重试!");
                    isRetry = true;
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            // Without a network nothing is sent. The failure path runs at once and arms the retry
            // tip.
            CommonTools.showToast(this, "网络不可用");
            stopFailedLoad(loadMore);
            has_complete_order_tip.setVisibility(View.VISIBLE);
            has_complete_order_tip.setText("网络异常,请轻触屏幕重试!");
            isRetry = true;
        }

    }

    /**
     * Only status 0 counts as success. Malformed JSON or a missing integer status ends in the
     * catch, which handles it as a failed load with the retry tip shown.
     */
    private void handleMessage(String result, boolean loadMore) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                Gson gson = new Gson();
                com.melmenia.worker.model.Order order = gson.fromJson(result, com.melmenia.worker.model.Order.class);
                // When rows arrive, a refresh clears datas first so page 1 replaces the list. A
                // load-more appends the rows and clears the completed flag so that further pages
                // can load.
                if (order.getData().size() != 0) {
                    has_complete_order_tip.setVisibility(View.GONE);
                    if (!loadMore) {
                        /**
                         * 下拉刷新 重新填充数据
                         */
                        datas.clear();
                        recyclerView.setRefreshing(false);
                    } else {
                        /**
                         * 加载更多
                         */
                        recyclerView.setLoading(false);
                        recyclerView.setLoadCompleted(false);
                    }
                    datas.addAll(order.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // The tip shows "暂无内容!" only when nothing is listed. An empty page after
                    // earlier rows leaves the tip hidden.
                    if (datas.size() <= 0) {
                        has_complete_order_tip.setVisibility(View.VISIBLE);
                        has_complete_order_tip.setText("暂无内容!");
                    } else {
                        has_complete_order_tip.setVisibility(View.GONE);
                    }
                    if (loadMore) {
                        // Undoes onListLoad's increment: after an empty page 3, page goes back to
                        // 2, so the next scroll asks for page 3 again.
                        page--;
                        recyclerView.setLoading(false);
                        CommonTools.showToast(this, "暂无更多数据！");
                    } else {
                        recyclerView.setRefreshing(false);
                        recyclerView.setLoadCompleted(true);
                    }
                }
            } else {
                // A non-zero status does not set isRetry, so the tip cannot be tapped. Both
                // indicators stop and the list is marked fully loaded.
                if (datas.size() <= 0) {
                    has_complete_order_tip.setVisibility(View.VISIBLE);
                    has_complete_order_tip.setText("暂无内容!");
                } else {
                    has_complete_order_tip.setVisibility(View.GONE);
                }
                recyclerView.setRefreshing(false);
                recyclerView.setLoading(false);
                recyclerView.setLoadCompleted(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            stopFailedLoad(loadMore);
            has_complete_order_tip.setVisibility(View.VISIBLE);
            has_complete_order_tip.setText("网络异常,请轻触屏幕重试!");
            isRetry = true;
        }
    }

    /**
     * Stops both indicators whatever the operation was. Only a load-more steps page back, for
     * example from 4 to 3, so the same page is fetched on the next scroll.
     */
    private void stopFailedLoad(boolean loadMore) {
        if (loadMore) page--;
        recyclerView.setRefreshing(false);
        recyclerView.setLoading(false);
    }

    private void sortData() {
        Comparator comparator = new Comparator<Order.DataBean>() {
            @Override
            public int compare(Order.DataBean lhs, Order.DataBean rhs) {
                return lhs.getStatus()-rhs.getStatus();
            }
        };
        Collections.sort(datas,comparator);
    }
}
