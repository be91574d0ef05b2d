/*
 * Lets the user set a new login password after proving control of the phone with an SMS code.
 * Tapping timer requests a code for an 11-digit number, keeps the code the server returns in
 * phoneAuthCode, and starts a two-minute countdown that blocks re-sending. Tapping confirm runs
 * checkNull, which compares the typed code with that stored value on the device. If the checks
 * pass, changePassword sends the phone and new password AES-encrypted. On a status-0 reply
 * EaseHelper logs out and the task is replaced by the login screen.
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
import com.melmenia.worker.utils.EaseHelper;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.aes.AESCipher;
import com.melmenia.worker.views.TopBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改登录密码
 */
public class ChangePasswordActivity extends BaseActivity {

    @Bind(R.id.new_password1)
    public EditText new_password1;
    @Bind(R.id.new_password2)
    public EditText new_password2;

    @Bind(R.id.phoneNum)
    public EditText phoneNum;
    @Bind(R.id.authCode)
    public EditText authCode;
    @Bind(R.id.confirm)
    public Button confirm;
    @Bind(R.id.timer)
    public TextView timer;
    /**
     * Created in initView, so onClick and onDestroy rely on onCreate having run first.
     */
    private TimeCount time;
    /**
     * Code returned by the send-code request; it stays null until one succeeds, so checkNull
     * rejects every typed code before that.
     */
    private String phoneAuthCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        new TopBarBuilder(findViewById(R.id.title_change_phone)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setTitle("更改密码");
        // 120000 ms in total with a tick every 1000 ms, so the label counts down whole seconds for
        // about two minutes.
        time=new TimeCount(120000,1000);
        CommonTools.getInstance().startVerifyPhoneAnimation(timer);
    }

    @OnClick({R.id.confirm, R.id.timer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                if (checkNull()){
                    changePassword();

                }
                break;
            case R.id.timer:
                // Only exactly 11 characters pass here, whereas checkNull only rejects fewer than
                // 11.
                if (phoneNum.getText().toString().length()==11){
                    getAuthCode();
                    // The countdown starts as soon as the request is sent, not when it succeeds;
                    // the callbacks below stop it again on failure.
                    time.start();
                    timer.clearAnimation();
                }else {
                    showToast("请输入正确的手机号");
                }
                break;
        }
    }

    //获取验证码
    private void getAuthCode(){
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/upload/sendMaByPhone";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("phone", phoneNum.getText().toString().trim());
            netDatas.put("sendType","0");

            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String response) {
                    Log.e("getVerification", "==response received");
                    try {
                        JSONObject object=new JSONObject(response);
                        // The server's code is kept on the device; checkNull later compares the
                        // typed code against it.
                        phoneAuthCode=object.getString("data");
                        showToast("验证码已发送");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // cancel alone does not call onFinish, so it is called by hand to restore
                        // the resend text and make timer clickable again.
                        time.cancel();
                        time.onFinish();
                        showToast("获取验证码失败，请重试");
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=" + throwable.toString());
                    time.cancel();
                    time.onFinish();
                    showToast("获取验证码失败，请重试");
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            showToast("网络不可用");
        }
    }

    private void changePassword(){
        if (NetworkUtils.isNetworkAvailable(ChangePasswordActivity.this)) {
            CommonTools.getInstance().createLoadingDialog(ChangePasswordActivity.this, "正在设置...").show();
            String url = Global.baseURL + "bulu/worker/updateWorkerPassword";
            ArrayMap<String, String> netDatas = new ArrayMap<>();

            ArrayMap<String, String> account = new ArrayMap<>();
            account.put("phone", phoneNum.getText().toString());
            account.put("password", new_password1.getText().toString().trim());
            // The phone and trimmed password become a JSON object with keys phone and password,
            // which is encrypted and sent as the single account field.
            netDatas.put("account", AESCipher.encryptString(new Gson().toJson(account)));

            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String response) {
                    Log.e("findPassword", "==" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only status 0 counts as success; any other status shows nothing, and the
                        // dialog is still closed in onFinished.
                        if (jsonObject.getInt("status") == 0) {
                            showToast("密码修改成功，请重新登录");
                            CommonTools.getInstance().cancelDialog();
                            // Ends the EaseHelper session before sending the user to the login
                            // screen.
                            EaseHelper.getInstance().logout(false);
                            Intent it=new Intent(getBaseContext(),LoginActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes the activities in the
                            // current task, so back cannot return to this screen or the ones
                            // beneath it.
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("密码修改失败，请重试");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    showToast("密码修改失败，请重试");
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            CommonTools.showToast(ChangePasswordActivity.this, "网络不可用");
        }
    }
    /**
     * Checks run in a fixed order and only the first failure is shown; for example, a 10-digit
     * phone stops at the phone message even when the passwords differ. Only new_password2 is
     * length-checked, which suffices because both must then match.
     */
    private boolean checkNull(){
        boolean data=false;
        if (phoneNum.getText().toString().equals("")||phoneNum.getText().toString().length()<11){
            showToast("请输入正确的手机号！");
        }else if (authCode.getText().toString().equals("")){
            showToast("请输入验证码！");
        }else if (!authCode.getText().toString().trim().equals(phoneAuthCode)) {
            showToast("输入的验证码不正确！");
        }else if (new_password2.getText().toString().trim().length()<6){
            showToast("密码最少6位！");
        }else if (!new_password1.getText().toString().trim().equals(new_password2.getText().toString().trim())){
            showToast("两次输入的密码不一致！");
        }else {
            data=true;
        }
        return data;
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer does not write to views after the activity is gone.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Drives the resend label: unclickable with a seconds count while running, and clickable with
     * the resend text when finished.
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
            // Integer division drops the fraction; for example, 45678 ms left shows 45秒.
            timer.setText(millisUntilFinished/ 1000+"秒");
        }
    }
}
