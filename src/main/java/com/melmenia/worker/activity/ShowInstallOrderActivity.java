/*
 * Shows one pushed order offered to the worker, with its price, time, address and task, a map and
 * a two-minute countdown, and lets the worker grab the order or dismiss it. onCreate reads a
 * JPushBean from the "data" extra, binds the views and then calls initData before initView.
 * initData parses the push extras JSON into a JPushOrder and fills the views; it also sets
 * twoAddress, which initView passes to the map utilities together with both addresses. The sure
 * button posts the order id to the server. The close button and Back both send a "showDialog"
 * broadcast to JPushReceiver before finishing.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.BaiduMapUtils;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetConnectTools.CallBackListen;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.PublicSelectUtil;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.utils.XunFeiVoice;
import com.melmenia.worker.views.CustomScrollView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示安装订单详情的Activity
 */
public class ShowInstallOrderActivity extends BaseActivity {

    /**
     * Raw extras JSON from the push; it is parsed into jPushOrder and parsed again into an
     * Order.DataBean when the details are opened.
     */
    private String jPush;
    /**
     * Push message text, which is handed to XunFeiVoice.init.
     */
    private String message;
    private JPushBean jPushBean;
    private JPushOrder jPushOrder;
    private BaiduMap baiduMap;
    private TimeCount time;
    /**
     * True only when an order of type "1" or "2" needs goods collected; initView then passes the
     * pickup address to the map as a second address.
     */
    private boolean twoAddress;
    private String addPrice_money;


