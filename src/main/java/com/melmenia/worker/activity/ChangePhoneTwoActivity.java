/*
 * Second step of changing a worker's phone number: the user types a new 11-digit number, which is
 * checked on the server for availability, then requests an SMS code and submits. onCreate binds
 * the views, and findView sets up the title bar, the text watcher and a two-minute countdown.
 * Tapping the timer label requests a code and starts the countdown. Tapping the sure button
 * validates the input before posting the new number. The three network calls share handleMessage,
 * which branches on a type code of 1, 2 or 3, and the code returned by the server is kept in
 * phoneAuthCode for the local comparison in checkNull.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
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

import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.EaseHelper;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.TopBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneTwoActivity extends BaseActivity {
    @Bind(R.id.phoneNum)
    EditText phoneNum;
    @Bind(R.id.authCode)
    EditText authCode;
    @Bind(R.id.timer)
    TextView timer;
    @Bind(R.id.sure)
    Button sure;
    private TopBarBuilder topBarBuilder;
    /**
     * Countdown that drives the timer label; it is created once in findView and reused for every
     * code request.
     */
    private TimeCount time;
    /**
     * Code returned by the send-code request. It stays null until a request succeeds with status
     * 0, so checkNull rejects any typed code before then.
     */
    private String phoneAuthCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_two);
        ButterKnife.bind(this);
        findView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, which would otherwise keep updating the timer label
        // after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void findView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_change_phone_two))
                .setTitle("填写新手机号")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // 120000 ms in total with a tick every 1000 ms, so the label counts down in whole seconds
        // from about 120 until onFinish re-enables it.
        time = new TimeCount(2 * 60 * 1000, 1000);
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Availability is checked whenever the text changes and has exactly 11 characters.
                // Typing the last digit sends a request, and any later edit that keeps the length
                // at 11 sends another.
                if (s.length() == 11) {
                    verifyPhone();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        CommonTools.getInstance().startVerifyPhoneAnimation(timer);
    }

    // 验证账号是否可用
    private void verifyPhone() {
        // With no network, only a toast is shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "merchants/selectPhone";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("phone", phoneNum.getText().toString());
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("verifyPhone", "==" + result);
                    handleMessage(result, 1);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                }

                @Override
                public void onFinished() {

                }
            });
        } else
            CommonTools.showToast(this, "网络不可用");

    }

    /**
     * Parses the server reply and acts by type: 1 reports whether the number is free (status 0) or
     * taken (status 1), 2 handles a successful change, and 3 stores the sent code. Other status
     * values do nothing, and malformed JSON or a missing key is only printed.
     */
    private void handleMessage(String result, int type) {
        try {
            JSONObject json = new JSONObject(result);
            if (type == 1) {
                if (json.getInt("status") == 0) {
                    showToast("账号可用");
                } else if (json.getInt("status") == 1) {
                    showToast("账号不可用");
                }
            } else if (type == 2) {
                if (json.getInt("status") == 0) {
                    // 修改成功跳登录界面
                    showToast("修改成功，请重新登录");
                    // On success, the stored login type is reset, the dialog is dismissed, the
                    // login screen is started and EaseHelper logs out, all before AppExit runs, so
                    // the user signs in again as the toast says.
                    UserPreference.getInstance(getApplication()).storeLoginType("0");
                    CommonTools.getInstance().cancelAlertDialog();
                    Intent it = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(it);
                    EaseHelper.getInstance().logout(false);
                    AppManager.getInstance().AppExit(getApplicationContext());
                }
            } else if (type == 3) {
                if (json.getInt("status") == 0) {
                    // The data field holds the code that checkNull compares the typed code
                    // against.
                    phoneAuthCode = json.getString("data");
                    showToast("获取验证码成功");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @OnClick({R.id.sure, R.id.timer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                Log.e("==", "=complete=");
                // changePhone runs only when checkNull accepts both the number and the code.
                if (checkNull())
                    changePhone();
                break;
            case R.id.timer:
                if (phoneNum.getText().toString() == null || phoneNum.getText().toString().length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                getAuthCode();
                // The countdown starts as soon as the request is sent, not when it succeeds; the
                // error path in getAuthCode stops it again.
                time.start();
                timer.clearAnimation();
                break;
        }
    }

    // 修改手机号
    private void changePhone() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/worker/updatePhone2";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            // Only the trimmed number is posted; the SMS code has already been checked on the
            // device in checkNull.
            netDatas.put("phone", phoneNum.getText().toString().trim());
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("changePhone", "==" + result);
                    handleMessage(result, 2);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=changePhone=", "=111verifyPhone=");
                }

                @Override
                public void onFinished() {

                }
            });
        } else
            CommonTools.showToast(this, "网络不可用");
    }

    private boolean checkNull() {
        boolean trueOrFalse = false;
        // Rejects a number that is empty or shorter than 11 characters; longer input passes this
        // check.
        if (phoneNum.getText().toString().equals("") || phoneNum.getText().toString().length() < 11) {
            CommonTools.showToast(this, "请输入正确的手机号！");
        } else if (authCode.getText().toString().equals("")) {
            CommonTools.showToast(this, "请输入验证码！");
        } else if (!authCode.getText().toString().trim().equals(phoneAuthCode)) {
            CommonTools.showToast(this, "输入的验证码不正确！");
        } else
            trueOrFalse = true;
        return trueOrFalse;
    }

    // 获取验证码
    private void getAuthCode() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/upload/sendMaByPhone";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("phone", phoneNum.getText().toString().trim());
            netDatas.put("sendType", "0");
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getVerification", "==" + result);
                    handleMessage(result, 3);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    showToast("网络异常");
                    // cancel alone does not call onFinish, so onFinish is called directly to
                    // restore the label text and make it clickable for a retry.
                    time.cancel();
                    time.onFinish();
                }

                @Override
                public void onFinished() {

                }
            });
        } else
            CommonTools.showToast(this, "网络不可用");
    }

    /**
     * Each tick disables clicks and shows the whole seconds left; finishing re-enables the label.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timer.setText("重新验证");
            timer.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timer.setClickable(false);
            // Integer division truncates, so 59400 ms left shows as 59.
            timer.setText(millisUntilFinished / 1000 + "秒");

        }
    }

}
