/*
 * Shows the wallet balance and routes to the withdrawal, recharge and detail screens.
 * initWalletData fetches the wallet behind a loading dialog. handleMessage stores the parsed
 * MyWalletBean, shows the balance and saves it through UserPreference. The withdraw and recharge
 * buttons depend on that bean, so until a load succeeds they only show a failure toast. Screens
 * started with request code 101 that return RESULT_OK trigger a reload, so the balance shown
 * follows their changes.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.MyWalletBean;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.TopBarBuilder;

import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {


    private TopBarBuilder topBarBuilder;
    private TextView money;
    private LinearLayout getMoney;
    private LinearLayout recharge;
    /**
     * The last wallet response parsed successfully; it is set to null when parsing throws, which
     * blocks the buttons in onClick.
     */
    private MyWalletBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();

        initWalletData();
    }

    private void initWalletData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url = Global.baseURL + "bulu/worker/selectWallet";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            // The request carries no parameters.
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=initData=", "=result=" + result);
                    handleMessage(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=initData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(MyWalletActivity.this, "获取数据失败");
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

    private void handleMessage(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Only status 0 updates the bean and the balance. With other statuses the previous
            // bean is kept and the dialog is closed by onFinished.
            if (json.getInt("status") == 0) {
                bean = CommonTools.parseT(result, MyWalletBean.class);
                money.setText("¥" + bean.getData().getWallet());
                // The balance is also saved as text, turned into a String by concatenating it with
                // an empty string.
                UserPreference.getInstance(this).storeWallet("" + bean.getData().getWallet());
                CommonTools.getInstance().cancelDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the bean makes later button clicks show the failure toast instead of acting
            // on an older response.
            bean = null;
            CommonTools.showToast(this, "获取数据失败");
        }

    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_my_wallet))
                .setTitle("我的钱包")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyWalletActivity.this.finish();
                    }
                })
                .setRightText("明细")
                .setRightButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(MyWalletActivity.this, MoneyDescActivity.class);
                        startActivity(it);
                    }
                });
        money = (TextView) findViewById(R.id.money);
        getMoney = (LinearLayout) findViewById(R.id.getMoney);
        recharge = (LinearLayout) findViewById(R.id.recharge);
        getMoney.setOnClickListener(this);
        recharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent it;
        // This local money Intent shadows the balance TextView field inside this method.
        Intent money;
        Intent aliPayAuditResult;
        if (bean == null) {
            CommonTools.showToast(this, "获取数据失败");
            return;
        }
        switch (v.getId()) {

            case R.id.getMoney:
                // withdrawalStatus picks the screen: 2 opens FirstWithdrawDepositActivity, 1 opens
                // GetMoneyToAliPayActivity with the bean, and 0 opens AliPayAuditActivity without
                // waiting for a result. Any other value does nothing.
                if (bean.getData().getWithdrawalStatus() == 2) {
                    money = new Intent(MyWalletActivity.this, FirstWithdrawDepositActivity.class);
                    startActivityForResult(money, 101);
                } else if (bean.getData().getWithdrawalStatus() == 1) {
                    Intent putMsg = new Intent(MyWalletActivity.this, GetMoneyToAliPayActivity.class);
                    // The whole bean travels as an intent extra, so MyWalletBean must be
                    // Serializable or Parcelable.
                    putMsg.putExtra("bean", bean);
                    startActivityForResult(putMsg, 101);
                } else if (bean.getData().getWithdrawalStatus() == 0) {
                    aliPayAuditResult = new Intent(MyWalletActivity.this, AliPayAuditActivity.class);
                    startActivity(aliPayAuditResult);
                }

                break;
            case R.id.recharge:
                it = new Intent(MyWalletActivity.this, RechargeMoneyActivity.class);
                it.putExtra("balance", bean.getData().getWallet());
                // Request code 101 is shared with both withdrawal screens, so onActivityResult
                // treats all three the same way.
                startActivityForResult(it, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for code 101 with RESULT_OK reloads the wallet; a cancelled withdrawal or
        // recharge leaves the balance shown unchanged.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            initWalletData();
        }
    }
}
