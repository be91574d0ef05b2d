/*
 * Runs the first registration step: phone number, SMS code, password entered twice, and agreement
 * acceptance, then account creation on the server. Typing the eleventh character triggers
 * verifyPhone, whose reply sets isRegister. Tapping timer requests a code through getAuthCode and
 * starts a two-minute countdown. Tapping next runs the local checks in isRegister() and then
 * register(). All three server replies funnel into handleMessage with a type tag (0 register, 1
 * phone check, 2 code) and share state through isRegister and phoneAuthCode.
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
import android.widget.CheckBox;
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
import com.melmenia.worker.utils.EaseHelper;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.utils.aes.AESCipher;
import com.melmenia.worker.views.TopBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册第一个界面
 *
 */
public class RegisterOneActivity extends BaseActivity {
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
    @Bind(R.id.next)
    Button next;
    @Bind(R.id.agree)
    CheckBox agree;
    @Bind(R.id.customer_agreement)
    TextView customerAgreement;

    private TopBarBuilder topBarBuilder;
    /**
     * Stays null until a send-code reply with status 0 arrives; isRegister() compares the typed
     * code against this value.
     */
    private String phoneAuthCode;//手机验证码
    private TimeCount time;
    /**
     * Only the phone-check reply sets this. While it is true, both requesting a code and
     * registering are refused. Because it starts false, both paths stay open until the check
     * answers, and also when the check fails.
     */
    private boolean isRegister = false;//账号是否被注册

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one);

        // Binding has to follow setContentView so the views exist, and precede initView, which
        // uses phoneNum and timer.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, which would otherwise keep updating timer after the
        // screen is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_register))
                .setTitle("欢迎注册")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTools.getInstance().hideSoftInput(RegisterOneActivity.this);
                        finish();
                    }
                });

        // 120000 ms total with 1000 ms ticks locks the code button for two minutes and relabels it
        // once a second.
        time = new TimeCount(120000, 1000);// 构造CountDownTimer对象


        //输入满11位时验证手机号是否已注册
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The check fires each time the text becomes exactly 11 characters, including
                // after a twelfth character is deleted. Other lengths send nothing, so isRegister
                // keeps its last value.
                if (charSequence.length() == 11) {
                    verifyPhone();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The attention animation on the code button keeps running until a code is requested;
        // onClick then clears it.
        CommonTools.getInstance().startVerifyPhoneAnimation(timer);
    }


    /**
     * 验证手机号
     */
    private void verifyPhone() {

        // Without a network only a toast is shown, and isRegister is left unchanged.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // 网络地址
            String url = Global.baseURL + "bulu/worker/isPhone";
            RequestParams params = new RequestParams(url);

            // 设置参数
            params.addBodyParameter("phone", phoneNum.getText().toString());

            x.http().post(params, new Callback.CommonCallback<String>() {

                // 当网络请求成功时调用的方法
                @Override
                public void onSuccess(String result) {
                    Log.e("verifyPhone", "==" + result);
                    handleMessage(result, 1);
                }

                // 当网络请求失败时调用
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    // A failed check is only logged, so isRegister keeps whatever value it had
                    // before.
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                }

                // 当用户取消联网时调用的方法
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                // 网络访问结束后调用的方法
                @Override
                public void onFinished() {

                }

            });
        } else {
            CommonTools.showToast(this, "网络不可用");
        }

    }


    @OnClick({R.id.timer, R.id.next, R.id.agree, R.id.customer_agreement})
    public void onClick(View view) {
        // Clicks on agree reach this method but match no case. The checkbox's own toggle is the
        // state that isRegister() later reads.
        switch (view.getId()) {
            case R.id.timer:
                // Checks run in order: already registered, then non-empty with at least 11 trimmed
                // characters, then the isMobileNO format test.
                if (!isRegister) {
                    if (!phoneNum.getText().toString().trim().equals("") && phoneNum.getText().toString().trim().length() >= 11) {
                        if (!CommonTools.getInstance().isMobileNO(phoneNum.getText().toString().trim())) {
                            CommonTools.showToast(RegisterOneActivity.this, "手机格式不正确！");
                        } else {
                            // The countdown starts before the request returns, so the button stays
                            // locked for the full two minutes even if sending fails.
                            time.start();
                            getAuthCode();
                            timer.clearAnimation();

                        }
                    } else {
                        CommonTools.showToast(RegisterOneActivity.this, "请输入正确的手机号！");
                    }
                } else {
                    CommonTools.showToast(RegisterOneActivity.this, "该手机已经注册过了！");
                }
                break;
            case R.id.next:
                // The stored server flag is checked first; the full local form validation runs
                // only when the number is not known to be taken.
                if (isRegister) {
                    CommonTools.showToast(RegisterOneActivity.this, "该手机已经注册过了！");
                } else {
                    if (isRegister()) {
                        register();
                    }
                }
                break;
            case R.id.customer_agreement:
                Intent intent = new Intent(this, AgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    //获取验证码
    private void getAuthCode() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            //拼接请求地址
            String url = Global.baseURL + "bulu/upload/sendMaByPhone";

            //创建集合
            ArrayMap<String, String> netDatas = new ArrayMap<>();

            netDatas.put("phone", phoneNum.getText().toString().trim());
            netDatas.put("sendType", "0");
            NetConnectTools.getInstance().postData(url,
                    netDatas,
                    new NetConnectTools.CallBackListen() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("getVerification", "==" + result);
                            handleMessage(result, 2);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                            // After a failure the phone field is cleared, so the user must retype
                            // it. Reaching 11 characters again repeats the phone check.
                            showToast("网络不好,请输入手机号重试");
                            phoneNum.setText("");
                            Log.e("=verifyPhone=", "=111verifyPhone=");
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        } else {
            CommonTools.showToast(this, "网络不可用");
        }
    }

    private void register() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The loading dialog is dismissed through cancelDialog in both onError and onFinished.
            CommonTools.getInstance().createLoadingDialog(this, "正在注册...").show();
            String url = Global.baseURL + "bulu/worker/register";
            //创建集合
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            ArrayMap<String, String> account = new ArrayMap<>();
            account.put("phone", phoneNum.getText().toString());
            account.put("password", password1.getText().toString().trim());

            // Phone and password are turned into a JSON map such as {"phone":"…","password":"…"},
            // and the encrypted string is sent as the single "account" parameter. The password is
            // trimmed here but the phone is not.
            netDatas.put("account", AESCipher.encryptString(new Gson().toJson(account)));
            NetConnectTools.getInstance().postData(url,
                    netDatas,
                    new NetConnectTools.CallBackListen() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("=register=", "=result=" + result);
                            handleMessage(result, 0);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            CommonTools.getInstance().cancelDialog();
                            CommonTools.showToast(getBaseContext(), "注册失败,请重新注册！");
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
     * Routes a JSON reply by type: 0 is register, 1 is phone check, 2 is code sending. Statuses
     * not handled below are ignored without feedback. Unparseable text or a missing key throws
     * JSONException, which is only printed, so nothing on screen changes.
     */
    private void handleMessage(String result, int type) {
        try {
            JSONObject json = new JSONObject(result);
            //注册
            if (type == 0) {
                if (json.getInt("status") == 0) {
                    //页面跳转
                    Intent it = new Intent(this, CompleteUserInformationActivity.class);
                    startActivity(it);
                    JSONObject data = json.getJSONObject("data");
                    //存自动登录
                    UserPreference.getInstance(this).storeLoginType("1");
                    UserPreference.getInstance(this).storePhoneNo(phoneNum.getText().toString());
                    UserPreference.getInstance(this).storePassword(password1.getText().toString());
                    UserPreference.getInstance(this).storeWorkerId(data.getInt("workerId"));
                    CommonTools.showToast(getBaseContext(), "注册成功");
                    //注册成功 环信上注册
                    EaseHelper.getInstance().createAccountThenLoginChatServer(this);
                    finish();
                }
            } else if (type == 1) {//验证手机号
                if (json.getInt("status") == 0) {
                    isRegister = false;
                    CommonTools.showToast(getBaseContext(), "账号可注册");
                } else if (json.getInt("status") == 1) {
                    isRegister = true;
                    CommonTools.showToast(getBaseContext(), "该账号已经注册，请登录！");
                }
            } else if (type == 2) {//验证码
                if (json.getInt("status") == 0) {
                    //表示短信发送成功
                    phoneAuthCode = json.getString("data");
                    CommonTools.showToast(getBaseContext(), "验证码已发送");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Validates the form and returns true only when every check passes. Only the first failed
     * check produces a toast. Example: a 7-character phone fails the length test and shows
     * 请输入正确的手机号. The length test uses the untrimmed text, while the format test trims it.
     */
    private boolean isRegister() {
        boolean is = false;
        if (!phoneNum.getText().toString().equals("") && phoneNum.getText().toString().length() >= 11) {
            if (!CommonTools.getInstance().isMobileNO(phoneNum.getText().toString().trim())) {
                CommonTools.showToast(RegisterOneActivity.this, "手机格式不正确！");
            } else if (phoneAuthCode == null) {
                CommonTools.showToast(RegisterOneActivity.this, "请点击获取验证码！");
                // The typed code is cleared when no code has been received yet.
                authCode.setText("");
            } else if (authCode.getText().toString().equals("")) {
                CommonTools.showToast(RegisterOneActivity.this, "请输入验证码！");
            } else if (!phoneAuthCode.equals(authCode.getText().toString().trim())) {
                CommonTools.showToast(RegisterOneActivity.this, "输入的验证码不正确！");
            } else if (!password2.getText().toString().equals(password1.getText().toString())) {
                CommonTools.showToast(RegisterOneActivity.this, "两次输入密码不一致！");
            } else if (password2.getText().toString().length() < 6) {
                CommonTools.showToast(RegisterOneActivity.this, "密码最少6位！");
            } else if (!agree.isChecked()) {
                CommonTools.showToast(RegisterOneActivity.this, "请选择同意用户协议！");
            } else {
                is = true;
            }
        } else {
            CommonTools.showToast(RegisterOneActivity.this, "请输入正确的手机号！");
        }
        return is;
    }


    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            timer.setText("重新验证");
            timer.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            timer.setClickable(false);
            // Integer division drops the fraction, so 45999 ms left shows 45秒.
            timer.setText(millisUntilFinished / 1000 + "秒");
        }

    }
}
