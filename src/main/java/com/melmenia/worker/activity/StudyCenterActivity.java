/*
 * Fetches a list from Global.COLLEGE_MSG with type=2 and shows it in a swipe-refresh list. getData
 * posts the request behind a loading dialog. Its success callback passes the raw reply to handMsg
 * through handler, with what set to -1. handMsg then sets a new CollegeMsgAdapter on the list or
 * shows the tip text when there is nothing to show. On a failed or impossible request the tip
 * becomes a retry prompt, and isRetry lets a tap on it fetch again.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mylhyl.crlayout.SwipeRefreshAdapterView;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.CollegeMsgAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.CollegeMsgBean;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import org.json.JSONObject;

public class StudyCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterView.OnListLoadListener {

	@Bind(R.id.luke_college_list)
	SwipeRefreshRecyclerView luke_college_list;

	@Bind(R.id.luke_college_tip)
	RadioButton luke_college_tip;

	/**
	 * True only after a failed or impossible fetch. The tip's click handler clears it before
	 * fetching, so taps during a fetch or after a success do nothing.
	 */
	private boolean isRetry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_center);
		ButterKnife.bind(this);
		initView();
		getData();
	}

	private void initView() {
		new TopBarBuilder(findViewById(R.id.title_study_center)).setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}).setTitle("鹿客学院");
		// Pull-to-refresh and load-more only stop their own spinners; neither one fetches data
		// again.
		luke_college_list.setOnRefreshListener(this);
		luke_college_list.setOnListLoadListener(this);
		luke_college_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRetry) {
					isRetry = false;
					luke_college_tip.setVisibility(View.GONE);
					getData();
				}
			}
		});

	}

	@Override
	public void onRefresh() {
		luke_college_list.setRefreshing(false);
	}

	@Override
	public void onListLoad() {
		luke_college_list.setLoading(false);
	}

	@Override
	protected void handMsg(int what, String result) {
		super.handMsg(what, result);
		switch (what) {
			// Matches the value getData's onSuccess passes to handler.send.
			case -1:
				try {
					JSONObject msg = new JSONObject(result);
					// When data is JSON null, the empty tip is shown without parsing. A missing
					// data key makes get throw, and the catch only prints the error, so the view
					// stays as it was.
					if (msg.get("data") != JSONObject.NULL) {
						CollegeMsgBean bean = CommonTools.parseT(result, CollegeMsgBean.class);
						if (bean.getData().size() == 0){
							luke_college_tip.setVisibility(View.VISIBLE);
							luke_college_tip.setText("暂无内容!");
						}else {
							luke_college_tip.setVisibility(View.GONE);
						}
						// Each successful fetch sets a new adapter, so a retry replaces the old
						// list. The description click listener set below does nothing.
						CollegeMsgAdapter adapter = new CollegeMsgAdapter(StudyCenterActivity.this, bean.getData());
						luke_college_list.setAdapter(adapter);
						adapter.setOnLookDescClickListener(new OnLookDescClickListener() {
							@Override
							public void OnLookDescClick(int position) {
							}
						});
					} else{
						luke_college_tip.setVisibility(View.VISIBLE);
						luke_college_tip.setText("暂无内容!");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	private void getData() {
		if (NetworkUtils.isNetworkAvailable(StudyCenterActivity.this)) {
			// The loading dialog is closed in onFinished, and onError closes it as well.
			CommonTools.getInstance().createLoadingDialog(StudyCenterActivity.this, "请稍等...").show();
			ArrayMap<String, String> netDatas = new ArrayMap<>();
			netDatas.put("type", String.valueOf(2));
			NetConnectTools.getInstance().postData(Global.COLLEGE_MSG, netDatas, new NetConnectTools.CallBackListen() {
				@Override
				public void onSuccess(String result) {
					Log.e("=getData=", "=result=" + result);
					handler.send(-1, result);
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					Log.e("=getData=", "=onError=");
					CommonTools.getInstance().cancelDialog();
					luke_college_tip.setVisibility(View.VISIBLE);
					luke_college_tip.setText("网络异常,请轻触屏幕重试!");
					isRetry = true;
				}

				@Override
				public void onFinished() {
					CommonTools.getInstance().cancelDialog();
				}
			});
		} else {
			CommonTools.showToast(this, "网络不可用");
			luke_college_tip.setVisibility(View.VISIBLE);
			luke_college_tip.setText("网络异常,请轻触屏幕重试!");
			isRetry = true;
		}
	}

}
