/*
 * Shows an incoming pushed order on a screen with a two-minute countdown and lets the worker claim
 * it. onCreate reads a serialized JPushBean from the intent, initData parses its JSON extras with
 * Gson into a JPushOrder and fills the labels by order type, and initView starts the countdown and
 * sets up the map. Pressing sure checks the stored credit and then posts the order id to the
 * server, and handleMessage closes the screen on status 0 or 1. Close and back send a "showDialog"
 * broadcast to JPushReceiver before finishing, whereas the expiring timer finishes without it.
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
import com.melmenia.worker.utils.BaiduMapUtils;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.PublicSelectUtil;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.utils.XunFeiVoice;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowOrderActivity extends BaseActivity {

	/**
	 * ShowOrderActivity$$ViewBinder fills these fields during ButterKnife.bind; they stay null
	 * until that call.
	 */
	@Bind(R.id.close)
	ImageView close;
	@Bind(R.id.price)
	TextView price;
	@Bind(R.id.type_order)
	TextView typeOrder;
	@Bind(R.id.obtain_machine)
	TextView obtain_machine;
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
	@Bind(R.id.mapView)
	MapView mapView;
	@Bind(R.id.timer)
	TextView timer;
	@Bind(R.id.lookDesc)
	TextView lookDesc;
	@Bind(R.id.sure)
	LinearLayout sure;
	@Bind(R.id.addPrice)
	TextView addPrice;
	@Bind(R.id.down)
	TextView down;
	@Bind(R.id.up)
	TextView up;
	@Bind(R.id.addPrice_layout)
	LinearLayout addPrice_layout;
	@Bind(R.id.lookMore)
	LinearLayout lookMore;
	@Bind(R.id.scrollView)
	ScrollView scrollView;

	/**
	 * Push text given to the voice helper; jPush below holds the raw extras JSON that initData
	 * parses.
	 */
	private String message;
	private String jPush;
	private BaiduMap baiduMap;
	private TimeCount time;
	private JPushBean jPushBean;
	private JPushOrder jPushOrder;
	/**
	 * Set only for types "1" and "2", and passed to the map helper so that it also places the
	 * second address.
	 */
	private boolean twoAddress;
	/**
	 * Compared with "0.0" as text, so only that exact string keeps the add-price layout hidden,
	 * and "0" would show it.
	 */
	private String addPrice_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_order);
		// Must come before initData, which writes straight into the bound views.
		ButterKnife.bind(this);
		jPushBean = (JPushBean) getIntent().getSerializableExtra("data");
		jPush = jPushBean.getExtrasString();
		message = jPushBean.getMsgContent();
		Log.e("=jPush=", "==" + jPush);
		// initData must run before initView, because initView reads jPushOrder and twoAddress.
		initData();
		initView();

	}

	private void initData() {
		Gson gson = new Gson();
		jPushOrder = gson.fromJson(jPush, JPushOrder.class);
		addPrice_money = jPushOrder.getAddPrice();
		String motorNum = jPushOrder.getMotorNum();
		// For example, an add price of "15" makes the layout visible with the text 15.
		if (!addPrice_money.equals("0.0")) {
			addPrice_layout.setVisibility(View.VISIBLE);
			addPrice.setText(addPrice_money);
		}

		// The type picks the labels, the title colour and the button background; any value other
		// than "0", "1" or "2" leaves the layout's own labels in place.
		if (jPushOrder.getType().equals("0")) {
			typeOrder.setText("测量订单");
			typeTime.setText("测量时间:");
			typeTask.setText("测量内容:");
			typeAddress.setText("测量地址:");
			taskOrder.setText(jPushOrder.getRoomNumB() + "个窗户");
			title.setBackgroundColor(getResources().getColor(R.color.color_0065cc));
			sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_green));
		} else if (jPushOrder.getType().equals("1")) {
			typeOrder.setText("安装订单:");
			typeTime.setText("安装时间:");
			typeTask.setText("安装内容:");
			typeAddress.setText("安装地址:");
			taskOrder.setText(jPushOrder.getNumber() + "个窗帘");
			lookDesc.setVisibility(View.VISIBLE);
			title.setBackgroundColor(getResources().getColor(R.color.color_f23030));
			sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_red));
			// obtain_machine is revealed only for types "1" and "2", and only when the trimmed
			// motorNum is not "0".
			if (!"0".equals(motorNum.trim())) {
				obtain_machine.setVisibility(View.VISIBLE);
			}
		} else if (jPushOrder.getType().equals("2")) {
			typeOrder.setText("维修订单:");
			typeTime.setText("维修时间:");
			typeTask.setText("维修内容:");
			typeAddress.setText("维修地址:");
			taskOrder.setText(jPushOrder.getWeiXbody());
			title.setBackgroundColor(getResources().getColor(R.color.color_f07b22));
			sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_yellow));
			if (!"0".equals(motorNum.trim())) {
				obtain_machine.setVisibility(View.VISIBLE);
			}

		}
		price.setText("¥" + jPushOrder.getIndentPrice());
		// subscribeTime arrives as a numeric string; a non-numeric value makes parseLong throw
		// during onCreate.
		timeOrder.setText(CommonTools.time2Date(Long.parseLong(jPushOrder.getSubscribeTime())));
		addressOrder.setText(jPushOrder.getCity() + jPushOrder.getAddress());
		remark.setText(jPushOrder.getRemark());

		if (jPushOrder.getType().equals("1") || jPushOrder.getType().equals("2")) {
			twoAddress = true;
			obtainGoodsLayout.setVisibility(View.VISIBLE);
			addressOrderObtainGoods.setText(jPushOrder.getBaseAddress() + jPushOrder.getDetailAddress());
		}

		XunFeiVoice.getInstance().init(this, message);
	}

	private void initView() {
		// 120000 ms in total with a 1000 ms tick, so the label counts down from about 119 in whole
		// seconds.
		time = new TimeCount(120000, 1000);
		time.start();
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		BaiduMapUtils baiduMapUtils = BaiduMapUtils.getSingleTon();
		baiduMapUtils.initBaiduMapUtils(this, baiduMap);
		baiduMapUtils.initOther(jPushOrder.getCity(), jPushOrder.getAddress(), jPushOrder.getBaseAddress(), jPushOrder.getDetailAddress(),
				twoAddress);
		// Relies on the map already having a first child, which is true once setContentView and
		// binding have run.
		solveClash();

		// Tapping down scrolls the view to its top and tapping up scrolls it to its bottom.
		down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});

		up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * A non-static inner class, so it can call finish and reach timer on the enclosing activity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			finish();
			timer.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			timer.setClickable(false);
			// Integer division floors the value, so 45800 ms shows as "45秒".
			timer.setText(millisUntilFinished / 1000 + "秒");
		}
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
		// Cancelling here stops ticks that would otherwise keep writing to the views of a
		// destroyed activity.
		time.cancel();
		mapView.onDestroy();
		MapView.setMapCustomEnable(false);
	}

	/**
	 * Lets the map pan inside the ScrollView. While a touch is in progress on the map's first
	 * child, the ScrollView is asked not to intercept it, and ACTION_UP allows interception again.
	 * Returning false leaves the event for the map to handle.
	 */
	private void solveClash() {
		// 通过调用getChildAt(0)方法得到MapView的第一个子View
		View v = mapView.getChildAt(0);

		// 在onTouch方法中通过对MotionEvent的判断，来区分触控事件的类型
		v.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
	}

	@OnClick({ R.id.sure, R.id.close, R.id.lookMore })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sure:
			// The credit is stored as a string. For example, "-5" shows the alert instead of
			// sending a request, while "0" goes on to getOrder.
			double credit = Double.parseDouble(UserPreference.getInstance(this).getCredit());
			if (credit < 0) {
				PublicSelectUtil.getInstance().showAlertDialog(this,credit);
			} else
				getOrder();
			break;
		case R.id.close:
			beforeDestroy();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		beforeDestroy();
	}

	/**
	 * Explicitly targets JPushReceiver with the "showDialog" action and then finishes.
	 */
	private void beforeDestroy() {
		Intent intent = new Intent(this, JPushReceiver.class);
		intent.setAction("showDialog");
		sendBroadcast(intent);
		finish();
	}

	/**
	 * 获取订单接口
	 */
	private void getOrder() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// This loading dialog is closed in onFinished, and also in onError.
			CommonTools.getInstance().createLoadingDialog(this, "正在抢单...").show();
			String url = Global.baseURL + "bulu/worker/Binding";
			ArrayMap<String, String> netDatas = new ArrayMap<>();
			// The order id is the only parameter sent.
			netDatas.put("indentId", jPushOrder.getIndentId() + "");
			NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {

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
		} else
			CommonTools.showToast(this, "网络不可用");
	}

	private void handleMessage(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Statuses 0 and 1 each show a toast and close the screen; any other status or
			// unparsable JSON leaves it open with the timer still running.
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
}
