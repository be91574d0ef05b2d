/*
 * Takes a recharge amount and a payment method, checks the amount, and passes it to PayUtils for
 * Alipay or WeChat Pay. Tapping a method row sets payType and shows only that method's check icon.
 * The Alipay outcome arrives as a message on handler, and code 0 closes the screen. Back hides the
 * keyboard and finishes.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.PayUtils;
import com.melmenia.worker.views.TopBarBuilder;

/**
 * 充值
 */
public class RechargeMoneyActivity extends BaseActivity {

    private TopBarBuilder topBarBuilder;
    @Bind(R.id.sum)
    EditText sum;
    @Bind(R.id.chooseAliPay)
    ImageView chooseAliPay;
    @Bind(R.id.sure)
    Button sure;
    @Bind(R.id.chooseWX_layout)
    LinearLayout chooseWXLayout;
    @Bind(R.id.chooseAliPay_layout)
    LinearLayout chooseAliPayLayout;
    @Bind(R.id.chooseWX)
    ImageView chooseWX;

    /**
     * -1 means no method chosen yet, 0 is Alipay, 1 is WeChat Pay.
     */
    private int payType = -1;
    /**
     * Defaults to 0 when the extra is missing; a negative value is an amount owed.
     */
    private double balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_money);
        ButterKnife.bind(this);
        balance = getIntent().getDoubleExtra("balance", 0);
        intView();

    }


    private void intView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_recharge_money)).setTitle("充值").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeDestroy();
            }
        });
    }

    /**
     * 物理返回键
     */
    @Override
    public void onBackPressed() {
        beforeDestroy();
    }

    private void beforeDestroy() {
        Log.e("==", "=隐藏键盘=");
        CommonTools.hideKeyBoard(this);
        // -1 is the value of RESULT_OK, so leaving this way reports success with no data.
        setResult(-1);
        finish();
    }

    private boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @OnClick({R.id.sure, R.id.chooseAliPay, R.id.chooseWX_layout, R.id.chooseAliPay_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.sure:
                // The checks run in order: empty or non-numeric, too small to cover the debt,
                // below 0.01. Example: with balance -50, an amount of 30 gives -20 and is refused,
                // while 60 passes.
                if (sum.getText().toString().trim().length() <= 0 || !isNumber(sum.getText().toString().trim())){
                    showToast("请填入充值金额");
                }
               else if (Double.parseDouble(sum.getText().toString().trim()) + balance < 0) {
                    showToast("充值金额不能低于所欠金额");
                }
                else if (Double.parseDouble(sum.getText().toString().trim()) < 0.01){
                    showToast("单次充值最低0.01元");
                }

                else {
                    if (payType == -1) {
                        CommonTools.showToast(this, "还没有选择付款方式");
                    } else {
                        if (payType == 0) {
                            // The trimmed text is passed on, not the parsed number.
                            PayUtils.getInstance().aliPay(this, sum.getText().toString().trim(), handler);
                        } else if (payType == 1) {
                            // No handler is passed here, so this screen does not receive the
                            // WeChat Pay result.
                            PayUtils.getInstance().wxPay(this, sum.getText().toString().trim());
                        }
                    }
                }

                break;

            case R.id.chooseAliPay_layout:
                payType = 0;
                chooseAliPay.setVisibility(View.VISIBLE);
                chooseWX.setVisibility(View.GONE);

                break;
            case R.id.chooseWX_layout:
                payType = 1;
                chooseAliPay.setVisibility(View.GONE);
                chooseWX.setVisibility(View.VISIBLE);
                break;
        }
    }

    //支付宝的回调
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showToast((String) msg.obj);
                beforeDestroy();
            } else {
                showToast((String) msg.obj);
            }
        }

    };
}
