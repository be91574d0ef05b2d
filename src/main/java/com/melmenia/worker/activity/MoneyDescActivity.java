/*
 * Lists wallet detail entries page by page, with pull-to-refresh and load-more on a recycler view.
 * initData posts the current page to the selectMingxi endpoint behind a loading dialog.
 * handleMessage appends the parsed entries to the list shared with MoneyDescAdapter; this works
 * because a refresh clears that list before its request. On a failure the page counter is stepped
 * back, so the next load-more asks for the same page again. The network-unavailable, error and
 * parse paths all stop both the refresh and the loading indicators.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mylhyl.crlayout.SwipeRefreshAdapterView;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.MoneyDescAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.MoneyDesc;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyDescActivity extends BaseActivity {


    private TopBarBuilder topBarBuilder;
    private SwipeRefreshRecyclerView recyclerView;
    /**
     * The page of the next request; it is incremented before a load-more request and decremented
     * after that request fails.
     */
    private int page = 1;
    private MoneyDescAdapter moneyDescAdapter;
    private List<MoneyDesc.DataBean> datas;
    private TextView my_waller_remind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_desc);
        initView();

        initData();
    }

    private void initData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The dialog is closed in onError and onFinished, not in handleMessage.
            CommonTools.getInstance().createLoadingDialog(this, "正在加载...").show();
            String url = Global.baseURL + "bulu/worker/selectMingxi";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("page", "" + page);
            Log.e("=page=", "==" + page);
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=initData=", "=result=" + result);
                    handleMessage(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=initData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(MoneyDescActivity.this.getBaseContext(), "获取数据失败");
                    // Example: a load-more moves page from 2 to 3 and fails, so page returns to 2
                    // and the next scroll requests 3 again. Page 1 is never decremented.
                    if (page > 1) page--;
                    recyclerView.setRefreshing(false);
                    recyclerView.setLoading(false);
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            CommonTools.showToast(this, "网络不可用");
            // Same rollback as a failed request, because onListLoad has already advanced the page.
            if (page > 1) page--;
            recyclerView.setRefreshing(false);
            recyclerView.setLoading(false);
        }
    }

    private void handleMessage(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // The status is read with JSONObject first; Gson parses the body only when the status
            // is 0.
            if (json.getInt("status") == 0) {
                Gson gson = new Gson();
                MoneyDesc moneyDesc = gson.fromJson(result, MoneyDesc.class);
                // Always appends; replacing the list is done by the refresh listener, which clears
                // datas before the request.
                datas.addAll(moneyDesc.getData());
                moneyDescAdapter.notifyDataSetChanged();
                // The hint shows only when nothing has been loaded at all, so an empty later page
                // keeps the existing rows visible.
                if (datas.size() <= 0) {
                    my_waller_remind.setVisibility(View.VISIBLE);
                } else {
                    my_waller_remind.setVisibility(View.GONE);
                }
            } else if (json.getInt("status") == 1) {
                if (datas.size() <= 0) {
                    my_waller_remind.setVisibility(View.VISIBLE);
                } else {
                    my_waller_remind.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON is only logged; the finally block still stops both
            // indicators.
            e.printStackTrace();
        } finally {
            recyclerView.setRefreshing(false);
            recyclerView.setLoading(false);
        }


    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_money_desc))
                .setTitle("明细").setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoneyDescActivity.this.finish();
                    }
                });
        recyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerView);
        my_waller_remind = (TextView) findViewById(R.id.my_waller_remind);
        //加载更多监听时
        recyclerView.setOnListLoadListener(new SwipeRefreshAdapterView.OnListLoadListener() {
            @Override
            public void onListLoad() {
                page++;
                initData();
            }
        });
        //下拉刷新监听时
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Cleared and redrawn before the request, so the append in handleMessage then
                // yields only page 1.
                datas.clear();
                moneyDescAdapter.notifyDataSetChanged();
                initData();
            }
        });
        //设置RecyclerView展现的形式
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        //实现RecyclerView的适配器
        if (datas == null) {
            datas = new ArrayList<>();
            moneyDescAdapter = new MoneyDescAdapter(this, datas);
        }
        recyclerView.setAdapter(moneyDescAdapter);
    }

}
