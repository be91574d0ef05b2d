/*
 * Displays an order carried in the Intent's "data" extra and gives the worker a two-minute window
 * to grab it. onCreate binds the views and reads the bean. initData parses its extras JSON into a
 * JPushOrder and fills the labels. initView starts the countdown, plots the addresses through the
 * shared BaiduMapUtils and wires the scroll buttons. Tapping sure checks the stored credit and
 * posts a bind request, and the reply closes the screen. Close and back notify JPushReceiver
 * before finishing.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.main.JPushReceiver;
import com.melmenia.worker.model.JPushBean;
import com.melmenia.worker.model.JPushOrder;
import com.melmenia.worker.utils.BaiduMapUtils;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.PublicSelectUtil;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.utils.XunFeiVoice;
import com.melmenia.worker.views.CustomScrollView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowMeasureOrderActivity extends BaseActivity
{
    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.title)
    LinearLayout title;
    private JPushBean jPushBean;
    private String message;
    private TimeCount time;
    private String jPush;
    private JPushOrder jPushOrder;
    @Bind(R.id.mapView)
    MapView mapView;
    private BaiduMap baiduMap;
    private boolean twoAddress;
    @Bind(R.id.type_order)
    TextView typeOrder;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.addPrice_layout)
    LinearLayout addPriceLayout;
    @Bind(R.id.addPrice)
    TextView addPrice;
    private String addPrice_money;
    @Bind(R.id.type_time)
    TextView typeTime;
    @Bind(R.id.time_order)
    TextView timeOrder;
    @Bind(R.id.type_task)
    TextView typeTask;
    @Bind(R.id.task_order)
    TextView taskOrder;
    @Bind(R.id.type_address)
    TextView typeAddress;
    @Bind(R.id.address_order)
    TextView addressOrder;
    @Bind(R.id.remark)
    TextView remark;
    @Bind(R.id.up)
    TextView up;
    @Bind(R.id.down)
    TextView down;
    @Bind(R.id.scrollView)
    CustomScrollView scrollView;
    @Bind(R.id.timer)
    TextView timer;
    @Bind(R.id.sure)
    LinearLayout sure;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_measure_order);
        ButterKnife.bind(this);
        // The "data" extra must be present and must be a JPushBean; on null the following calls
        // fail, and initData relies on jPush and message being set first.
        jPushBean = (JPushBean) getIntent().getSerializableExtra("data");
        jPush = jPushBean.getExtrasString();
        message = jPushBean.getMsgContent();
        initData();
        initView();
    }

    private void initData()
    {
        Gson gson = new Gson();
        jPushOrder = gson.fromJson(jPush, JPushOrder.class);

        addPrice_money = jPushOrder.getAddPrice();
        // The check compares text, so only the exact string "0.0" keeps the extra-price row
        // hidden; "0" or "0.00" would show it, and a null value throws here.
        if (!addPrice_money.equals("0.0"))
        {
            addPriceLayout.setVisibility(View.VISIBLE);
            addPrice.setText(addPrice_money);
        }

        // Type "0" replaces the labels with measurement wording and describes the task as a window
        // count: roomNumB 3 gives "3个窗户". Other types keep the layout's labels.
        if (jPushOrder.getType().equals("0"))
        {
            typeOrder.setText("测量订单");
            typeTime.setText("测量时间:");
            typeTask.setText("测量内容:");
            typeAddress.setText("测量地址:");

            taskOrder.setText(jPushOrder.getRoomNumB() + "个窗户");
        }

        price.setText("¥" + jPushOrder.getIndentPrice());
        // subscribeTime must be a numeric string that fits a long; anything else throws
        // NumberFormatException from onCreate.
        timeOrder.setText(CommonTools.time2Date(Long.parseLong(jPushOrder.getSubscribeTime())));
        addressOrder.setText(jPushOrder.getCity() + jPushOrder.getAddress());
        remark.setText(jPushOrder.getRemark());

        if (jPushOrder.getType().equals("1") || jPushOrder.getType().equals("2"))
        {
            twoAddress = true;
        }

        XunFeiVoice.getInstance().init(this, message);

    }

    private void initView()
    {
        // The timer runs 120000 ms with a tick every 1000 ms, so the text counts down from about
        // 120 seconds and the screen closes at zero.
        time = new TimeCount(2 * 60 * 1000, 1000);
        time.start();

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        BaiduMapUtils baiduMapUtils = BaiduMapUtils.getSingleTon();
        baiduMapUtils.initBaiduMapUtils(this, baiduMap);
        baiduMapUtils.initOther(jPushOrder.getCity(), jPushOrder.getAddress(), jPushOrder.getBaseAddress(), jPushOrder.getDetailAddress(), twoAddress);

        solveClash();

        // The down control scrolls the CustomScrollView to its top, and the up control scrolls it
        // to its bottom.
        down.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        up.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the timer view or finishing an
        // activity that is already destroyed.
        if (time != null)
        {
            time.cancel();
        }
        mapView.onDestroy();
        MapView.setMapCustomEnable(false);
    }

    @OnClick({R.id.sure, R.id.close})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.sure:
                // The stored credit must parse as a double. A negative balance, such as -5.0,
                // shows an alert with that value instead of sending the grab request.
                double credit = Double.parseDouble(UserPreference.getInstance(this).getCredit());
                if (credit < 0)
                {
                    PublicSelectUtil.getInstance().showAlertDialog(this, credit);
                }
                else
                {
                    getOrder();
                }
                break;

            case R.id.close:
                beforeDestroy();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        beforeDestroy();
    }

    private void beforeDestroy()
    {
        // An explicit broadcast to JPushReceiver with action "showDialog" lets that receiver react
        // to the screen being dismissed without a grab.
        Intent it = new Intent(ShowMeasureOrderActivity.this, JPushReceiver.class);
        it.setAction("showDialog");
        sendBroadcast(it);
        finish();

    }

    //抢单绑定订单接口
    private void getOrder()
    {
        if (NetworkUtils.isNetworkAvailable(ShowMeasureOrderActivity.this))
        {
            CommonTools commonTools = CommonTools.getInstance();
            // The CommonTools singleton owns the loading dialog, which is how onError and
            // onFinished can dismiss it later.
            commonTools.createLoadingDialog(ShowMeasureOrderActivity.this, "正在抢单...").show();
            String url = Global.baseURL + "bulu/worker/Binding";

            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("indentId", jPushOrder.getIndentId() + "");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen()
            {
                @Override
                public void onSuccess(String result)
                {
                    Log.e("=getOrder=", "=result=" + result);
                    handleMessage(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback)
                {
                    Log.e("=getData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(ShowMeasureOrderActivity.this.getBaseContext(), "获取数据失败");
                }

                @Override
                public void onFinished()
                {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        }
        else
        {
            CommonTools.showToast(this, "网络不可用");
        }
    }

    private void handleMessage(String result)
    {
        try
        {
            JSONObject json = new JSONObject(result);
            // Status 0 means the order was bound and 1 that it was lost; both close the screen
            // after a toast. Any other status, or a reply without an int status, leaves the screen
            // open.
            if (json.getInt("status") == 0)
            {
                showToast("抢单成功，可在已接订单中查看！");
                finish();
            }
            else if (json.getInt("status") == 1)
            {
                showToast("抢单失败，可能被别人抢走了！");
                finish();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 自定义Time
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {
            // When the countdown runs out, the order screen closes without sending a request or a
            // broadcast to JPushReceiver.
            ShowMeasureOrderActivity.this.finish();
            timer.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Each tick blocks clicks on the timer text and shows whole seconds left: 65400 ms
            // remaining is shown as "65秒".
            timer.setClickable(false);
            timer.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private void solveClash()
    {
        // Attaches to the map view's first child, so the map view must already have a child when
        // this runs.
        View v = mapView.getChildAt(0);
        v.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();
                // While a gesture is in progress the scroll view is told not to intercept, so
                // dragging pans the map instead of scrolling the page. Lifting the finger restores
                // normal scrolling.
                if (action == MotionEvent.ACTION_UP)
                {
                    scrollView.requestDisallowInterceptTouchEvent(false);

                }
                else
                {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the map still receives it and
                // can pan or zoom.
                return false;
            }
        });
    }


}
