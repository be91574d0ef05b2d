/*
 * Lets a worker reset a forgotten password through a phone, SMS code and new password flow. Typing
 * an 11-character phone number triggers verifyPhone, and its reply sets canFindPassword; only when
 * that is true does tapping timer start a 120-second countdown and request a code, whose reply is
 * stored in verification. Tapping completeAndLogin checks the typed code and both password fields
 * locally, then sends phone and password as AES-encrypted JSON. Every server reply is routed
 * through handleMessage by a type number, and TimeCount clears verification when the countdown
 * ends, so a new code must then be requested.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.aes.AESCipher;
import com.melmenia.worker.views.TopBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindPasswordActivity extends BaseActivity {
    @Bind(R.id.phoneNum)
    EditText phoneNum;
    @Bind(R.id.authCode)
    EditText authCode;
    @Bind(R.id.timer)
    TextView timer;
    @Bind(R.id.password1)
    EditText password1;
    @Bind(R.id.password2)
    EditText password2;
    @Bind(R.id.completeAndLogin)
    Button completeAndLogin;
    private TopBarBuilder topBarBuilder;
    /**
     * Code held from the last successful code request; an empty string means none is held or it
     * has expired, and completeAndLogin reports it as expired.
     */
    private String verification = "";
    private TimeCount timeCount;
    /**
     * Set by the isPhone reply: true on status 1, false on status 0 or an unparsable reply. It
     * starts false, so the timer tap only shows a toast until a check succeeds.
     */
    private boolean canFindPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
        initView();
    }
    @Override
    protected void onDestroy() {
        // timeCount is always created in initView during onCreate; cancelling it here stops
        // further onTick and onFinish calls from touching views of a finished activity.
        timeCount.cancel();
        super.onDestroy();
    }
    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_find_password))
                .setTitle("找回密码")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // 120000 ms in total with a tick every 1000 ms, so the label counts down in whole seconds
        // from about 120.
        timeCount = new TimeCount(120000, 1000);//构造CountDownTimer对象
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires each time the text becomes exactly 11 characters, for example after typing
                // the 11th digit or pasting a full number. Each such change sends a new check,
                // while shortening the number leaves canFindPassword as it was.
                if (s.length() == 11) {
                    verifyPhone();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
        }
        });
        // The animation keeps running on timer until a successful tap clears it in onClick.
        CommonTools.getInstance().startVerifyPhoneAnimation(timer);
    }
    private void verifyPhone() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Sent through xUtils directly with a form field phone, unlike the other two requests,
            // which go through NetConnectTools.
            String url = Global.baseURL + "bulu/worker/isPhone";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("phone", phoneNum.getText().toString());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("verifyPhone", "==" + result);
                    // Type 2 routes the reply to the registration-check branch of handleMessage.
                    handleMessage(result, 2);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed request leaves canFindPassword at its previous value.
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            CommonTools.showToast(FindPasswordActivity.this, "网络不可用");
        }
    }
    private void findPassword(){
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The loading dialog is closed in this callback's onFinished, which runs after both
            // success and error.
            CommonTools.getInstance().createLoadingDialog(this, "正在设置...").show();
            String url = Global.baseURL + "bulu/worker/updateWorkerPassword";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            ArrayMap<String,String> account=new ArrayMap<>();
            account.put("phone", phoneNum.getText().toString());
            account.put("password", password1.getText().toString().trim());
            // Phone and trimmed password are serialized to JSON and encrypted as one string under
            // the key account; the phone is not trimmed.
            netDatas.put("account", AESCipher.encryptString(new Gson().toJson(account)));
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("findPassword", "==" + result);
                    handleMessage(result, 1);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    CommonTools.showToast(FindPasswordActivity.this, "密码设置失败，请重试");
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        }else {
            CommonTools.showToast(FindPasswordActivity.this, "网络不可用");
        }
    }
    /**
     * Parses the JSON reply and acts on status by type: 1 is the password update (status 0 shows
     * success and closes), 2 is the registration check, 3 is the code request (status 0 stores
     * data as the code), and 0 closes on status 0. Other status values are ignored without a
     * message; a parse failure shows a toast.
     */
    private void handleMessage(String result, int type) {
        try {
            JSONObject json = new JSONObject(result);
            if (type == 0) {
                if (json.getInt("status") == 0) {
                    finish();
                }
            }else if (type == 1){
                if (json.getInt("status") == 0) {
                    CommonTools.showToast(getBaseContext(), "账号修改成功，请登录");
                    finish();
                }
            }else if (type == 3){
                if (json.getInt("status") == 0) {
                    verification = json.getString("data");
                }
            }else if (type == 2){
                if (json.getInt("status") == 0) {
                    // Status 0 here means the number is not registered, so recovery is blocked and
                    // the user is told why.
                    canFindPassword = false;
                    CommonTools.showToast(getBaseContext(), "该账号未注册，不能修改密码！");
                } else if (json.getInt("status") == 1) {
                    canFindPassword=true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A bad reply to the registration check must not leave an earlier true in place.
            if (type == 2) {
                canFindPassword = false;
            }
            CommonTools.showToast(FindPasswordActivity.this, "数据解析失败，请重试");
        }
    }
    private void getVerification() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/upload/sendMaByPhone";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("phone", phoneNum.getText().toString());
            netDatas.put("sendType", "0");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getVerification", "==received");
                    handleMessage(result, 3);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    // Stopping the countdown and re-enabling timer lets the user retry at once
                    // instead of waiting out 120 seconds; verification keeps whatever it held
                    // before.
                    timeCount.cancel();
                    timer.setText("重新验证");
                    timer.setClickable(true);
                    CommonTools.showToast(FindPasswordActivity.this, "验证码发送失败，请重试");
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            // Same reset as the error path, needed because onClick has already started the
            // countdown before calling this method.
            timeCount.cancel();
            timer.setText("重新验证");
            timer.setClickable(true);
            CommonTools.showToast(FindPasswordActivity.this, "网络不可用");
        }
    }
    @OnClick({R.id.timer, R.id.completeAndLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timer:
                if (canFindPassword) {
                    // The countdown starts before the request so its ticks make timer unclickable
                    // while the code is being sent.
                    timeCount.start();
                    getVerification();
                    timer.clearAnimation();
                }else {
                    CommonTools.showToast(getBaseContext(), "该账号未注册，不能修改密码！");
                }
                break;
            case R.id.completeAndLogin:
                // Checks run in order and only the first failure is shown: a code must be held, it
                // must equal the typed code exactly (untrimmed), and the trimmed first password
                // must be non-empty and equal the trimmed second, so " abc " and "abc" count as
                // matching.
                if (verification.equals("")) {
                    showToast("验证码过期，请重新获取");
                } else {
                    if (!verification.equals(authCode.getText().toString())) {
                        showToast("验证码错误，请重新填写");
                    } else if (password1.getText().toString().trim().equals("")) {
                        showToast("密码不能为空");
                    } else if (!password1.getText().toString().trim().equals(password2.getText().toString().trim())) {
                        showToast("两次输入的密码不一致");
                    } else {
                        findPassword();
                    }
                }
                break;
        }
    }
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            timer.setText("重新验证");
            verification = "";
            timer.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            timer.setClickable(false);
            // Integer division drops the remainder, so 45300 ms left shows 45秒.
            timer.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
