/*
 * Drives the worker sign-in screen. It restores the saved phone and avatar, then acts on the
 * "origin" extra to refill the saved password or show a re-login notice. A login press runs
 * isLogin, then verifyPhone posts the phone to check it is registered, and only a positive answer
 * leads to login. login sends the AES-encrypted phone and password with the stored IMEI.
 * handleMessage reads the reply's status codes, saves session and profile values through
 * UserPreference, registers the push alias and tags, and opens the review, profile-completion or
 * main screen. Typing an 11-character phone fetches that user's avatar.
 */
package com.melmenia.worker.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.EaseHelper;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.utils.aes.AESCipher;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView userIcon;
    private Button login;
    private TextView register;
    private EditText phoneNum;
    private EditText pass_word;
    private TextView forgetPassword;

    /**
     * Fetched once in onCreate and used only by onTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager manager;

    private TopBarBuilder topBarBuilder;

    /**
     * Phone number last stored through UserPreference; it is copied into the phone field only when
     * non-empty.
     */
    private String userPhone;


    /**
     * initData acts on 1 (refill the stored password) and 2 (show the re-login notice); 0 and any
     * other value leave the form as restored.
     */
    private int origin;// 判断 从哪个界面转入此activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_login);

        // Defaults to -1 when the extra is absent, which matches no case in initData.
        origin = getIntent().getIntExtra("origin", -1);
        manager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

        // findView must run first, because initData writes into the views it looks up.
        findView();
        initData();
    }

    private void initData() {
        // The stored avatar path is relative and is appended to Global.PicBaseURL; an empty value
        // skips loading, and a failed load falls back to header_default.
        if (!UserPreference.getInstance(this).getHeaderImg().equals("")) {
            Glide.with(this).load(Global.PicBaseURL + UserPreference.getInstance(this).getHeaderImg())
                    .error(R.mipmap.header_default).into(userIcon);
        }
        userPhone = UserPreference.getInstance(this).getPhoneNo();
        // Setting the text also fires the length watcher from findView, so a stored 11-character
        // number requests the avatar from the server again.
        if (!userPhone.equals("")) {
            phoneNum.setText(userPhone);
        }
        switch (origin) {
            case 0:

                break;
            case 1:
                pass_word.setText(UserPreference.getInstance(this).getPassword());
                break;
            case 2:
            	showReloadDialog();
            	break;
        }
    }

	private void showReloadDialog() {
		// The button closes the notice through CommonTools' single-dialog handle rather than
		// through this local reference.
		Dialog createSingleDialog = CommonTools.getInstance().createSingleDialog(this, "您的账号异地登录，请重新登录！", "确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                CommonTools.getInstance().cancelSingleDialog();
			}
		});
		createSingleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		createSingleDialog.show();
	}
	

	/**
     * 初始化 UI资源
     * */
    private void findView() {

        // The left click finishes the activity; back_img is then made INVISIBLE, which keeps its
        // space in the layout but hides its image.
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_login)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        }).setTitle(getString(R.string.title_login));
        ImageView backImg = (ImageView) findViewById(R.id.back_img);
        backImg.setVisibility(View.INVISIBLE);

        // 用户头像的设置
        userIcon = (ImageView) findViewById(R.id.userIcon);

        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(this);

        register = (TextView) findViewById(R.id.register);
        register.setOnClickListener(this);

        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        forgetPassword.setOnClickListener(this);

        phoneNum = (EditText) findViewById(R.id.phoneNum);
        // Runs on every edit but only an exact length of 11 sends a request, e.g. typing the
        // eleventh digit; a twelfth character or deleting back to 10 sends nothing.
        phoneNum.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 监视手机号的长度，当手机号的位数等于11时，根据相应的手机号获取 头像
                if (s.toString().length() == 11) {
                    getUserHeader();
                }
            }
        });

        pass_word = (EditText) findViewById(R.id.pass_word);
    }


	/**
     * 设置推送消息的 别名  和 标签
     */
    private void JPushSetAlias(String alias, Set<String> tagSet) {
        // The callback only logs the alias; the result code is ignored, so a failed registration
        // is neither retried nor shown to the user.
        JPushInterface.setAliasAndTags(this, alias, tagSet, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.e("=alias=", "=Login=" + alias);
            }
        });
    }


    /**
     * Posts the current phone field to selectTouxiang; only a reply with status 0 and a non-empty
     * data path replaces the avatar, and any other status keeps the current image.
     */
    private void getUserHeader() {

        // 判断网络是否可用
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/worker/selectTouxiang";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("phone", phoneNum.getText().toString());

            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getUserHeader=", "==" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (0 == object.getInt("status")) {
                            String headerImg = object.getString("data");
                            if (!headerImg.equals("")) {
                                Glide.with(LoginActivity.this).load(Global.PicBaseURL + headerImg)
                                        .error(R.mipmap.header_default).into(userIcon);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed and the avatar view keeps its image.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    //取消Dialog
                    CommonTools.getInstance().cancelDialog();
                    Log.e("=getUserHeader=", "=111login=" + ex.toString());
                }


                @Override
                public void onFinished() {
                    //取消Dialog
                    CommonTools.getInstance().cancelDialog();
                }

            });
        } else {
            // While offline, each edit that reaches 11 characters shows this toast.
            CommonTools.showToast(this, "网络不可用");
        }


    }

    // 登录之前，先判断手机号码是否存在
    private void verifyPhone() {
        // 判断当前网络是否可用
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/worker/isPhone";
            //弹出蒙层
            CommonTools.getInstance().createLoadingDialog(this, "登录中...").show();

            // The phone goes as a body parameter of a RequestParams post, not through
            // NetConnectTools as in getUserHeader and login.
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("phone", phoneNum.getText().toString());
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.e("verifyPhone", "==" + result);
                    try {
                        JSONObject object = new JSONObject(result);

                        // Status 0 means the phone is unregistered, and the dialog is closed here.
                        // Status 1 hands off to login with the dialog still open. With any other
                        // status or a parse error, the dialog stays showing.
                        if (0 == object.getInt("status")) {
                            // 手机号码不存在
                            showToast("该手机号还未注册");
                            //取消Dialog
                            CommonTools.getInstance().cancelDialog();
                        } else if (1 == object.getInt("status")) {
                            login();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    //取消Dialog
                    CommonTools.getInstance().cancelDialog();
                    Log.e("=verifyPhone=", "=111verifyPhone=");
                    CommonTools.showToast(getBaseContext(), "登录失败,请重新登录！");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                // The dialog is not closed here, so it stays up through the login request started
                // in onSuccess; the error path closes it in onError instead.
                @Override
                public void onFinished() {

                }
            });
        } else {
            CommonTools.showToast(this, "网络不可用");
        }

    }


    @Override
    public void onClick(View v) {

        // Only the login button is validated; register and forgot-password open their screens
        // without finishing this one, so back returns here.
        switch (v.getId()) {
            case R.id.login:
                if (isLogin()) {
                    // 如果输入的信息没有问题，则判断手机号码是否存在
                    verifyPhone();
                }
                break;
            case R.id.register:
                Intent register = new Intent(LoginActivity.this, RegisterOneActivity.class);
                startActivity(register);
                break;
            case R.id.forgetPassword:
                Intent it = new Intent(LoginActivity.this, FindPasswordActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    // 请求数据
    private void login() {

        // 判断当前网络是否可用
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = Global.baseURL + "bulu/worker/login";

            // 参数
            ArrayMap<String, String> netDatas = new ArrayMap<>();

            // 将请求参数 使用AES加密
            ArrayMap<String, String> account = new ArrayMap<>();
            account.put("phone", phoneNum.getText().toString());// 手机号码
            account.put("password", pass_word.getText().toString().trim());// 密码
            // Gson serialises the phone and trimmed password into one JSON object with "phone" and
            // "password" keys, and its AES-encrypted string is the single "account" parameter.
            netDatas.put("account", AESCipher.encryptString(new Gson().toJson(account)));// 加密数据

            // The stored IMEI is sent unencrypted beside it; after a reviewed login the same value
            // becomes the push alias.
            netDatas.put("imei", UserPreference.getInstance(this).getIMEI());

            //异步获取数据
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("login", "==" + result);
                    handleMessage(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    //取消Dialog
                    CommonTools.getInstance().cancelDialog();
                    Log.e("=onError=", "=111login=" + ex.toString());
                    CommonTools.showToast(getBaseContext(), "登录失败,请重新登录！");
                }


                // Closes the loading dialog that verifyPhone opened before calling login.
                @Override
                public void onFinished() {
                    //取消Dialog
                    CommonTools.getInstance().cancelDialog();

                }

            });
        } else {
            // If the network drops between verifyPhone and here, only this toast appears and
            // verifyPhone's loading dialog stays open.
            CommonTools.showToast(this, "网络不可用");
        }

    }

    /**
     * Routes on two levels of status: the outer one for the login result and, when it is 0,
     * data.status for the review state. A JSONException, e.g. from an absent field, stops at the
     * failing step, so values already stored stay saved and no later screen opens.
     */
    private void handleMessage(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (0 == json.getInt("status")) {

                //保存 Sign
                JSONObject data = json.getJSONObject("data");
                // The sign is stored before the review status is read, so any outer-0 reply leaves
                // a sign even if later parsing fails.
                UserPreference.getInstance(this).storeSign(data.getString("sign"));

                int status = data.getInt("status");
                switch (status) {
                    case 0: // 未审核
                    case 2: // 审核失败
                        // Unreviewed (0) and rejected (2) share this branch. The status goes out
                        // as the "status" extra and is saved as the login type string, e.g. 2
                        // becomes "2". This screen is not finished, so back returns to the
                        // filled-in form.
                        Intent it = new Intent(LoginActivity.this, CheckInfoResultActivity.class);
                        it.putExtra("status", status);// 0 = 未审核，2 = 审核失败；
                        startActivity(it);


                        // 未审核的情况下，仅仅存储登录方式，和 电话号码，密码，用户的 workerId
                        UserPreference.getInstance(this).storeLoginType(status + "");
                        UserPreference.getInstance(this).storePhoneNo(phoneNum.getText().toString());
                        UserPreference.getInstance(this).storePassword(pass_word.getText().toString());
                        int id = json.getJSONObject("data").getInt("workerId");
                        UserPreference.getInstance(this).storeWorkerId(id);

                        break;

                    // Reviewed workers get the full profile saved first. Name goes to both account
                    // name and user name, credit 85 is stored as "85", and wallet 12 as "12.0"
                    // because it is read as a double. If any field is absent, the JSONException
                    // skips the push setup and the switch to MainActivity.
                    case 1:// 已审核
                        // storeLoginType
                        UserPreference.getInstance(this).storeLoginType(status + "");
                        // storePhoneNo
                        UserPreference.getInstance(this).storePhoneNo(phoneNum.getText().toString());
                        // storePassword
                        UserPreference.getInstance(this).storePassword(pass_word.getText().toString());
                        // storeAccountName
                        UserPreference.getInstance(this).storeAccountName(data.getString("name"));
                        // storeBankName
                        UserPreference.getInstance(this).storeBankName(data.getString("boundBank"));
                        // storeBankNum
                        UserPreference.getInstance(this).storeBankNum(data.getString("bankNumber"));
                        // storeCredit
                        UserPreference.getInstance(this).storeCredit(data.getInt("credit") + "");
                        // storeHeaderImg
                        UserPreference.getInstance(this).storeHeaderImg(data.getString("headImg"));
                        // storeWallet
                        UserPreference.getInstance(this).storeWallet(data.getDouble("wallet") + "");
                        //storeUserName
                        UserPreference.getInstance(this).storeUserName(data.getString("name"));

                        int id2 = json.getJSONObject("data").getInt("workerId");
                        UserPreference.getInstance(this).storeWorkerId(id2);
                        // storeOnline
                        UserPreference.getInstance(this).storeOnline("1");

                        // 设置 tag  tag  的内容是 workerSpaceCode
                        Set<String> tagSet = new HashSet<String>();
                        // Each workerSpaces entry needs a workerSpaceCode holding a JSON string
                        // because of the cast below. Duplicate codes collapse into one tag, and an
                        // empty array registers no tags.
                        JSONArray array = data.getJSONArray("workerSpaces");
                        for (int i = 0; i < array.length(); i++) {
                            String str = (String) array.getJSONObject(i).get("workerSpaceCode");
                            tagSet.add(str);
                        }
                        // 设置本地 别名 和 标签
                        JPushSetAlias(UserPreference.getInstance(this).getIMEI(), tagSet);
                        //取消Dialog
                        CommonTools.getInstance().cancelDialog();
                        // MainActivity opens and this screen finishes, so back does not return to
                        // the login form.
                        Intent it2 = new Intent(this, MainActivity.class);
                        startActivity(it2);
                        CommonTools.showToast(getBaseContext(), "登录成功");
                        finish();
                        break;

                }
                // Runs after every outer-0 reply whose switch completed, whatever the review
                // status, including values other than 0, 1 and 2.
                EaseHelper.getInstance().loginEase(this);
            } else if (json.getInt("status") == 1) {// 密码错误，请重新输入
                CommonTools.showToast(getBaseContext(), "密码错误，请重新输入！");

                // Only the password is cleared; the phone stays for the next attempt.
                pass_word.setText("");


            } else if (json.getInt("status") == 2) {// 缺少必填参数
                CommonTools.showToast(getBaseContext(), "请完善个人信息");

                // Outer status 2 stores login type "3", distinct from the review codes. If
                // data.workerId is absent, this screen is already started but the id is not stored
                // and finish is skipped.
                Intent it2 = new Intent(LoginActivity.this, CompleteUserInformationActivity.class);
                startActivity(it2);

                // storeLoginType
                UserPreference.getInstance(this).storeLoginType("3");
                // storePhoneNo
                UserPreference.getInstance(this).storePhoneNo(phoneNum.getText().toString());
                // storePassword
                UserPreference.getInstance(this).storePassword(pass_word.getText().toString());
                int id2 = json.getJSONObject("data").getInt("workerId");
                UserPreference.getInstance(this).storeWorkerId(id2);

                finish();

            } else if (json.getInt("status") == 3) {

            }


        } catch (JSONException e) {
            // Parse errors are only printed and the form stays as it was; outer status 3 and any
            // other value get no visible response.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a phone of at least 11 characters and a non-empty password, since the
     * length test already covers the empty check. E.g. "1380013800" (10 characters) shows the
     * phone toast. A password of only spaces passes here but is sent empty after the trim in
     * login.
     */
    private boolean isLogin() {
        boolean isLog = false;
        if (!phoneNum.getText().toString().equals("") && phoneNum.getText().toString().length() >= 11) {
            if (pass_word.getText().toString().equals("")) {
                CommonTools.showToast(this, "请输入密码！");
            } else {
                isLog = true;
            }
        } else {
            CommonTools.showToast(this, "请输入正确的手机号！");
        }
        return isLog;

    }

    // 点击空白处收起键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The activity's onTouchEvent only receives touches no view consumed, so a finger-down on
        // empty space hides the keyboard. The focus checks guard against having no window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return super.onTouchEvent(event);
    }

}
