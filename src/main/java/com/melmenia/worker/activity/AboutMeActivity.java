/*
 * Shows the app's name and version and four tappable entries that each open AboutMeDetailActivity.
 * The layout is inflated, views bound, the top bar wired, then the labels filled; a tap on an
 * entry sends a code in the "where" extra telling the detail screen which text to show.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.views.TopBarBuilder;

public class AboutMeActivity extends BaseActivity {

	@Bind(R.id.app_name)
	public TextView app_name;
	@Bind(R.id.app_version)
	public TextView app_version;
	@Bind(R.id.copy_right_info)
	public LinearLayout copy_right_info;
	@Bind(R.id.use_deal)
	public LinearLayout use_deal;
	@Bind(R.id.explain)
	public LinearLayout explain;
	@Bind(R.id.serve_deal)
	public TextView serve_deal;
	@Bind(R.id.app_update)
	public TextView app_update;
	private TopBarBuilder topBarBuilder;
	/**
	 * Codes passed as the "where" extra; AboutMeDetailActivity switches on the same constants, and
	 * DEFAULT equals the value it falls back to when the extra is absent.
	 */
	public static final int DEFAULT = 0;
	public static final int COPY_RIGHT_INFO = 1;
	public static final int USE_DEAL = 2;
	public static final int EXPLAIN = 3;
	public static final int SERVE_DEAL = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_about_me);
		// Binding must follow setContentView, since the bound ids are looked up in the inflated
		// layout.
		ButterKnife.bind(this);
		findView();
		initContent();
	}

	private void initContent() {
		// The version label prefixes the package's versionName, so a version name of 1.2 shows as
		// v1.2; if either lookup throws, the trace is printed and any label not yet set keeps its
		// layout text.
		try {
			app_name.setText(CommonTools.getInstance().getClientAppName(this));
			app_version.setText("v"
					+ CommonTools.getInstance()
							.getClientVersion(this).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void findView() {
		topBarBuilder = new TopBarBuilder(findViewById(R.id.title_aboutMe))
				.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).setTitle(getString(R.string.title_aboutMe));
	}

	@OnClick({ R.id.copy_right_info, R.id.use_deal, R.id.explain, R.id.serve_deal })
	public void onClick(View v) {
		Intent intent = new Intent(AboutMeActivity.this,
				AboutMeDetailActivity.class);
		switch (v.getId()) {
		case R.id.copy_right_info:
			intent.putExtra("where", COPY_RIGHT_INFO);
			break;
		case R.id.use_deal:
			intent.putExtra("where", USE_DEAL);
			break;
		case R.id.explain:
			intent.putExtra("where", EXPLAIN);
			break;
		case R.id.serve_deal:
			intent.putExtra("where", SERVE_DEAL);
			break;

		default:
			break;
		}
		startActivity(intent);
	}

}
