/*
 * Displays a fixed agreement text in a scrollable TextView under a top bar whose back button
 * finishes the activity.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.views.TopBarBuilder;

public class AgreementActivity extends BaseActivity{

	private TextView wenben;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_layout);
		wenben = (TextView)findViewById(R.id.wenben);
		// Setting a scrolling movement method lets the TextView scroll its own long text without
		// an enclosing scroll container.
		wenben.setMovementMethod(ScrollingMovementMethod.getInstance());
		initView();
	}

	private void initView() {
		TopBarBuilder topBarBuilder = new TopBarBuilder(
				findViewById(R.id.title_agreement));
		topBarBuilder.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}).setTitle("协议");
	}
	
	

}
