/*
 * Withdrawal screen. It shows the user's name, the bound bank card and the withdrawable balance
 * passed in by the caller. The user can pick another card and submit an amount with a password. A
 * card chosen in ChooseBankActivity comes back through onActivityResult and replaces bankCardId,
 * which the submit request sends. onClick checks the form in a fixed order before
 * requestWithdrawDeposit posts it, and a reply status of 0 opens WithdrawDepositCheckActivity.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.utils.aes.AESCipher;
import com.melmenia.worker.views.TopBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class PutBankMsgActivity extends BaseActivity {

    TopBarBuilder topBarBuilder;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.change)
    LinearLayout change;
    @Bind(R.id.bankName)
    TextView bankName;
    @Bind(R.id.changeBank)
    TextView changeBank;
    @Bind(R.id.bankNum)
    TextView bankNum;
    @Bind(R.id.canGetMoney)
    TextView canGetMoney;
    @Bind(R.id.money)
    EditText money;
    @Bind(R.id.getMoney)
    Button getMoney;
    @Bind(R.id.code)
    EditText code;

    /**
     * Comes from the intent and is updated by onActivityResult. An empty value blocks submission.
     */
    private String bankCardId;
    private String boundBank;
    private String bankNumber;
    /**
     * The withdrawable balance as text. It is parsed as a double on each submit, so it must be
     * numeric.
     */
    private String wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_bank_msg);
        // Binding must follow setContentView, because the bound views are looked up in that
        // layout.
        ButterKnife.bind(this);
        // Registers this activity with AppManager through both addActivity and add.
        AppManager.getInstance().addActivity(this);//添加堆栈管理
        AppManager.getInstance().add(this);
        boundBank = getIntent().getStringExtra("boundBank");
        bankNumber = getIntent().getStringExtra("bankNumber");
        wallet = getIntent().getStringExtra("wallet");
        bankCardId = getIntent().getStringExtra("bankCardId");

        findView();
    }


    private void findView() {
        // The back arrow hides the soft keyboard before finishing, so it does not stay open over
        // the previous screen.
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_getMoney)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonTools.hideKeyBoard(PutBankMsgActivity.this);
                finish();
            }
        }).setTitle("提现");
        name.setText(UserPreference.getInstance(this).getUserName());

        bankName.setText(boundBank);

        bankNum.setText(bankNumber);
        canGetMoney.setText(wallet);
        changeBank.setText("更换银行卡");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 200 from request 100 changes the card. A chooser closed with any other
        // result keeps the current card.
        if (requestCode == 100 && resultCode == 200) {
            bankName.setText(data.getStringExtra("boundBank"));
            bankNum.setText(data.getStringExtra("bankNumber"));
            bankCardId = data.getStringExtra("bankCardId");
        }
    }

    @OnClick({R.id.change, R.id.getMoney})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change:
                Intent it = new Intent(this, ChooseBankActivity.class);
                startActivityForResult(it, 100);
                break;
            case R.id.getMoney:
                // Checks run in order: amount, password, card, zero balance, over balance. Example
                // with wallet "100": "abc" fails the amount check, "150" fails the over-balance
                // check, and "80" with a password and a card sends the request. A wallet of "0"
                // stops before any comparison.
                if (parseAmount(money.getText().toString()) > 0) {
                    if (code.getText().toString().equals("")) {
                        showToast("请输入密码!");
                    } else if (bankCardId.equals("")) {
                        showToast("请先选择银行卡!");
                    } else {
                        if (Double.parseDouble(wallet) == 0) {
                            showToast("您的可提现金额为0，不能提现!");
                        } else {
                            // Parsing the amount again cannot throw here, because parseAmount has
                            // already parsed the same trimmed text.
                            if (Double.parseDouble(money.getText().toString().trim()) > Double.parseDouble(wallet)) {
                                showToast("提现金额不能大于可提现金额");
                            } else {
                                requestWithdrawDeposit();
                            }
                        }
                    }
                } else {
                    showToast("输入金额有误或尚未输入!");
                }
                break;
        }
    }

    /**
     * Returns -1 for text that is not a number, including empty input, so such input fails the ">
     * 0" test in onClick.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void requestWithdrawDeposit() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "提交中...").show();
            ArrayMap<String, String> netData = new ArrayMap<>();
            netData.put("bankCardId", String.valueOf(bankCardId));

            ArrayMap<String, String> account = new ArrayMap<>();
            // The password goes into a one-key map. Gson serializes the map to JSON, which is
            // AES-encrypted and sent as "account"; the password is never sent as its own field.
            account.put("password", code.getText().toString().trim());
            netData.put("account", AESCipher.encryptString(new Gson().toJson(account)));
            // The amount is sent as the trimmed text the user typed, not reformatted.
            netData.put("money", money.getText().toString().trim());
            NetConnectTools.getInstance().postData(Global.WITH_DEPOSIT, netData, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.d("==GetMoneyTwoActivityonSuccess==", result);
                    // The dialog is closed here and in onError, because onFinished does nothing.
                    CommonTools.getInstance().cancelDialog();
                    try {
                        JSONObject object = new JSONObject(result);
                        // Status 0 means success. Any other status shows a retry toast. A reply
                        // that is not valid JSON is only logged, and the user sees no message.
                        if (object.getInt("status") == 0) {
                            Intent intent = new Intent(PutBankMsgActivity.this, WithdrawDepositCheckActivity.class);
                            // This screen is not finished, so it stays beneath the check screen.
                            startActivity(intent);
                        } else {
                            showToast("请求失败，请重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CommonTools.getInstance().cancelDialog();
                    Log.e("==GetMoneyTwoActivityonError==", ex.toString());
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            showToast("网络不可用");
        }
    }
}
