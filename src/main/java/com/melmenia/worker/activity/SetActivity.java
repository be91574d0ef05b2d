/*
 * Shows the settings screen, where each row opens a further screen, clears the cache or logs out.
 * onCreate registers the activity with AppManager, inflates the layout and calls findView, which
 * wires every row to onClick and shows the current cache size. Clearing the cache runs on a worker
 * thread, which then sends message 0 to the Handler field; the Handler refreshes the size and
 * closes both dialogs on the UI thread. Logging out resets stored login state and restarts
 * LoginActivity in a cleared task.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.DataCleanManager;
import com.melmenia.worker.utils.EaseHelper;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.TopBarBuilder;

public class SetActivity extends BaseActivity implements OnClickListener {
    /**
     * Rows of the settings list; each one is registered with this activity as its click listener
     * in findView.
     */
    private LinearLayout changePhone, clearCache, changeCode;
    private Button exit;
    private String netWork;
    /**
     * Shows the result of DataCleanManager.getTotalCacheSize; it is set at startup and again after
     * a clear.
     */
    private TextView cache_size;
    /**
     * This Handler is created when the activity is constructed on the UI thread, so handleMessage
     * runs on the UI thread. Message 0 means the cache has been cleared.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored.
            if (msg.what == 0) {
                // The cache was cleared on the thread that posted the message. Because this is the
                // UI thread, cache_size can be updated directly.
                try {
                    cache_size.setText(DataCleanManager.getInstance().getTotalCacheSize(SetActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both dialogs are closed here: the loading dialog opened by the confirm button
                // and the confirmation alert itself.
                CommonTools.getInstance().cancelDialog();
                CommonTools.getInstance().cancelAlertDialog();
                CommonTools.showToast(getApplicationContext(), "清除成功");
            }
        }
    };
    private TopBarBuilder topBarBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before setContentView, so it is known to AppManager even if
        // layout inflation fails.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_set);
        // findView must run after setContentView, because findViewById searches the layout that
        // setContentView installed.
        findView();
    }

    /**
     * 拿到对应的view
     */
    private void findView() {
        // The top bar's left button only finishes this activity.
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_set)).setLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }).setTitle(getString(R.string.title_set));
        changePhone = (LinearLayout) findViewById(R.id.changePhone);
        changePhone.setOnClickListener(this);
        changeCode = (LinearLayout) findViewById(R.id.changeCode);
        changeCode.setOnClickListener(this);
        clearCache = (LinearLayout) findViewById(R.id.clearCache);
        clearCache.setOnClickListener(this);
        exit = (Button) findViewById(R.id.exit);
        exit.setOnClickListener(this);

        cache_size = (TextView) findViewById(R.id.cache_size);
        exit = (Button) findViewById(R.id.exit);
        exit.setOnClickListener(this);
        netWork = getNetworkType();
        // The current cache size is shown as soon as the views are found.
        getCache();
    }

    /**
     * 设置缓存的显示
     */
    private void getCache() {
        // If computing the size throws, the trace is printed and the text view keeps its previous
        // text.
        try {
            cache_size.setText(DataCleanManager.getInstance().getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A confirmation dialog comes first. Cancel only closes it; confirm opens a loading
            // dialog and starts the clear.
            case R.id.clearCache:
                // 清除缓存
                CommonTools
                        .getInstance()
                        .createAlertDialog(this, "你确定要清除所有的缓存吗?", "取消", "确定",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        CommonTools.getInstance().cancelAlertDialog();
                                    }
                                },
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CommonTools.getInstance().createLoadingDialog(SetActivity.this, "正在清除中...");
                                        // The thread clears the cache, then posts message 0 so
                                        // that handleMessage shows the result.
                                        new Thread() {
                                            public void run() {
                                                super.run();
                                                // The clear runs off the UI thread, so a slow delete
                                                // does not block the screen; the view update is
                                                // handed back through the handler.
                                                DataCleanManager.getInstance().clearAllCache(SetActivity.this);
                                                Message msg = new Message();
                                                msg.what = 0;
                                                handler.sendMessage(msg);
                                            }
                                        }.start();
                                    }
                                }).show();
                break;
            case R.id.changePhone:
                // 更改手机号
                Intent changePhoneIntent = new Intent(this, ChangePhoneOneActivity.class);
                startActivity(changePhoneIntent);
                break;
            case R.id.changeCode:
                // 更改密码
                Intent changePasswordIntent = new Intent(this, ChangePasswordActivity.class);
                startActivity(changePasswordIntent);
                break;
            case R.id.exit:
                // 退出该账号
                showExitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before logging out. Cancel only closes the dialog.
     */
    private void showExitDialog() {
        CommonTools.getInstance().createAlertDialog(this, "确定要退出？", "取消", "确定", new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonTools.getInstance().cancelAlertDialog();
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // On confirm, the login type is stored as "4", EaseHelper is logged out with false
                // and the online flag is stored as "0", all before LoginActivity starts.
                UserPreference.getInstance(getApplication()).storeLoginType("4");
                EaseHelper.getInstance().logout(false);
                UserPreference.getInstance(SetActivity.this).storeOnline("0");
                Intent it = new Intent(getBaseContext(), LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK.
                // It clears the task, so Back from the login screen cannot return to these
                // settings.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CommonTools.getInstance().cancelAlertDialog();
                startActivity(it);
            }
        }).show();

    }
}
