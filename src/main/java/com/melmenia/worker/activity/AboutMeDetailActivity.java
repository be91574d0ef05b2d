/*
 * Shows one block of scrollable text chosen by the "where" code from AboutMeActivity, with a
 * matching title in the top bar.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.views.TopBarBuilder;

public class AboutMeDetailActivity extends BaseActivity {

   private TextView content;
   /**
    * Default title, kept when the code matches no case, such as when the extra is missing and
    * reads as 0.
    */
   private String title = "信息";
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
   	super.onCreate(savedInstanceState);
   	setContentView(R.layout.activity_about_me_detail);
   	content = (TextView)findViewById(R.id.content);
   	content.setMovementMethod(ScrollingMovementMethod.getInstance());
   	// initIntent must run before initTitle because it sets the title field that initTitle reads.
   	initIntent();
   	initTitle();
   }

   private void initIntent() {
   	int where = getIntent().getIntExtra("where", 0);
   	switch (where) {
   	case AboutMeActivity.COPY_RIGHT_INFO:
   		title = "版权信息";
   		content.setText(R.string.copyright);
   		break;
   	// Both the usage agreement and the service agreement entries display the same servicecontent
   	// string; only their titles differ.
   	case AboutMeActivity.USE_DEAL:
   		title = "软件使用协议";
   		content.setText(R.string.servicecontent);
   		break;
   	case AboutMeActivity.EXPLAIN:
   		title = "说明";
   		content.setText(R.string.explain);
   		break;
   	case AboutMeActivity.SERVE_DEAL:
   		title = "星桥平台服务协议";
   		content.setText(R.string.servicecontent);
   		break;
   	default:
   		break;
   	}
   }

   private void initTitle() {
   	TopBarBuilder topBarBuilder = new TopBarBuilder(
   			findViewById(R.id.title_about_me));
   	topBarBuilder.setLeftClickListener(new View.OnClickListener() {
   		@Override
   		public void onClick(View v) {
   			finish();
   		}
   	}).setTitle(title);
   }
   
}
