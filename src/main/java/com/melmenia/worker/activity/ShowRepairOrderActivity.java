/*
 * Shows an order received as a push message, lets the worker try to grab it within a two-minute
 * countdown, and closes otherwise. onCreate reads a JPushBean from the intent. Its extras string
 * is JSON that initData parses with Gson into a JPushOrder; initData then fills the labels,
 * decides twoAddress and starts voice playback of the message text. initView runs afterwards,
 * because it starts the countdown and passes twoAddress and the order's addresses to BaiduMapUtils
 * for the map. Tapping sure checks the stored credit and posts the grab request; handleMessage
 * reads its status. Close and back both broadcast "showDialog" to JPushReceiver before finishing.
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

/**
 * 订单详情
 */

public class ShowRepairOrderActivity extends BaseActivity {
    @Bind(R.id.type_order)
    TextView typeOrder;//订单名称
    @Bind(R.id.obtain_machine)
    TextView obtainMachine;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.addPrice)
    TextView addPrice;
    /**
     * Stays hidden unless the order carries a surcharge; initData makes it visible.
     */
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
    /**
     * Holds the pickup address. It is only made visible when the order needs goods taken.
     */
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
    /**
     * Shows the remaining countdown seconds. TimeCount updates it on every tick.
     */
    @Bind(R.id.timer)
    TextView timer;
    @Bind(R.id.sure)
    LinearLayout sure;
    /**
     * Started in initView and cancelled in onDestroy, so the countdown cannot outlive the screen.
     */
    private TimeCount time;
    private JPushOrder jPushOrder;
    private BaiduMap baiduMap;
    private boolean twoAddress;//作为地址点的选择，若为两个则为类型1或2且上门取货，否则为一个地址
    /**
     * The raw JSON order text taken from the push extras. initData turns it into jPushOrder.
     */
    private String jPush;
    private String message;
    /**
     * Kept as the surcharge string from the order and compared as text, not as a number.
     */
    private String addPrice_money;
    private JPushBean jPushBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_repair_order);
        ButterKnife.bind(this);
        // The intent must carry a JPushBean under "data"; the next two lines use it directly with
        // no null check.
        jPushBean = (JPushBean) getIntent().getSerializableExtra("data");
        jPush = jPushBean.getExtrasString();
        message = jPushBean.getMsgContent();
        Log.e("=jPush=", "==" + jPush);
        // initData has to run first, because initView reads jPushOrder and twoAddress, which it
        // sets.
        initData();
        initView();
    }

    private void initData() {
        Gson gson = new Gson();
        // All later getters read from this object, so a field missing from the JSON comes back as
        // whatever Gson leaves unset for it.
        jPushOrder = gson.fromJson(jPush, JPushOrder.class);
        addPrice_money = jPushOrder.getAddPrice();
        String motorNum = jPushOrder.getMotorNum();

        //如果有附加费就显示出来
        if (!addPrice_money.equals("0.0")) {
            addPriceLayout.setVisibility(View.VISIBLE);
            addPrice.setText(addPrice_money);
        }
        // Type "2" switches the four headings to repair wording and shows the repair body as the
        // task text. Other types keep the layout's default labels.
        if (jPushOrder.getType().equals("2")) {//类型为2时的text改变
            typeOrder.setText("维修订单:");
            typeTime.setText("维修时间:");
            typeTask.setText("维修内容:");
            typeAddress.setText("维修地址:");
            taskOrder.setText(jPushOrder.getWeiXbody());
            //如果有马达编号则显示出来，没有则为0，不显示即可，特殊处理
            if (!"0".equals(motorNum.trim())) {
                obtainMachine.setVisibility(View.VISIBLE);
            }
        }

        price.setText("¥" + jPushOrder.getIndentPrice());//设置金额
        // subscribeTime must be a numeric string. It is parsed as a long and passed to
        // CommonTools.time2Date; non-numeric text throws NumberFormatException here.
        timeOrder.setText(CommonTools.time2Date(Long.parseLong(jPushOrder.getSubscribeTime())));//时间

        // City and address are joined with no separator between them.
        addressOrder.setText(jPushOrder.getCity() + jPushOrder.getAddress());//设置维修地址
        remark.setText(jPushOrder.getRemark());//描述
        // Pickup only applies to types "1" and "2" with isNeedTakeGoods equal to "1"; every other
        // combination leaves twoAddress false and the pickup row hidden.
        if (jPushOrder.getType().equals("1") || jPushOrder.getType().equals("2")) {
            if ("1".equals(jPushOrder.getIsNeedTakeGoods())) {//如果上门取货则选择框显示出来
                twoAddress = true;//作为地址点的选择，若为两个则为类型1或2且上门取货，否则为一个
                obtainGoodsLayout.setVisibility(View.VISIBLE);
                addressOrderObtainGoods.setText(jPushOrder.getBaseAddress() + jPushOrder.getDetailAddress());//取货地址
            }
        }
        //点击查看描述
        lookDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //开始播放voice
        XunFeiVoice.getInstance().init(this, message);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //启动倒计时
        time = new TimeCount(120000, 1000);
        // Counts 120000 ms in 1000 ms steps. TimeCount relabels the timer each second and finishes
        // the activity when time runs out.
        time.start();
        //百度地图设置变量
        baiduMap = mapView.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        BaiduMapUtils baiduMapUtils = BaiduMapUtils.getSingleTon();
        // The shared BaiduMapUtils instance is given this activity and map first. initOther then
        // receives both address pairs and twoAddress, which decides whether one or two points are
        // used.
        baiduMapUtils.initBaiduMapUtils(this, baiduMap);
        baiduMapUtils.initOther(jPushOrder.getCity(), jPushOrder.getAddress(), jPushOrder.getBaseAddress(), jPushOrder.getDetailAddress(),
                twoAddress);
        //解决scrollView和地图的滑动冲突
        solveClash();

        //向下箭头被点击
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping down scrolls the page all the way to the top, using FOCUS_UP.
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        //向上箭头被点击
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping up scrolls all the way to the bottom, using FOCUS_DOWN.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The map view is told about each lifecycle change of the activity. onResume and onDestroy
        // below do the same.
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
        // Cancelling here stops a later onFinish from calling finish on an activity that is
        // already being destroyed.
        time.cancel();
        //百度地图
        mapView.onDestroy();
        //设置CustomMapEnable(false);
        MapView.setMapCustomEnable(false);
    }

    /**
     * 解决滑动冲突   地图和scrollView   这里只需要太地图就可以处理
     */
    private void solveClash() {
        // The listener goes on the map's first child, which receives the touches. While a finger
        // is down the scroll view is told not to intercept, so drags pan the map. Returning false
        // lets the map still handle every event.
        View childAt = mapView.getChildAt(0);
        childAt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //开启ScrollView滑动
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    // 禁止ScrollView 滑动
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }


    @OnClick({R.id.sure, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure://点击确定
                // Credit is stored as a string and parsed here. Only a value below zero blocks the
                // grab with a dialog; exactly 0 still goes ahead.
                double credit = Double.parseDouble(UserPreference.getInstance(this).getCredit());
                if (credit < 0) {//账户金额小于0
                    PublicSelectUtil.getInstance().showAlertDialog(this, credit);
                } else {
                    getOrder();
                }
                break;
            case R.id.close://关闭
                // Close shares the path used by back, so the receiver is notified either way.
                beforeDestroy();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving by back always goes through beforeDestroy.
        beforeDestroy();
    }

    /**
     * 在销毁前需要做的工作
     */
    private void beforeDestroy() {
        // An explicit broadcast to JPushReceiver with action "showDialog", sent before finish.
        Intent it = new Intent(ShowRepairOrderActivity.this, JPushReceiver.class);
        it.setAction("showDialog");
        sendBroadcast(it);
        finish();
    }

    /**
     * 抢单
     */
    private void getOrder() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The loading dialog stays up until onError or onFinished cancels it.
            CommonTools.getInstance().createLoadingDialog(this, "正在抢单...").show();
            String url = Global.baseURL + "bulu/worker/Binding";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            // The order id is sent as a string form field named indentId.
            netDatas.put("indentId", "" + jPushOrder.getIndentId());
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getOrder=", "=result=" + result);
                    // The raw response body is handed to handleMessage for the status check.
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
     * 接收到抢单消息进行判断
     *
     * @param result status：：0表示成功   1表示失败
     */
    private void handleMessage(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Status 0 means grabbed and 1 means taken by someone else; both show a toast and
            // close. Any other status leaves the screen open, and a response that is not JSON or
            // lacks "status" is only logged.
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

    /**
     * Inner class so it can reach the timer view and the activity's finish.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Running out of time closes the screen just like giving up on the order.
            finish();//销毁当前
            timer.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            timer.setClickable(false);
            // Integer division drops the fraction, so 45500 ms left shows "45秒".
            timer.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
