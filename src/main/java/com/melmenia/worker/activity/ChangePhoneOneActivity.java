/*
 * Handles the first step of changing the bound phone number: the stored number is shown, an SMS
 * code is requested for it, and the typed code plus the login password are checked before moving
 * on. Both requests feed their JSON replies into handleMessage, with type 1 meaning the code
 * request and type 2 the password check. A status of 0 on the password check opens
 * ChangePhoneTwoActivity and finishes this screen. The TimeCount countdown gates re-sending for
 * two minutes and is shared with the error callback and onDestroy.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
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
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.utils.aes.AESCipher;
import com.melmenia.worker.views.TopBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改手机号码，第一步，原手机号码验证
 * 获取验证码，并输入密码
 */
public class ChangePhoneOneActivity extends BaseActivity {

    /**
     * Filled from UserPreference in findView, not typed by the user.
     */
    @Bind(R.id.phoneNum)
    TextView phoneNum;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.authCode)
    EditText authCode;
    @Bind(R.id.timer)
    TextView timer;
    @Bind(R.id.next)
    Button next;

    private TopBarBuilder topBarBuilder;
    private TimeCount time;
    /**
     * Set only by a type-1 reply with status 0; while it is null, checkNull rejects any typed
     * code.
     */
    private String phoneAuthCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        findView();
    }

    @Override
    protected void onDestroy() {
        // time is only assigned in findView, so the check covers the case where that has not run.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void findView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_change_phone))
                .setTitle("更改手机号").setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        time = new TimeCount(120000, 1000);
        // Leaves the layout's default text when no phone number is stored.
        if (!UserPreference.getInstance(this).getPhoneNo().equals("")) {
            phoneNum.setText(UserPreference.getInstance(this).getPhoneNo());
        }
        CommonTools.getInstance().startVerifyPhoneAnimation(timer);
    }

    //获取验证码
    private void getAuthCode() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/upload/sendMaByPhone";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("phone", phoneNum.getText().toString().trim());
            netDatas.put("sendType", "0");

            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String response) {
                    Log.e("getVerification", "==response received");
                    // Type 1 tells handleMessage this reply belongs to the code request.
                    handleMessage(response, 1);
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    showToast("网络异常");
                    // cancel does not call onFinish, so it is invoked directly to re-enable timer
                    // at once.
                    time.cancel();
                    time.onFinish();
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            CommonTools.showToast(this, "网络不可用");
        }

    }

    /**
     * Parses a reply and acts on its status according to type. Unknown statuses and unknown type
     * values do nothing, and a JSON parse error is only printed, so the user gets no message in
     * those cases. For example, a type-2 reply with status 2 just has its dialog closed by the
     * caller.
     */
    private void handleMessage(String response, int type) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (type == 1) {
                // A non-zero status leaves phoneAuthCode unchanged and the countdown running.
                if (jsonObject.getInt("status") == 0) {
                    phoneAuthCode = jsonObject.getString("data");
                    CommonTools.showToast(getBaseContext(), "验证码已发送");
                }
            } else if (type == 2) {
                if (jsonObject.getInt("status") == 0) {
                    showToast("密码正确！");
                    Intent intent = new Intent(this, ChangePhoneTwoActivity.class);
                    startActivity(intent);
                    finish();
                } else if (jsonObject.getInt("status") == 1) {
                    showToast("密码不正确,请重新输入密码！");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.next, R.id.timer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timer://获取验证码
                // Only an empty number is rejected here; unlike the password screen there is no
                // 11-digit check, and nothing is shown when it is empty.
                if (!phoneNum.getText().toString().equals("")) {
                    getAuthCode();
                    time.start();
                    timer.clearAnimation();
                }
                break;
            case R.id.next:
                if (checkNull()) {
                    verifyPassword();
                }
                break;
        }
    }

    private void verifyPassword() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍候...").show();
            // The password check goes to the updatePhone endpoint with the current phone and
            // password, AES-encrypted as a JSON account field in the same way as the password
            // screen.
            String url = Global.baseURL + "bulu/worker/updatePhone";
            ArrayMap<String, String> netDatas = new ArrayMap<>();

            ArrayMap<String, String> account = new ArrayMap<>();
            account.put("phone", phoneNum.getText().toString().trim());
            account.put("password", password.getText().toString().trim());
            netDatas.put("account", AESCipher.encryptString(new Gson().toJson(account)));

            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("verifyPhone", "==" + result);
                    handleMessage(result, 2);
                    // handleMessage runs first, so a status-0 reply has already started the next
                    // screen when the dialog closes.
                    CommonTools.getInstance().cancelDialog();

                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    showToast("网络异常");
                    CommonTools.getInstance().cancelDialog();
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

    /**
     * Validates in this order: code empty, code mismatch, password empty, then password under 6
     * trimmed characters, showing only the first failure. For example, a 5-character password with
     * a correct code gives the minimum-length message.
     */
    private boolean checkNull() {
        boolean data = false;
        if (authCode.getText().toString().equals("")) {
            CommonTools.showToast(this, "请输入验证码！");
        } else if (!authCode.getText().toString().trim().equals(phoneAuthCode)) {
            CommonTools.showToast(this, "输入的验证码不正确！");
        } else if (password.getText().toString().equals("")) {
            CommonTools.showToast(this, "请输入登录密码！");
        } else if (password.getText().toString().trim().length() < 6) {
            CommonTools.showToast(this, "密码最少6位！");
        } else {
            data = true;
        }
        return data;
    }

    /**
     * Same countdown label behavior as the password screen: while running, timer is unclickable
     * and shows whole seconds left (9500 ms gives 9秒), and on finish it shows the resend text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时结束时调用
            timer.setText("重新验证");
            timer.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timer.setClickable(false);
            timer.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
