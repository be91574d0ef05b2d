/*
 * Receives JPush broadcasts and routes custom messages by their JSON msgType, but only while the
 * stored online flag is "1". Work order pushes are either queued and shown one at a time in a
 * screen chosen by order type, or spoken through XunFeiVoice, depending on the stored push mode.
 * Ordinary messages become local notifications. Kick pushes log the user out and restart at the
 * login screen, and study pushes go into a shared global list that drives a dialog. The order
 * queue and the isShowing flag link onReceive to showOrder, and a "showDialog" broadcast moves the
 * queue forward.
 */
package com.melmenia.worker.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.melmenia.worker.R;
import com.melmenia.worker.activity.LoginActivity;
import com.melmenia.worker.activity.ShowInstallOrderActivity;
import com.melmenia.worker.activity.ShowMeasureOrderActivity;
import com.melmenia.worker.activity.ShowRepairOrderActivity;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.model.JPushBean;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.EaseHelper;
import com.melmenia.worker.utils.MyUtil;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.utils.XunFeiVoice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Queue of work order pushes waiting to be shown; the head is shown first and removed once its
     * screen has been started.
     */
    private List<JPushBean> orderBeanList = new ArrayList<>();
    private List<JPushBean> msgBeanList = new ArrayList<>();
    private List<JPushBean> singleMsgBeanList = new ArrayList<>();
    /**
     * True while a queued order screen is being shown; new order pushes are then only queued, not
     * shown.
     */
    private boolean isShowing = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // The custom notification layout is registered under builder id 1 on every broadcast,
        // before the action is checked.
        CustomPushNotificationBuilder builder = new
                CustomPushNotificationBuilder(ZZHLApplication.getmContext(), R.layout.customer_notitfication_layout,
                        R.id.icon, R.id.title, R.id.text);
        builder.statusBarDrawable = R.drawable.notification;
        builder.layoutIconDrawable = R.mipmap.icon_logo;
        JPushInterface.setPushNotificationBuilder(1, builder);


        Log.e("==", "==" + printBundle(bundle));
        if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            // Only custom messages that carry an extras entry are handled here; others fall
            // through to the action checks below.
            if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
                String extrasString = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String msgContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String jPushType = UserPreference.getInstance(ZZHLApplication.getmContext()).getJPushType();
                String online = UserPreference.getInstance(ZZHLApplication.getmContext()).getOnline();
                // While the stored online flag is anything but "1", custom messages are logged and
                // dropped.
                if (online.equals("1")) {
                    Log.e("=登录状态=", "=已登录=");
                    //推送
                    if (extrasString != null) {
                        try {
                            JSONObject json = new JSONObject(extrasString);
                            String msgType = json.getString("msgType");
                            // Example: extras {"msgType":"0","type":"1"} with push mode "1" queue
                            // a bean that showOrder opens in ShowInstallOrderActivity.
                            if (msgType.equals("0")) {//工单推送
                                String type = json.getString("type");
                                Log.e("=type=", "==" + type);
                                // Push mode "1" queues the order for display; any other mode only
                                // hands the message text to XunFeiVoice, and nothing is queued.
                                if (jPushType.equals("1")) {//震动
                                    JPushBean jPushBean = new JPushBean();
                                    jPushBean.setExtrasString(extrasString);
                                    jPushBean.setMsgContent(msgContent);
                                    jPushBean.setMsgType(msgType);
                                    jPushBean.setType(type);
                                    orderBeanList.add(jPushBean);
                                    Log.e("=isShowing=", "==" + isShowing);
                                    // If another order is on screen, this one waits in the queue.
                                    if (!isShowing) {
                                        showOrder();
                                    }
                                } else {//语音
                                    XunFeiVoice.getInstance().init(ZZHLApplication.getmContext(), msgContent);
                                }
                                Log.e("=msgType=" + msgType, "=type=" + type);
                            } else if (msgType.equals("1")) {//普通消息推送
                                Log.e("=收到普通消息=", "==");
                                // The message text is shown as a local notification under a fixed
                                // title.
                                MyUtil.showLocalNotification(ZZHLApplication.getmContext(), 1L, "通知消息", msgContent, -1, System.currentTimeMillis());
                            } else if (msgType.equals("2")) {//踢人推送
                                // A kick push stores login type "4" and sets the online flag to
                                // "0", so the check above drops later custom messages while the
                                // flag stays "0".
                                UserPreference.getInstance(ZZHLApplication.getmContext()).storeLoginType("4");
                                EaseHelper.getInstance().logout(false);
                                UserPreference.getInstance(ZZHLApplication.getmContext()).storeOnline("0");
                                Intent it = new Intent(ZZHLApplication.getmContext(), LoginActivity.class);
                                it.putExtra("origin", 2);
                                // NEW_TASK is needed to start an activity from a non-activity
                                // context, and CLEAR_TASK discards the existing task, so only the
                                // login screen remains.
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ZZHLApplication.getmContext().startActivity(it);
                            } else if (msgType.equals("3")) {//学习推送
                                // A missing msgTitle throws and is caught below, so nothing is
                                // added to the list.
                                String msgTitle = json.getString("msgTitle");
                                JPushBean jPushBean = new JPushBean();
                                jPushBean.setMsgContent(msgContent);
                                jPushBean.setMsgTitle(msgTitle);
                                jPushBean.setMsgType(msgType);
                                // The list is global and shared; the dialog shows its first entry,
                                // which need not be the one just added.
                                Global.studyBeanList.add(jPushBean);
                                if (Global.studyBeanList.size() > 0) {
                                    showStudyDialog();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e("=登录状态=", "=未登录=");
                }
            }
        }

        // A "showDialog" broadcast moves the order queue forward by one; on an empty queue it only
        // clears isShowing.
        if (intent.getAction().equals("showDialog")) {
            showOrder();
        }
        // Opening a notification only logs the stored push mode and the message id.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String jPushType = UserPreference.getInstance(ZZHLApplication.getmContext()).getJPushType();
            Log.e("=jPushType=", "=11=" + jPushType);
            Log.e("==", "==" + bundle.getString(JPushInterface.EXTRA_MSG_ID));
            if (jPushType.equals("0")) {
            }
        }
    }

    // 在线学习推送提示信息
    private void showStudyDialog() {
        // The dialog is skipped while Global.dialogNum is 1 or the shared list is empty.
        if (Global.dialogNum == 1 || Global.studyBeanList.size() == 0) {
            return;
        }
        CommonTools.getInstance().createStudyNotificationDialog(Global.studyBeanList.get(0), ZZHLApplication.getmContext()).show();
    }

    private void showOrder() {
        // Shows one order per call: the head is started and then removed, so the next order waits
        // for another call, such as from a "showDialog" broadcast.
        if (orderBeanList.size() != 0) {
            isShowing = true;
            Intent it = null;
            // Type "0" opens the measure screen, "1" the install screen and "2" the repair screen.
            if (orderBeanList.get(0).getType().equals("0")) {
                it = new Intent(ZZHLApplication.getmContext(), ShowMeasureOrderActivity.class);
            } else if (orderBeanList.get(0).getType().equals("1")) {
                it = new Intent(ZZHLApplication.getmContext(), ShowInstallOrderActivity.class);
            } else if (orderBeanList.get(0).getType().equals("2")) {
                it = new Intent(ZZHLApplication.getmContext(), ShowRepairOrderActivity.class);
            }
            // The whole bean is passed on as the "data" extra.
            it.putExtra("data", orderBeanList.get(0));
            // This flag is required because the activity is started from the application context.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ZZHLApplication.getmContext().startActivity(it);
            orderBeanList.remove(0);
        } else {
            // Clearing the flag here lets the next incoming order be shown at once.
            isShowing = false;
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // A broadcast without extras logs an empty string.
        if (bundle == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int and the connection change as a boolean, so
            // these two keys are read with typed getters; every other key is read as a string.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
