/*
 * Shows a paged list of server messages with pull-to-refresh and load-more. Each load posts the
 * current page number. The success callback stores the raw response in a field and signals the
 * handler created with the activity. That handler parses the response and either replaces or
 * appends to the list the adapter renders. The fields page, loadMore and isRetry are shared
 * between the listeners, the callbacks and the handler, and onListLoad reads isRetry to decide
 * whether to advance the page. A tip button serves as the empty-list and error message and, after
 * a network failure, as the retry control.
 */
package com.melmenia.worker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mylhyl.crlayout.SwipeRefreshAdapterView;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.model.MessageCentreBean;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class MessageCentreActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener {
    private TopBarBuilder topBarBuilder;
    private SwipeRefreshRecyclerView recyclerView;
    private MyAdapter adapter;
    /**
     * This is the same instance the adapter holds, so what the screen shows comes from changing
     * this list and then calling notifyDataSetChanged.
     */
    private List<MessageCentreBean.DataBean> list;
    private RadioButton message_centre_tip;

    /**
     * The page sent with the next request; it is reset to 1 on refresh and advanced by onListLoad.
     */
    private int page = 1;
    /**
     * Tells the handler whether a response is appended to the list (true) or replaces it (false).
     */
    private boolean loadMore;
    /**
     * Read once from the launching intent; when true, leaving this screen starts SplashActivity
     * first.
     */
    private boolean fromJPush;
    /**
     * The raw response body, passed from the network callback to the handler, which parses it on
     * message -1.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_centre);
        fromJPush = getIntent().getBooleanExtra("fromJPush", false);
        initView();
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_messageCentre))
                .setTitle("消息中心")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beforeDestroy();
                    }
                });

        recyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setOnListLoadListener(this);
        recyclerView.setOnRefreshListener(this);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        list = new ArrayList<>();
        adapter = new MyAdapter(this, list);
        recyclerView.setAdapter(adapter);

        message_centre_tip = (RadioButton) findViewById(R.id.message_centre_tip);
        message_centre_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless the tip is showing a network error; the no-content text
                // leaves isRetry false.
                if (isRetry) {
                    isRetry = false;
                    message_centre_tip.setVisibility(View.GONE);
                    // Retries with the current page and loadMore values, so a failed load-more is
                    // retried as a load-more of the same page.
                    initData();
                }
            }
        });

        initData();
    }

    /**
     * Set to true only by the two network-error paths in initData. The tip's click handler, a
     * load-more after a failed load-more and any successful load clear it.
     */
    private boolean isRetry;

    private void initData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            ArrayMap<String, String> netData = new ArrayMap<>();
            // The page number is the only request parameter.
            netData.put("page", String.valueOf(page));
            NetConnectTools.getInstance().postData(Global.MESSAGE_CENTRE, netData, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    isRetry = false;
                    Log.d("=MessageCentreActivity=", "=" + result);
                    // Stored before the message is sent, so the handler finds this response in the
                    // field when it runs.
                    MessageCentreActivity.this.result = result;
                    handler.sendEmptyMessage(-1);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("=MessageCentreActivity=", "=ex" + ex.toString());
                    // On failure the list is left as it is, and the tip turns into a retry button.
                    message_centre_tip.setVisibility(View.VISIBLE);
                    message_centre_tip.setText("网络异常,请轻触屏幕重试!");
                    isRetry = true;
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // No request is made here, but the same retry state as a failed request is set, so
            // tapping the tip calls initData again.
            CommonTools.showToast(this, "网络不可用");
            message_centre_tip.setVisibility(View.VISIBLE);
            message_centre_tip.setText("网络异常,请轻触屏幕重试!");
            isRetry = true;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    // Only status 0 changes the list; with any other status the current rows stay
                    // as they are.
                    MessageCentreBean bean = new Gson().fromJson(result, MessageCentreBean.class);
                    if (bean.getStatus() == 0) {
                        // Example: a refresh loads 10 rows and a load-more returns 10 more, giving
                        // 20. A later refresh that returns 5 clears the list first, giving 5.
                        if (loadMore) {
                            list.addAll(bean.getData());
                        } else {
                            list.clear();
                            list.addAll(bean.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Runs after every parsed response, so a non-zero status with an empty list
                    // still shows the no-content text.
                    if (list.size() > 0) {
                        message_centre_tip.setVisibility(View.GONE);
                    } else {
                        message_centre_tip.setVisibility(View.VISIBLE);
                        message_centre_tip.setText("暂无内容!");
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        beforeDestroy();
    }

    private void beforeDestroy() {
        // Both the back key and the top-bar left button come here; only with the fromJPush extra
        // is SplashActivity started before finishing.
        if (fromJPush) {
            Intent intent = new Intent(MessageCentreActivity.this, SplashActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadMore = false;
        initData();
        // The refresh spinner is stopped right after the request is sent, not when its response
        // arrives.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onListLoad() {
        // page advances before the request is sent, unless the last load-more failed, in which
        // case the same page is requested again.
        if (isRetry && loadMore) {
            // Example: a load-more of page 2 fails, leaving isRetry and loadMore true, so this
            // scroll requests page 2 again. If a refresh had failed instead, loadMore is false and
            // the page advances to 2.
            isRetry = false;
        } else {
            page++;
        }
        // Set after the check above, so that check sees how the previous request was made.
        loadMore = true;
        initData();
        // As with refresh, the loading indicator is cleared at once rather than when the response
        // arrives.
        recyclerView.setLoading(false);
    }

    /**
     * Renders each message as time, title and content using item_message_centre, reading the
     * activity's list directly.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mCtx;
        private List<MessageCentreBean.DataBean> datas;

        public MyAdapter(Context mCtx, List<MessageCentreBean.DataBean> datas) {
            this.mCtx = mCtx;
            this.datas = datas;
        }

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mCtx).inflate(R.layout.item_message_centre, parent, false);
            return new MyAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyViewHolder holder, int position) {
            MessageCentreBean.DataBean dataBean = datas.get(position);
            // The add time is passed through CommonTools.format before it is displayed.
            holder.message_time.setText(CommonTools.format(dataBean.getAddTime()));
            holder.message_title.setText(dataBean.getTitle());
            holder.message_content.setText(dataBean.getContent());
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView message_time;
            private TextView message_title;
            private TextView message_content;

            public MyViewHolder(View itemView) {
                super(itemView);
                message_time = (TextView) itemView.findViewById(R.id.message_time);
                message_title = (TextView) itemView.findViewById(R.id.message_title);
                message_content = (TextView) itemView.findViewById(R.id.message_content);
            }
        }
    }
}
