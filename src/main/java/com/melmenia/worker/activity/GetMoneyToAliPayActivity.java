/*
 * Lets a worker withdraw wallet money to an Alipay account. onCreate takes a serialized
 * MyWalletBean from the "bean" extra and fills in the name, the account and the available balance.
 * A text watcher keeps the typed amount at or below that balance. The button runs checkNull and
 * then getNetMoney, which posts the account, the amount and an AES-encrypted password JSON. The
 * reply goes to handleResult, which picks one of three outcomes for resultDialog. muchMoney
 * carries the requested amount from the request to the reply, so the balance label can be reduced
 * on success.
 */
package com.melmenia.worker.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.MyWalletBean;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.aes.AESCipher;
import com.melmenia.worker.views.TopBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyToAliPayActivity extends BaseActivity {
    private TopBarBuilder topBarBuilder;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.aliPayNum)
    TextView aliPayNum;
    @Bind(R.id.canGetMoney)
    TextView canGetMoney;
    @Bind(R.id.money)
    EditText money;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.getMoney)
    Button getMoney;
    /**
     * Set once in onCreate. The screen reads the name, the account and the wallet balance from it,
     * and it is not updated after a withdrawal.
     */
    private MyWalletBean bean;
   //用来控制点击提现后出来的Dialog 的显示
    private Dialog alertDialog;
    //点击提现之后 对提现金额的保存 提现后修改界面可以显示可提现金额=bean.getWallet-muchMoney
    private double muchMoney;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money_to_ali_pay);
        ButterKnife.bind(this);
        // The caller must pass the bean under "bean". initData dereferences bean.getData() with no
        // null check.
        bean = (MyWalletBean) getIntent().getSerializableExtra("bean");
        initData();

    }

    private void initData() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_getMoney_to_aliPay)).setTitle("提现").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        name.setText(bean.getData().getName());
        aliPayNum.setText(bean.getData().getAlipayNum());
        canGetMoney.setText(bean.getData().getWallet()+"元");

        // Keeps the amount from going above the wallet balance held in the bean.
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field is allowed, so the user can clear it and type again.
                if (s.toString().equals("")) {
                } else {
                    //先解析EditText的字符串值，并转换成double类型
                    double inputMoney;
                    try {
                        // Partial input that does not parse, such as ".", is ignored until it
                        // becomes a number.
                        inputMoney = Double.parseDouble(s.toString().trim());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // For example, with a balance of 100, typing "150" replaces the text with the
                    // balance's string form and shows a toast.
                    if (inputMoney > bean.getData().getWallet()) {
                        // setText here fires this watcher again. The new text equals the balance,
                        // which is not greater than the balance, so the second pass changes
                        // nothing and the recursion stops.
                        money.setText("" + bean.getData().getWallet());
                        showToast("输入金额不能大于可用金额");


                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Only the getMoney id is handled. The request is sent only after checkNull passes.
     */
    @OnClick(R.id.getMoney)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getMoney:
                //检查金额和密码是否为空
                if (checkNull()) {
                    //去后台比对密码通过，显示提现操作结果
                    getNetMoney();
                }
                break;
        }
    }

    /**
     * Returns true only if the amount holds a number and the password is non-empty. Shows one
     * toast, for the first missing field found. The amount is trimmed but the password is not.
     */
    private boolean checkNull() {
        boolean result = false;
        // The field takes digits and one point, so text without a digit, such as ".", is no amount.
        if (money.getText() == null || !money.getText().toString().trim().matches(".*\\d.*")) {
            showToast("还没有输入提现金额");

        } else {
            // A password made only of spaces passes this check. getNetMoney then trims it to an
            // empty string before encrypting it.
            if (password.getText() == null || password.getText().toString().equals("")) {
                showToast("还没有输入密码");


            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Shows a loading dialog and posts the withdrawal form. Both onSuccess and onError cancel the
     * dialog, and onFinished does nothing. With no network, only a toast is shown and nothing is
     * sent.
     */
    private void getNetMoney() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(GetMoneyToAliPayActivity.this, "提交中...").show();
            ArrayMap<String, String> netData = new ArrayMap<>();
            //这里需要用aliPayNum
            netData.put("zhifubao", aliPayNum.getText().toString());
            netData.put("name", name.getText().toString());
            // The password goes into its own map, is serialized by Gson to a JSON object with one
            // "password" key, and is AES-encrypted into the "account" field.
            ArrayMap<String, String> account = new ArrayMap<>();
            //这里是加密数据比较多的都是把数据放到一个json中 加密
            account.put("password", password.getText().toString().trim());
            netData.put("account", AESCipher.encryptString(new Gson().toJson(account)));
            netData.put("money", money.getText().toString().trim());
            //1的话 就是支付宝提现
            netData.put("status", "1");
            // Parsed from the same trimmed text that is sent as "money", so the amount subtracted
            // on success matches the amount requested.
            muchMoney = Double.parseDouble(money.getText().toString().trim());

            NetConnectTools.getInstance().postData(Global.GET_MONEY_TO_ALIPAY, netData, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("==getNetMoneyonSuccess==", result);
                    CommonTools.getInstance().cancelDialog();
                    handleResult(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("==GetMoneyTwoActivityonError==", ex.toString());
                    CommonTools.getInstance().cancelDialog();
                }

                @Override
                public void onFinished() {

                }
            });


        } else {
            showToast("网络不可用");
        }

    }

    /**
     * 处理提现结果字符串
     *
     * @param result
     */
    private void handleResult(String result) {
        // The reply's "status" picks the outcome: 0 is success, 1 is failure with the server
        // message, and 2 is submitted for review. Any other status shows nothing. A malformed
        // reply or a missing key is only logged.
        JSONObject json;
        try {
            json = new JSONObject(result);
            if (json.getInt("status") == 0) {
                //修改现在可用金 做减法
                canGetMoney.setText(CommonTools.subtractPrice(bean.getData().getWallet(), muchMoney) + "");
                resultDialog(0, json.getString("message"));
            } else if (json.getInt("status") == 1) {
                resultDialog(1, json.getString("message"));
            } else if (json.getInt("status") == 2) {
                resultDialog(2, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable result dialog for the given status. alertDialog is assigned after
     * the button listener is created, but the listener reads it only on a click, which comes after
     * show().
     */
    private void resultDialog(final int status, String requestResult) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_get_money_result, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.alertdialog);
        TextView tips = (TextView) v.findViewById(R.id.tips);
        TextView result = (TextView) v.findViewById(R.id.result);
        Button btnSure = (Button) v.findViewById(R.id.btnSure);
        //提现成功
        if (status == 0) {
            tips.setText("提现成功！");
            // If the bean's account is the string "无", the account text currently shown in
            // aliPayNum is used instead.
            result.setText("成功提现到支付宝账号" + (("无".equals(bean.getData().getAlipayNum())) ? aliPayNum.getText().toString().trim() : bean.getData().getAlipayNum()));
        } else if (status == 1) {//提现失败
            tips.setText("提现失败！");
            result.setText("原因：" + requestResult+"，请检查支付宝账号或者密码是否正确。");
        } else if (status == 2) {//已经提交
            tips.setText("提现申请已提交，等待审核！");
            result.setText("提现申请已经提交，等待系统处理！");
        }
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After a success or a submission, the activity finishes with RESULT_OK. After a
                // failure, the dialog only closes, so the user stays on the form and can retry.
                if (status == 0 || status == 2) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    setResult(RESULT_OK);

                    finish();
                } else {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }

                }

            }
        });
        alertDialog = new Dialog(this, R.style.textDialogStyle);
        alertDialog.setContentView(layout);
        // Back presses and taps outside cannot close the dialog, so btnSure is its only exit.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
