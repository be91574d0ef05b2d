/*
 * Lets the user add a bank card: the holder name comes from stored user preferences, the bank is
 * picked from a dialog list, and the card number is typed in. Pressing confirm validates both
 * fields, then posts them to the server; on success the activity returns RESULT_OK with a "result"
 * extra of true to its caller and closes, while a loading dialog covers the request until a
 * callback cancels it.
 */
package com.melmenia.worker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class AddNewBankCardActivity extends BaseActivity {

	@Bind(R.id.name)
	TextView name;
	@Bind(R.id.select_bank)
	LinearLayout select_bank;
	@Bind(R.id.bankName)
	TextView bankName;
	@Bind(R.id.bankCardNum)
	EditText bankCardNum;
	@Bind(R.id.sure)
	Button sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_bank_card);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		new TopBarBuilder(findViewById(R.id.title_add_new_bankCard))
				.setTitle("添加银行卡").setLeftClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The holder name is display only and is not part of the posted data.
		name.setText(UserPreference.getInstance(this).getUserName());
	}

	@OnClick({ R.id.select_bank, R.id.sure })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_bank:
			selectBank();
			break;
		case R.id.sure:
			// The request is sent only when checkNull finds both the bank and the card number
			// filled in.
			if (checkNull()) {
				addNewBankNumToNet();
			}
			break;

		default:
			break;
		}
	}

	// 将银行卡信息添加到服务器上
	private void addNewBankNumToNet() {
		// With no network a toast is shown and nothing is posted.
		if (NetworkUtils.isNetworkAvailable(this)) {
			CommonTools.getInstance()
					.createLoadingDialog(this, "请稍等...").show();
			// Sends the picked bank's label text and the card number exactly as typed, with no
			// trimming or format check.
			ArrayMap<String, String> netDatas = new ArrayMap<String, String>();
			netDatas.put("boundBank", bankName.getText().toString());
			netDatas.put("bankNumber", bankCardNum.getText().toString());
			// The loading dialog is cancelled in each callback, so it closes whether the request
			// succeeds, fails or only finishes.
			NetConnectTools.getInstance().postData(Global.INSERT_BANK,
					netDatas, new NetConnectTools.CallBackListen() {

						@Override
						public void onSuccess(String result) {
							Log.e("=addNewBankNumToNet=", "==" + result);
							Intent intent = new Intent();
							intent.putExtra("result", true);
							setResult(RESULT_OK, intent);
							CommonTools.getInstance().cancelDialog();
							CommonTools.hideKeyBoard(AddNewBankCardActivity.this);
							finish();
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							CommonTools.getInstance().cancelDialog();
							Log.e("=yyyyy=", "==" + ex);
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

	// 验证各项是否有空
	private boolean checkNull() {
		// Checks run in order and stop at the first gap, so with both empty only the bank message
		// appears; text of only spaces is not equal to the empty string and passes.
		if (bankName.getText().toString().equals("")) {
			showToast("银行还没有选择");
			return false;
		} else if (bankCardNum.getText().toString().equals("")) {
			showToast("银行卡号还没有填写");
			return false;
		}
		return true;
	}

	// 选择银行
	private void selectBank() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		// Touching outside the dialog dismisses it without changing the selected bank.
		dialog.setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.dialog_select_bank, null);
		ListView listView = (ListView) view
				.findViewById(R.id.bank_list);
		final List<String> list = new ArrayList<String>();
		// The list is fixed at four banks; the tapped row's position indexes this same list, so
		// tapping position 2 sets the label to the third entry.
		list.add("农业银行");
		list.add("工商银行");
		list.add("建设银行");
		list.add("浦发银行");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				bankName.setText(list.get(position));

			}
		});
		dialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(view);
		dialog.show();
	}

}
