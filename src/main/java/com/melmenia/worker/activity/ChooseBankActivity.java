/*
 * Shows the user's bank cards loaded from the server. A tap makes a card the default, and a long
 * press deletes a card that is not the default. initData posts to SELECT_BANK, parses the reply
 * into bean, and sends message -1 to handler, which copies the cards into listData, the list the
 * adapter draws. Each change request reloads the list after a status 0 reply. Leaving by the back
 * key or the title arrow returns the status-1 card to the caller through beforeDestroy.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmenia.worker.R;
import com.melmenia.worker.adapter.BankAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.BankListBean;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseBankActivity extends BaseActivity {

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.addNewBank)
    Button addNewBank;

    /**
     * Draws listData; that list is changed in place, so notifyDataSetChanged is enough to refresh
     * it.
     */
    private BankAdapter adapter;

    /**
     * 数据集合
     **/
    private List<BankListBean.DataBean> listData;

    /**
     * Last parsed server reply, null until the first load succeeds; the click handlers and
     * beforeDestroy read cards from it by position.
     */
    private BankListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_bank);

        //绑定UI框架
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, because initView sets up listView and reads it.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads with a loading dialog every time the screen comes to the front, so a card added
        // elsewhere shows up.
        initData(true);
    }

    /**
     * 初始化
     **/
    private void initView() {
        TopBarBuilder t = new TopBarBuilder(findViewById(R.id.title_choose_bank));
        t.setTitle("选择银行卡")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title arrow goes through the same exit as the back key, so the
                        // caller gets the default card either way.
                        beforeDestroy();
                    }
                });

        //数据集合
        if (listData == null) {
            // Created once and handed to the adapter; later loads refill this same object rather
            // than replacing it.
            listData = new ArrayList<>();
        }

        adapter = new BankAdapter(this, listData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes bean's list, which matches the rows the handler copied into
                // listData. The new default is sent to the server and the list reloads without a
                // second dialog.
                changeBank(bean.getData().get(position).getBankCardId());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // 长按
                if (bean.getData().get(position).getStatus() == 1) {
                    // A card with status 1 is the one the dialog text calls the default, so it
                    // only gets a notice with a single button.
                    CommonTools
                            .getInstance()
                            .createSingleDialog(
                                    ChooseBankActivity.this,
                                    "默认银行卡不可删除!",
                                    "确定",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            CommonTools.getInstance().cancelSingleDialog();
                                        }
                                    }).show();
                } else {
                    CommonTools.getInstance()
                            .createAlertDialog(
                                    ChooseBankActivity.this,
                                    "确定删除这张银行卡吗?",
                                    "取消",
                                    "确定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CommonTools.getInstance().cancelAlertDialog();

                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only the confirm button sends the delete request;
                                            // the cancel button just closes the dialog.
                                            deleteBank(bean.getData().get(position).getBankCardId());
                                        }
                                    }).show();
                }
                // Returning true consumes the long press, so the item-click listener does not also
                // switch the default card.
                return true;
            }
        });

    }

    /**
     * 删除银行卡
     **/
    private void deleteBank(int bankCardId) {
        // Checks the network first; without it the user only sees a toast and nothing is sent.
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            ArrayMap<String, String> netData = new ArrayMap<>();
            // The server takes the card id as a string form field.
            netData.put("bankCardId", String.valueOf(bankCardId));
            NetConnectTools.getInstance().postData(Global.DELETE_BANK,
                    netData, new NetConnectTools.CallBackListen() {

                        @Override
                        public void onSuccess(String result) {
                            Log.e("initData", "==" + result);
                            try {

                                JSONObject object = new JSONObject(result);

                                // The confirm dialog closes once a reply parses, whatever the
                                // status; a status 0 reply reloads the list while the loading
                                // dialog from this call is still shown.
                                CommonTools.getInstance().cancelAlertDialog();
                                if (object.getInt("status") == 0) {
                                    initData(false);
                                } else {
                                    showToast("请求失败，请重试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The loading dialog is also closed in onFinished, so it goes away on
                            // every path, including a parse failure caught above.
                            CommonTools.getInstance().cancelDialog();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("=getData=", "==" + ex.toString());
                            showToast("链接服务器失败，请重试");
                            CommonTools.getInstance().cancelDialog();
                        }

                        @Override
                        public void onFinished() {
                            CommonTools.getInstance().cancelDialog();
                        }
                    });
        } else {
            showToast("网络不可用");
        }
    }

    /**
     * 切换银行卡
     **/
    private void changeBank(int bankCardId) {
        // Works like deleteBank but posts to CHANGE_BANK, and there is no confirm dialog to close
        // when the reply arrives.
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            ArrayMap<String, String> netData = new ArrayMap<>();
            netData.put("bankCardId", String.valueOf(bankCardId));
            NetConnectTools.getInstance().postData(Global.CHANGE_BANK,
                    netData, new NetConnectTools.CallBackListen() {

                        @Override
                        public void onSuccess(String result) {
                            Log.e("initData", "==" + result);
                            try {

                                JSONObject object = new JSONObject(result);

                                if (object.getInt("status") == 0) {
                                    initData(false);

                                } else {
                                    showToast("请求失败，请重试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CommonTools.getInstance().cancelDialog();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("=getData=", "==" + ex.toString());
                            showToast("链接服务器失败，请重试");
                            CommonTools.getInstance().cancelDialog();
                        }

                        @Override
                        public void onFinished() {
                            CommonTools.getInstance().cancelDialog();
                        }
                    });
        } else {
            showToast("网络不可用");
        }
    }

    /**
     * Built during activity construction, so its messages run on the thread that created the
     * activity. The list and adapter are then updated there rather than in the network callback;
     * -1 is the only code it acts on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == -1) {
                // Clearing and refilling the same list keeps the adapter's reference valid. For
                // example, a reply with three cards leaves exactly three rows, even if the list
                // held five before.
                listData.clear();
                listData.addAll(bean.getData());
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 加载数据
     *
     * @param isShowDialog 是否显示加载动画
     **/
    private void initData(final boolean isShowDialog) {
        // isShowDialog is true for onResume and a returned add. It is false when changeBank or
        // deleteBank call this, because their own loading dialog is already shown and they close
        // it themselves.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (isShowDialog) {
                CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            }

            // SELECT_BANK is posted with no form parameters.
            NetConnectTools.getInstance().postData(Global.SELECT_BANK,
                    null, new NetConnectTools.CallBackListen() {

                        @Override
                        public void onSuccess(String result) {
                            Log.e("initData", "==" + result);

                            // bean is set before the message is sent, so the handler copies the
                            // fresh reply.
                            bean = CommonTools.parseT(result, BankListBean.class);

                            handler.sendEmptyMessage(-1);

                            if (isShowDialog) {
                                CommonTools.getInstance().cancelDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("=getData=", "==" + ex.toString());
                            showToast("链接服务器失败，请重试");
                            // The dialog is closed only if this call opened it, so a reload does
                            // not close a dialog owned by changeBank or deleteBank.
                            if (isShowDialog) {
                                CommonTools.getInstance().cancelDialog();
                            }
                        }

                        @Override
                        public void onFinished() {
                            if (isShowDialog) {
                                CommonTools.getInstance().cancelDialog();
                            }
                        }
                    });
        } else {
            showToast("网络不可用");
        }
    }

    @OnClick(R.id.addNewBank)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addNewBank: {
                Intent it = new Intent(this, AddNewBankCardActivity.class);
                // Request code 100 is the one onActivityResult checks before reloading.
                startActivityForResult(it, 100);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; beforeDestroy sets the result and finishes the activity itself.
        beforeDestroy();
    }

    private void beforeDestroy() {
        // Returns result code 200 with the first status-1 card's bank, number and id. The id is
        // sent as a String. With no status-1 card, or no list loaded, the screen finishes without
        // setting a result.
        if (bean != null) {
            for (int i = 0; i < bean.getData().size(); i++) {
                if (bean.getData().get(i).getStatus() == 1) {
                    Intent it = new Intent();
                    it.putExtra("boundBank", bean.getData().get(i).getBoundBank());
                    it.putExtra("bankNumber", bean.getData().get(i).getBankNumber());
                    it.putExtra("bankCardId", String.valueOf(bean.getData().get(i).getBankCardId()));
                    setResult(200, it);
                    break;
                }
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled add, leaves the list alone, and onResume reloads
        // it in any case.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            initData(true);
        }
    }
}
