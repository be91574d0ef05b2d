/*
 * Wraps the Hyphenate ChatClient to log the user into chat with an account and password kept in
 * UserPreference, creating the account first when none is stored. createAccountThenLoginChatServer
 * and loginEase call each other. An empty stored account, or login error 204, leads to account
 * creation. Creation success, or error 203, stores the credentials and then retries login. logout
 * and toChatActivity stand apart from that cycle; the latter opens the chat activity for a fixed
 * service IM number.
 */
package com.melmenia.worker.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.melmenia.worker.activity.ChatActivity;

public class EaseHelper {

    private EaseHelper() {
    }

    private static EaseHelper instance;

    /**
     * Zero-length array used only as the monitor for the locked second check in getInstance.
     */
    private static final byte[] instanceLock = new byte[0];

    public static EaseHelper getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                // The second check inside the lock stops a thread that waited on the lock from
                // replacing an instance another thread has just created.
                if (instance == null) {
                    instance = new EaseHelper();
                }
            }
        }
        return instance;
    }

    public void createAccountThenLoginChatServer(final Activity activity) {
        // The account name is the stored phone number with a fixed suffix appended; the password
        // is whatever getEasePassWord returns, used unchanged.
        final String account = UserPreference.getInstance(activity).getPhoneNo() + "_lukebangworker";
        final String passWord = UserPreference.getInstance(activity).getEasePassWord();
        ChatClient.getInstance().createAccount(account, passWord, new Callback() {
            @Override
            public void onSuccess() {
                Log.d("huanxin", "onSuccess");
                // Credentials are stored before loginEase runs, so its lookup finds a non-empty
                // account and logs in instead of creating the account again.
                UserPreference.getInstance(activity).storeEaseAccount(account);
                UserPreference.getInstance(activity).storeEasePassWord(passWord);
                loginEase(activity);
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.d("huanxin", "onError");
                // Error 203 takes the same path as success: store the credentials, then log in.
                // Any other error ends the attempt with only a log line.
                if (error == 203) {
                    UserPreference.getInstance(activity).storeEaseAccount(account);
                    UserPreference.getInstance(activity).storeEasePassWord(passWord);
                    loginEase(activity);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("huanxin", "onProgress");
            }
        });
    }

    public void loginEase( final Activity activity) {
        String phone = UserPreference.getInstance(activity).getEaseAccount();

        // An empty stored account means no chat account is known yet. Creation runs first and
        // calls back into this method once the credentials are stored.
        if (phone.equals("")) {
            createAccountThenLoginChatServer(activity);
        } else {
            /**登录环信**/
            Log.e("=phone=", "==" + phone);
            String passWord = UserPreference.getInstance(activity).getEasePassWord();
            ChatClient.getInstance().login(phone, passWord, new Callback() { //回调
                @Override
                public void onSuccess() {
                    Log.d("LoginEase", "onSuccess");
                }

                @Override
                public void onError(int code, String error) {
                    Log.e("LoginEase", "onError==" + error + code);
                    // Only code 204 triggers account creation; every other login error is just
                    // logged.
                    if (code == 204) {
                        createAccountThenLoginChatServer(activity);
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                    Log.d("LoginEase", "onProgress");
                }
            });
        }
    }

    /**
     * @param flag true：退出登录后不再接受消息推送；
     *             false：退出登录后仍接受消息推送
     */
    public void logout(boolean flag) {
        // The flag is passed straight to ChatClient.logout, and each outcome is only logged.
        ChatClient.getInstance().logout(flag, new Callback() {
            @Override
            public void onSuccess() {
                Log.e("LogoutEase", "onSuccess");
            }

            @Override
            public void onError(int code, String error) {
                Log.e("LogoutEase", "onError==" + error + code);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("LogoutEase", "onProgress==" + status + progress);
            }
        });
    }
    /**
     * 跳转到聊天页面
     */
    public void toChatActivity(final Activity activity) {
        // Posting to the UI thread lets this be called from callbacks on other threads. The
        // isFinishing check skips starting an activity from one that is closing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!activity.isFinishing()){
                    String kefuChannelIMID = "kefuchannelimid_000000";

                    //  开启聊天界面。
                    Intent intent = new IntentBuilder(activity)
                            .setTargetClass(ChatActivity.class) //必填：进入聊天页面
                            .setServiceIMNumber(kefuChannelIMID) //必填：客服 IM 服务号
                            .setShowUserNick(true) //显示昵称，默认显示
                            .build();

                    activity.startActivity(intent);
                }
            }
        });

    }
}