    @Bind(R.id.type_order)
    TextView typeOrder;
    @Bind(R.id.obtain_machine)
    TextView obtainMachine;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.addPrice)
    TextView addPrice;
    @Bind(R.id.addPrice_layout)
    LinearLayout addPriceLayout;

    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.title)
    LinearLayout title;
    @Bind(R.id.type_time)
    TextView typeTime;
    @Bind(R.id.time_order)
    TextView timeOrder;
    @Bind(R.id.type_task)
    TextView typeTask;
    @Bind(R.id.task_order)
    TextView taskOrder;
    @Bind(R.id.lookDesc)
    TextView lookDesc;
    @Bind(R.id.type_address)
    TextView typeAddress;
    @Bind(R.id.address_order)
    TextView addressOrder;
    @Bind(R.id.type_address_obtainGoods)
    TextView typeAddressObtainGoods;
    @Bind(R.id.address_order_obtainGoods)
    TextView addressOrderObtainGoods;
    @Bind(R.id.obtainGoods_layout)
    LinearLayout obtainGoodsLayout;

    @Bind(R.id.remark)
    TextView remark;


    @Bind(R.id.up)
    TextView up;
    @Bind(R.id.down)
    TextView down;
    @Bind(R.id.mapView)
    MapView mapView;
    @Bind(R.id.scrollView)
    CustomScrollView scrollView;
    @Bind(R.id.timer)
    TextView timer;
    @Bind(R.id.sure)
    LinearLayout sure;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_install_order);
        // Binding must come before initData, because initData writes into the bound views.
        ButterKnife.bind(this);
        // The "data" extra is required; the push extras and the message content are read from it
        // straight away.
        jPushBean = (JPushBean) getIntent().getSerializableExtra("data");
        jPush = jPushBean.getExtrasString();
        message = jPushBean.getMsgContent();


        Log.e("=jPush=", "==" + jPush);
        initData();
        initView();
    }

    /**
     * Fills the screen from the parsed order.
     */
    private void initData() {
        Gson gson = new Gson();
        jPushOrder = gson.fromJson(jPush, JPushOrder.class);

        addPrice_money = jPushOrder.getAddPrice();
        String motorNum = jPushOrder.getMotorNum();


        // Only the exact text "0.0" keeps the extra-price row hidden. Any other value, such as
        // "15.0", makes the row visible and shows the text unchanged.
        if (!addPrice_money.equals("0.0")) {
            addPriceLayout.setVisibility(View.VISIBLE);
            addPrice.setText(addPrice_money);
        }

        // Type "1" switches the labels to their installation wording and shows the room count. It
        // also enables the details link, and the machine label unless motorNum is "0" once
        // trimmed.
        if (jPushOrder.getType().equals("1")) {
            typeOrder.setText("安装订单:");
            typeTime.setText("安装时间:");
            typeTask.setText("安装内容:");
            typeAddress.setText("安装地址:");
            taskOrder.setText(jPushOrder.getRoomNumB() + "个窗帘");

            //调取查看明细

            lookDesc.setVisibility(View.VISIBLE);
            if (!"0".equals(motorNum.trim())) {
                obtainMachine.setVisibility(View.VISIBLE);
            }

            lookDesc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    // The same extras JSON is parsed again as an Order.DataBean, so the details
                    // screen receives the phone, the indentId and the whole bean. Both flags are
                    // false for that screen.
                    Order.DataBean dataBean = gson.fromJson(jPush, Order.DataBean.class);

                    Intent it = new Intent(ShowInstallOrderActivity.this, AllOrderGoodsActivity.class);
                    it.putExtra("canLookDesc", false);
                    it.putExtra("canAddRoom", false);
                    it.putExtra("phone", dataBean.getPhone());
                    it.putExtra("indentId", dataBean.getIndentId());
                    it.putExtra("data", dataBean);
                    startActivity(it);
                }
            });

        }


        price.setText("¥" + jPushOrder.getIndentPrice());
        // subscribeTime must be a numeric string; it is parsed as a long timestamp and formatted
        // by CommonTools.time2Date.
        timeOrder.setText(CommonTools.time2Date(Long.parseLong(jPushOrder.getSubscribeTime())));
        addressOrder.setText(jPushOrder.getCity() + jPushOrder.getAddress());
        remark.setText(jPushOrder.getRemark());

        if (jPushOrder.getType().equals("1") || jPushOrder.getType().equals("2")) {
            if ("1".equals(jPushOrder.getIsNeedTakeGoods())) {
                twoAddress = true;
                obtainGoodsLayout.setVisibility(View.VISIBLE);
                addressOrderObtainGoods.setText(jPushOrder.getBaseAddress() + jPushOrder.getDetailAddress());
            }
        }

        XunFeiVoice.getInstance().init(this, message);
    }


    /**
     * Runs after initData, because it reads jPushOrder and twoAddress.
     */
    private void initView() {

        // Counts down 120000 ms in 1000 ms steps, which gives the worker two minutes before the
        // screen closes itself.
        time = new TimeCount(120000, 1000);//构造CountDownTimer对象
        time.start();

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        BaiduMapUtils baiduMapUtils = BaiduMapUtils.getSingleTon();
        baiduMapUtils.initBaiduMapUtils(this, baiduMap);
        //这里传订单地址和取货地址
        baiduMapUtils.initOther(jPushOrder.getCity(), jPushOrder.getAddress(), jPushOrder.getBaseAddress(), jPushOrder.getDetailAddress(), twoAddress);
        // The map's touch handling is set up after the map has been initialised.
        solveClash();

        down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The down label scrolls the outer scroll view to its top, and the up label
                // scrolls it to the bottom.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from calling finish on an activity that is already
        // being destroyed.
        if (time != null) {
            time.cancel();
        }
        mapView.onDestroy();
        MapView.setMapCustomEnable(false);
    }

    //拦截地图上的触摸事件，避免与外层滚动冲突
    private void solveClash() {
        // The listener goes on the map view's first child, where the touches arrive.
        View v = mapView.getChildAt(0);
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // From the first touch until the finger lifts, the scroll view is told not to
                // intercept, so drags pan the map; on ACTION_UP the scroll view may intercept
                // again. Returning false leaves the event to the map itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }


    @OnClick({R.id.sure, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                beforeDestroy();
                break;
            // The stored credit is parsed as a double. A negative value, such as -5.0, shows a
            // dialog carrying that value, and the order is not requested.
            case R.id.sure:
                //判断信誉分是否负
                double credit = Double.parseDouble(UserPreference.getInstance(ShowInstallOrderActivity.this).getCredit());
                if (credit < 0) {
                    PublicSelectUtil.getInstance().showAlertDialog(this, credit);
                } else {
                    getOrder();
                }
                break;
            default:
                break;
        }
    }


    /**
     * super is not called; leaving goes through beforeDestroy, so Back sends the same broadcast as
     * the close button.
     */
    @Override
    public void onBackPressed() {
        beforeDestroy();
    }

    //关闭对话框的发送广播
    private void beforeDestroy() {
        // An explicit intent with action "showDialog" is aimed at JPushReceiver, and the activity
        // then finishes.
        Intent it = new Intent(ShowInstallOrderActivity.this, JPushReceiver.class);
        it.setAction("showDialog");
        sendBroadcast(it);
        finish();
    }

    //抢单
    private void getOrder() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "正在抢单...").show();
            String url = Global.baseURL + "bulu/worker/Binding";
            ArrayMap<String, String> netDatas = new ArrayMap<String, String>();
            netDatas.put("indentId", "" + jPushOrder.getIndentId());

            NetConnectTools.getInstance().postData(url, netDatas, new CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getOrder=", "=result=" + result);
                    handleMessage(result);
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


    /**
     * Status 0 (grabbed) and status 1 (taken by someone else) each show a toast and finish the
     * screen. Any other status, or JSON that fails to parse, leaves the screen open.
     */
    private void handleMessage(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("status") == 0) {
                showToast("抢单成功，可在已接订单中查看！");
                finish();
            } else if (json.getInt("status") == 1) {
                showToast("抢单失败，可能被别人抢走了！");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            finish();
            timer.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timer.setClickable(false);
            // The remaining time is shown in whole seconds, with integer division. For example,
            // 119500 ms shows "119秒".
            timer.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
