/*
 * Shows one accepted repair order and lets the worker mark it complete. onCreate takes the order
 * from the launching intent, and initView fills the bound views from it. Completion passes through
 * a chain of steps in order: a confirmation dialog, a request that sends a verification code to
 * the order's phone, and a code-entry dialog. Next come a comparison with the returned code, a
 * request that updates the order, and finally finishing with RESULT_OK. handleMessage parses both
 * server replies, and the type argument selects which step follows. The authCode and alertDialog
 * fields carry state between those steps.
 */
package com.melmenia.worker.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class HasGetRepairOrderDescActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate assigns these fields; they are null before it runs.
     */
    @Bind(R.id.extra)
    TextView extra;
    @Bind(R.id.orderId)
    TextView orderId;
    @Bind(R.id.orderPay)
    TextView orderPay;
    @Bind(R.id.addPrice)
    TextView addPrice;
    @Bind(R.id.addPrice_layout)
    LinearLayout addPriceLayout;
    @Bind(R.id.getOrderTime)
    TextView getOrderTime;
    @Bind(R.id.remainTime)
    TextView remainTime;
    @Bind(R.id.orderName)
    TextView orderName;
    /**
     * Only its icon changes here, showing whether calling is available for the current status.
     */
    @Bind(R.id.orderPhone)
    ImageView orderPhone;
    @Bind(R.id.orderTime)
    TextView orderTime;
    @Bind(R.id.orderDesc)
    TextView orderDesc;
    @Bind(R.id.goodsAddress)
    TextView goodsAddress;
    @Bind(R.id.orderAddress)
    TextView orderAddress;
    @Bind(R.id.orderRemark)
    TextView orderRemark;
    @Bind(R.id.sure)
    Button sure;

    private TopBarBuilder topBarBuilder;
    private Order.DataBean dataBean;
    /**
     * Set from the data field of a successful code-request reply and replaced on each new request.
     */
    private String authCode;
    /**
     * Created by showAuthCodeDialog and read by handleMessage when the update reply arrives.
     */
    private Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry an Order.DataBean under "data"; initView dereferences it without a
        // check.
        dataBean = (Order.DataBean) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_has_get_repair_order_desc);
        // Must run before initView, which writes into the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_has_get_repair_order_desc))
                .setTitle("维修详情")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing here sets no result, so the caller gets RESULT_CANCELED.
                        finish();
                    }
                });
        // Joins the nonzero accessory counts with slashes, e.g. counts 2, 0, 1 give "first label 2
        // / third label 1", because the second count adds neither text nor separator.
        StringBuffer stringBuffer = new StringBuffer();
        if (dataBean.getBigouNum() != 0) {
            stringBuffer.append("壁钩" + dataBean.getBigouNum() + "对");
        }
        // A slash is added only when text already exists and the next count will append, so none
        // leads or trails.
        if (stringBuffer.length() > 0 && dataBean.getSizhuagouNum() != 0) {
            stringBuffer.append("/");
        }
        if (dataBean.getSizhuagouNum() != 0) {
            stringBuffer.append("四爪钩" + dataBean.getSizhuagouNum() + "套");
        }
        if (stringBuffer.length() > 0 && dataBean.getMotorNum() != 0) {
            stringBuffer.append("/");
        }
        if (dataBean.getMotorNum() != 0) {
            stringBuffer.append("电机" + dataBean.getMotorNum() + "台");
        }

        // All three counts zero leave the buffer empty, and a placeholder is shown instead.
        if (stringBuffer.toString().equals("")) {
            extra.setText("无");
        } else {
            extra.setText(stringBuffer.toString());
        }

        // The empty-string prefix makes setText receive text, not a number that could select the
        // resource-id overload.
        orderId.setText("" + dataBean.getIndentId());
        orderPay.setText("" + dataBean.getIndentPrice());
        orderName.setText(dataBean.getName());
        orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));
        orderDesc.setText(dataBean.getWeiXbody());
        getOrderTime.setText(CommonTools.time2Date(dataBean.getAcceptTime()));

        goodsAddress.setText(dataBean.getBaseAddress() + dataBean.getDetailAddress());
        // Computed once at creation and never refreshed while the screen stays open.
        remainTime.setText(CommonTools.getRemainTime(dataBean.getSubscribeTime(), System.currentTimeMillis()));

        // A subscribe time earlier than now (a negative difference) colours the remaining time
        // red.
        if (dataBean.getSubscribeTime() - System.currentTimeMillis() < 0) {
            remainTime.setTextColor(getResources().getColor(R.color.red));
        } else {
            remainTime.setTextColor(getResources().getColor(R.color.black));
        }
        orderAddress.setText(dataBean.getCity() + dataBean.getAddress());
        // Only null gets the placeholder; an empty remark is shown as empty.
        if (dataBean.getRemark() == null) {
            orderRemark.setText("无");
        } else {
            orderRemark.setText(dataBean.getRemark());
        }
        if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
            orderPhone.setImageResource(R.mipmap.can_call);
        } else {
            orderPhone.setImageResource(R.mipmap.no_call);
        }

        // A zero surcharge hides the whole row instead of showing 0.
        if (dataBean.getAddPrice() != 0) {
            addPriceLayout.setVisibility(View.VISIBLE);
            addPrice.setText("" + dataBean.getAddPrice());
        } else {
            addPriceLayout.setVisibility(View.GONE);
        }

    }

    //确认点完成，选择取消或确定按钮
    private void showAlertDialog() {
        // The cancel button only closes the dialog. The confirm button closes it and then requests
        // the verification code.
        CommonTools.getInstance()
                .createAlertDialog(HasGetRepairOrderDescActivity.this, "你确定该订单已完成吗?", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTools.getInstance().cancelAlertDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTools.getInstance().cancelAlertDialog();
                        getAuthCode();
                    }
                }).show();
    }

    //获取验证码
    private void getAuthCode() {
        // Without a network, nothing is sent and only a toast appears.
        if (NetworkUtils.isNetworkAvailable(HasGetRepairOrderDescActivity.this)) {
            CommonTools.getInstance().createLoadingDialog(HasGetRepairOrderDescActivity.this, "正在发送...").show();
            String url = Global.baseURL + "bulu/upload/sendMaByPhone";
            ArrayMap<String, String> netDatas = new ArrayMap();
            netDatas.put("phone", dataBean.getPhone());
            netDatas.put("sendType", "1");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getVerification", "==" + result);
                    // Type 0 routes the reply to the code-request branch.
                    handleMessage(result, 0);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    // The loading dialog is closed by onFinished, not here.
                    showToast("验证码发送失败，请重新发送!");

                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            CommonTools.showToast(HasGetRepairOrderDescActivity.this, "网络不可用");
        }

    }

    /**
     * A status of 0 means success. A JSON parse error is only printed, with no toast.
     */
    private void handleMessage(String result, int type) {//0获取验证码，1确认完成
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == 0) {
                if (type == 0) {
                    showToast("验证码发送成功!");

                    authCode = object.getString("data");
                    showAuthCodeDialog();//显示验证码dialog

                } else if (type == 1) {
                    // alertDialog is set at this point because type 1 only follows
                    // notificationNet, which is reached from that dialog's button. The result and
                    // finish happen only while the dialog is still showing.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                }

            } else {
                if (type == 0) {
                    showToast("验证码发送失败，请重新发送!");
                } else if (type == 1) {
                    showToast("订单完成失败，请重试!");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示验证码
    private void showAuthCodeDialog() {
        // A new dialog is built on each successful code request. It cannot be cancelled, so only
        // its own cancel button closes it.
        alertDialog = new Dialog(HasGetRepairOrderDescActivity.this, R.style.textDialogStyle);
        alertDialog.setCancelable(false);
        View view = LayoutInflater.from(HasGetRepairOrderDescActivity.this).inflate(R.layout.layout_make_sure_complete, null);
        final EditText code = (EditText) view.findViewById(R.id.code);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        // This local variable shadows the bound field and refers to the dialog layout's button.
        Button sure = (Button) view.findViewById(R.id.sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entered text is trimmed and compared with the stored code. If authCode is null,
                // equals returns false, so verification fails.
                if (code.getText().toString().trim().equals(authCode)) {
                    notificationNet();
                } else {
                    showToast("验证失败，请确认验证码是否正确！");
                }

            }
        });

        alertDialog.setContentView(view);
        alertDialog.show();
    }

    //完成订单后调用
    private void notificationNet() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "验证成功，请稍等...").show();
            String url = Global.baseURL + "bulu/worker/updateIndent";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            // The order id is sent as text via string concatenation.
            netDatas.put("indentId", "" + dataBean.getIndentId());
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=notificationNet=", "=result=" + result);
                    handleMessage(result, 1);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getData=", "=onError=");
                    // The loading dialog is closed here and again in onFinished.
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(HasGetRepairOrderDescActivity.this.getBaseContext(), "获取数据失败");
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });

        } else {
            CommonTools.showToast(HasGetRepairOrderDescActivity.this, "网络不可用");
        }
    }

    @OnClick(R.id.sure)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure:
                // Only status 5 may be completed; status 1 allows calling but not completion.
                if (dataBean.getStatus() == 5) {
                    showAlertDialog();
                } else {
                    showToast("您还没有出发，还不能完成订单！");
                }
                break;
        }
    }
}
