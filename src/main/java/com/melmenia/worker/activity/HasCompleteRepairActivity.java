/*
 * Shows the worker's completed repair orders in a pull-to-refresh, load-more list and opens a
 * detail screen for a tapped order. onCreate builds the views and requests page 1. onRefresh
 * resets the page to 1 and onListLoad advances it; both go through getData, which posts type and
 * page to the server and passes the reply to handleMessage. handleMessage replaces or appends rows
 * in the shared datas list that the adapter renders, while stopFailedLoad and the tip view handle
 * failures. The page counter, the retry flag and the tip view are shared state that every result
 * path updates.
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
import com.melmenia.worker.adapter.HasCompleteRepairOrderAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnRecyclerViewItemClickListener;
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

/**完成维修订单的RecyclerView的列表
 */
public class HasCompleteRepairActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener{

    private SwipeRefreshRecyclerView recyclerView;
    private RadioButton has_complete_order_tip;
    private List<Order.DataBean> datas;
    private HasCompleteRepairOrderAdapter adapter;
    private TopBarBuilder topBarBuilder;
    /**
     * Page number sent with the next request. Every failed or empty load-more steps it back, so it
     * keeps pointing at the last page that returned data.
     */
    private int page = 1;
    /**
     * Set true by each failure path: no network, a request error or an unparsable reply. The tip's
     * click handler reloads only while this is true, so the tip acts as a retry button only after
     * a failure.
     */
    private boolean isRetry;//是否可以重试

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_complete_repair);
        initView();
        getData(false);
    }

    private void initView() {

        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_has_complete_repair_order)).setTitle("已完成维修订单").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerView);
        has_complete_order_tip = (RadioButton) findViewById(R.id.has_complete_order_tip);
        has_complete_order_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag and hiding the tip first keeps repeated taps from starting
                // extra requests. A retry always restarts from page 1 as a refresh, never as a
                // load-more.
                if (isRetry) {
                    isRetry = false;//点击之后就设置为false，不能对其直接进行操作。
                    has_complete_order_tip.setVisibility(View.GONE);
                    page = 1;
                    getData(false);
                }
            }
        });
        recyclerView.setOnListLoadListener(this);
        recyclerView.setOnRefreshListener(this);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(manager);
        // initView runs once from onCreate, so this creates the list and the adapter together. The
        // adapter holds this same list instance, which handleMessage changes before calling
        // notifyDataSetChanged.
        if(datas == null){
            datas = new ArrayList<Order.DataBean>();
            adapter = new HasCompleteRepairOrderAdapter(this,datas);
        }
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("=onItemClick=", "=position=" + position);
                //进入详情
                Intent it = new Intent(HasCompleteRepairActivity.this,HasCompleteRepairDescActivity.class);
                // The DataBean is passed as a Serializable under the key "data", which
                // HasCompleteRepairDescActivity reads back in onCreate. Position indexes datas, so
                // datas must hold exactly the rows the adapter shows.
                it.putExtra("data", (Serializable) datas.get(position));
                startActivity(it);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1; handleMessage clears the old rows only when this
        // page actually returns data.
        page = 1;
        getData(false);
    }

    @Override
    public void onListLoad() {
        // The page is advanced before the request and decremented again if the request fails or
        // comes back empty. For example, with page 1 shown, page 2 is requested, an empty list
        // returns, and page goes back to 1.
        page += 1;
        getData(true);
    }

    /*联网获取数据
     *
     */
    private void getData(final boolean loadMore) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A loading dialog is shown for each request and closed in both onError and
            // onFinished; the offline branch never shows one.
            CommonTools.getInstance().createLoadingDialog(this,"请稍等...").show();
            String url = Global.baseURL+ "bulu/worker/selectYiwcheng";

            // This local map shadows the datas list field only inside getData; handleMessage is a
            // separate method, so it works on the list field.
            ArrayMap<String,String> datas = new ArrayMap<String, String>();
            datas.put("type","2");
            datas.put("page",page+"");
            NetConnectTools.getInstance().postData(url, datas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result){
                    Log.e("=getData=", "=result=" + result);
                    handleMessage(result,loadMore);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    //失败时弹出重试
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
            CommonTools.showToast(this, "网络不可用");
            stopFailedLoad(loadMore);
            has_complete_order_tip.setVisibility(View.VISIBLE);
            has_complete_order_tip.setText("网络异常,请轻触屏幕重试!");
            isRetry = true;
        }
    }

    /*解析结果
     *
     */
    private void handleMessage(String result,boolean loadMore) {
        try {
            // A JSONException here, meaning the reply is not JSON or has no integer status, is
            // handled below like a network failure and offers a retry.
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // Only status 0 is parsed into Order with Gson; any other status is treated as having
            // no data.
            if (status == 0) {
                Gson gson = new Gson();
                Order order = gson.fromJson(result, Order.class);
                if (order.getData().size() != 0) {

                    has_complete_order_tip.setVisibility(View.GONE);
                    // A refresh replaces the list contents, while a load-more appends the new page
                    // after the existing rows.
                    if (!loadMore) {//下拉刷新
                        datas.clear();
                        recyclerView.setRefreshing(false);
                    }else {
                        recyclerView.setLoading(false);
                        recyclerView.setLoadCompleted(true);//暂不支持加载更多！
                    }

                    datas.addAll(order.getData());
                    adapter.notifyDataSetChanged();
                } else {

                    // The "暂无内容" tip appears only when nothing is on screen; if earlier rows
                    // remain, an empty page just hides the tip.
                    if (datas.size() <= 0) {//此列表的数据已均为空
                        has_complete_order_tip.setVisibility(View.VISIBLE);
                        has_complete_order_tip.setText("暂无内容");
                    }else {
                        has_complete_order_tip.setVisibility(View.GONE);
                    }
                    if (loadMore) {//加载更多时没有新数据
                        page -= 1;
                        recyclerView.setLoading(false);
                        CommonTools.showToast(HasCompleteRepairActivity.this, "暂无更多数据！");
                    } else {
                        recyclerView.setRefreshing(false);
                        recyclerView.setLoadCompleted(true);//暂不支持加载更多！
                    }
                }

            } else {//代表暂无数据
                if (datas.size() <= 0) {//此列表的数据已均为空
                    has_complete_order_tip.setVisibility(View.VISIBLE);
                    has_complete_order_tip.setText("暂无内容");
                }else {
                    has_complete_order_tip.setVisibility(View.GONE);
                }
                // For a non-zero status, both loading indicators are stopped whatever the mode,
                // and a load-more rolls back its page increment as in the empty-list case.
                if (loadMore) {
                    page -= 1;
                }
                recyclerView.setRefreshing(false);
                recyclerView.setLoading(false);
                recyclerView.setLoadCompleted(true);//暂不支持加载更多！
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
     * 根据status自小到大为订单排序
     */
    private void sortData() {
        // Sorts the shared datas list in place, ascending by status, using the difference of the
        // two status values as the comparison result.
        Comparator comparator = new Comparator<Order.DataBean>() {

            @Override
            public int compare(Order.DataBean lhs, Order.DataBean rhs) {
                return lhs.getStatus() - rhs.getStatus();
            }
        };

        Collections.sort(datas,comparator);
    }

    /**
     * Shared cleanup after a failure. A load-more undoes its page increment and stops the loading
     * footer, while a refresh only stops the refresh spinner; each caller then shows the retry
     * tip.
     */
    private void stopFailedLoad(boolean loadMore) {
        if (loadMore) {
            page -= 1;
            recyclerView.setLoading(false);
        } else {
            recyclerView.setRefreshing(false);
        }
    }

}
