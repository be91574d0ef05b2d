/*
 * Shows the worker's completed install orders as a paged list with pull-to-refresh and
 * scroll-to-load-more. onCreate builds the views and requests page 1. onRefresh and a retry tap on
 * the tip reset page to 1, while onListLoad raises page before fetching the next one. getData
 * posts type "1" with the page number, and handleMessage parses the reply, replacing the rows
 * after a refresh or appending them after a load-more. When a load-more fails or returns no rows,
 * page is stepped back so the same page is requested next time.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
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
import com.melmenia.worker.adapter.HasCompleteInstallOrderAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnCompleteOrderPhoneClickListener;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成安装订单
 */

public class HasCompleteInstallActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener {
    /**
     * Set only when a load fails, with no network, on a request error or on an unreadable response. The tip's click
     * handler acts only while this is true, so a tap on the "暂无内容!" tip does nothing.
     */
    private boolean isRetry;
    private RadioButton has_complete_order_tip;
    private SwipeRefreshRecyclerView recyclerView;
    private List<Order.DataBean> datas;
    private HasCompleteInstallOrderAdapter adapter;
    /**
     * 1-based number of the page last requested. onListLoad raises it before the request, and a
     * failed or empty load-more lowers it again.
     */
    private int page = 1;
    private TopBarBuilder topBarBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_complete_install);
        initView();
        getData(false);
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_has_complete_install_order))
                .setTitle("已完成安装订单")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        recyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerView);
        has_complete_order_tip = (RadioButton) findViewById(R.id.has_complete_order_tip);
        // One tip view carries both the empty-list text and the error text. A retry tap clears
        // isRetry first, so further taps do nothing until the next failure, and it reloads from
        // page 1 as a refresh.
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
        // initView runs once from onCreate, so datas is null here and both the list and its
        // adapter are created. After that the list is only changed in place with clear and addAll,
        // followed by notifyDataSetChanged.
        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new HasCompleteInstallOrderAdapter(this, datas);
        }
        // position indexes datas. The whole row goes under "data" through a Serializable cast,
        // which throws ClassCastException at runtime if Order.DataBean does not implement
        // Serializable.
        adapter.setOnLookDescClickListener(new OnLookDescClickListener() {
            @Override
            public void OnLookDescClick(int position) {
                Intent it = new Intent(HasCompleteInstallActivity.this, AllOrderGoodsActivity.class);
                it.putExtra("canLookDesc", true);
                it.putExtra("indentId", datas.get(position).getIndentId());
                it.putExtra("phone", datas.get(position).getPhone());
                it.putExtra("onlyLookDesc", true);
                it.putExtra("canAddRoom", false);
                it.putExtra("showUpImg", true);
                it.putExtra("data", (Serializable) datas.get(position));
                startActivity(it);
            }
        });
        adapter.setOnCompleteOrderPhoneClickListener(new OnCompleteOrderPhoneClickListener() {
            @Override
            public void OnCompleteOrderPhoneClick(int id) {
                Log.e("=OnCompleteOrderPhoneClick=", "=position=" + id);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void getData(final boolean loadMore) {
        if (NetworkUtils.isNetworkAvailable(this)) {

            // The dialog is closed in onFinished and also in onError. handleMessage never closes
            // it, so the success path relies on onFinished.
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url = Global.baseURL + "bulu/worker/selectYiwcheng";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            // This screen posts type "1"; the measure screen posts "0" to the same URL.
            netDatas.put("type", "1");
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
            // No request is made, so the onError handling runs at once: the pending indicator
            // stops, a load-more's page increment is undone, and the retry tip is armed.
            CommonTools.showToast(this, "网络不可用");
            stopFailedLoad(loadMore);
            has_complete_order_tip.setVisibility(View.VISIBLE);
            has_complete_order_tip.setText("网络异常,请轻触屏幕重试!");
            isRetry = true;
        }

    }

    /**
     * status 0 is the only success value. A body that is not JSON or has no integer status throws
     * JSONException, which is printed and handled as a failed load with the retry tip shown.
     */
    private void handleMessage(String result, boolean loadMore) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                Gson gson = new Gson();
                com.melmenia.worker.model.Order order = gson.fromJson(result, com.melmenia.worker.model.Order.class);
                // On a refresh the old rows are dropped before the new ones are appended, so page
                // 1 replaces the list. On a load-more the new rows go after the existing ones.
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
                        // Clears the completed flag so the list keeps offering load-more after a
                        // page that returned rows.
                        recyclerView.setLoadCompleted(false);
                    }
                    datas.addAll(order.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page keeps the tip hidden while older rows are still listed, so
                    // "暂无内容!" appears only when nothing at all is shown.
                    if (datas.size() <= 0) {
                        has_complete_order_tip.setVisibility(View.VISIBLE);
                        has_complete_order_tip.setText("暂无内容!");
                    } else {
                        has_complete_order_tip.setVisibility(View.GONE);
                    }
                    if (loadMore) {
                        // Undoes the increment from onListLoad. If page went from 2 to 3 and page
                        // 3 is empty, page returns to 2, so the next scroll asks for page 3 again.
                        page--;
                        recyclerView.setLoading(false);
                        CommonTools.showToast(this, "暂无更多数据！");
                    } else {
                        recyclerView.setRefreshing(false);
                        // An empty first page marks the list as fully loaded.
                        recyclerView.setLoadCompleted(true);
                    }
                }
            } else {
                // A non-zero status leaves isRetry false, so the tip cannot be tapped to retry.
                // Both indicators are stopped and the list is marked fully loaded.
                if (datas.size() <= 0) {
                    has_complete_order_tip.setVisibility(View.VISIBLE);
                    has_complete_order_tip.setText("暂无内容!");
                } else {
                    has_complete_order_tip.setVisibility(View.GONE);
                }
                recyclerView.setLoading(false);
                recyclerView.setRefreshing(false);
                recyclerView.setLoadCompleted(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parsing failure takes the same path as a network error.
            stopFailedLoad(loadMore);
            has_complete_order_tip.setVisibility(View.VISIBLE);
            has_complete_order_tip.setText("网络异常,请轻触屏幕重试!");
            isRetry = true;
        }
    }

    /**
     * Ends whichever operation failed. A load-more stops the loading indicator and steps page
     * back, for example from 4 to 3, so the next scroll requests page 4 again. A refresh only
     * stops the refresh spinner.
     */
    private void stopFailedLoad(boolean loadMore) {
        if (loadMore) {
            page--;
            recyclerView.setLoading(false);
        } else {
            recyclerView.setRefreshing(false);
        }
    }

    private void sortData() {
        Comparator comparator = new Comparator<Order.DataBean>() {
            @Override
            public int compare(Order.DataBean lhs, Order.DataBean rhs) {
                return lhs.getStatus() - rhs.getStatus();
            }
        };
        Collections.sort(datas, comparator);
    }

    @Override
    public void onRefresh() {
        // The refresh restarts at page 1, and datas is cleared only once that page arrives with
        // rows.
        page = 1;
        getData(false);
    }

    @Override
    public void onListLoad() {
        // page is raised before the request so that getData sends the next page number.
        page++;
        getData(true);
    }
}
