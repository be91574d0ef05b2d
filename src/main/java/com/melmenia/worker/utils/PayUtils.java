/*
 * Starts Alipay and WeChat Pay recharges for a BaseActivity. aliPay posts the amount to the server
 * and runs the returned order string through PayTask on a new thread. It then sends the result to
 * the internal handler, which maps the result status to a code and a message for the caller's
 * Handler. wxPay checks that WeChat is installed and posts the amount, then builds a PayReq from
 * the server's ret_data and sends it through the WeChat API. The singleton keeps the latest
 * activity and caller Handler in fields, so each aliPay call replaces those left by the previous
 * one.
 */
package com.melmenia.worker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.utils.alipay.PayResult;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {
    private PayUtils() {
    }

    private static PayUtils instance;

    /**
     * Zero-length array used only as the monitor for the locked second check in getInstance.
     */
    private static final byte[] instanceLock = new byte[0];

    public static PayUtils getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                // Rechecked inside the lock so a thread that waited there does not replace an
                // instance another thread just created.
                if (instance == null) {
                    instance = new PayUtils();
                }
            }
        }
        return instance;
    }

    public interface OnPaySuccessCallBack {
        void paySuccess(int payType); /*-- 支付成功后的callback--*/
    }

    private OnPaySuccessCallBack onPaySuccess;
    /**
     * Caller's Handler, set by aliPay. The Alipay result handler reports here, so aliPay must have
     * run before any SDK_PAY_FLAG message arrives.
     */
    private Handler activityHandler;
    private BaseActivity activity;
    /**
     * Message code that tags Alipay results on the internal handler; any other code falls through
     * to default.
     */
    private final int SDK_PAY_FLAG = 200;

    /**
     * The no-argument Handler is created with the PayUtils instance, so it binds to the Looper of
     * whichever thread first calls getInstance.
     */
    Handler handler = new Handler() { /**--- 支付宝支付回调--*/
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 需要返回到activity的message
            Message activityMsg = new Message();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map that payV2 returned on the pay thread; PayResult reads
                    // the status and the result text from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.d("pay_resultInfo", resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    Log.d("pay_resultStatus", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        CommonTools.getInstance().cancelDialog();
                        // what 0 tells the activity the payment succeeded and what 1 covers every
                        // other status, with obj carrying the text to display.
                        activityMsg.what = 0;
                        activityMsg.obj = "支付成功";
                    } else {
                        activityMsg.what = 1;
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Status 8000 is the only non-success status that leaves the loading
                            // dialog open, reporting a "processing" message instead.
                            activityMsg.obj = "正在处理中...";
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            CommonTools.getInstance().cancelDialog();
                            activityMsg.obj = "订单支付失败";
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            CommonTools.getInstance().cancelDialog();
                            activityMsg.obj = "重复请求";
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            CommonTools.getInstance().cancelDialog();
                            activityMsg.obj = "已取消";
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            CommonTools.getInstance().cancelDialog();
                            activityMsg.obj = "网络连接出错";
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            CommonTools.getInstance().cancelDialog();
                            activityMsg.obj = "支付结果异常";
                        } else {
                            CommonTools.getInstance().cancelDialog();
                            activityMsg.obj = "支付错误";
                        }
                    }

                    break;
                }
                default:
                    break;
            }

            // Sent after the switch, so each message this handler receives produces exactly one
            // message to the caller's Handler.
            activityHandler.sendMessage(activityMsg);
        }
    };

    /**
     * 支付宝支付（充值）
     *
     * @param rechargeMoney 充值金额
     * @param activity      上下文
     */
    public void aliPay(final BaseActivity activity, String rechargeMoney, Handler activityHandler) {
        // Stored before the request so the result handler, reached later from the pay thread,
        // knows which Handler to report to.
        this.activityHandler = activityHandler;
        this.activity = activity;
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The loading dialog opened here is closed by the result handler for every status
            // except 8000.
            CommonTools.getInstance().createLoadingDialog(activity, "充值中...");
            ArrayMap<String, String> netData = new ArrayMap<>();
            netData.put("money", rechargeMoney);
            // cashInter is always sent as "0"; only the amount varies between calls.
            netData.put("cashInter", String.valueOf(0));
            NetConnectTools.getInstance().postData(Global.ALI_PAY, netData, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getRoomData=ali=pay", "=result=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The server's data field is passed unchanged to payV2 as the order
                        // string.
                        final String data = jsonObject.getString("data");
                        Log.d("ali_pay_data = ", data);
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 runs on this worker thread rather than the UI thread, and
                                // its result map reaches the main code only by way of handler.
                                PayTask aliPay = new PayTask(activity);
                                Map<String, String> result = aliPay.payV2(data, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                Log.e("alipay_map", result.toString());
                                handler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=onError=ali=pay", "=2222=" + ex.toString());
                    activity.showToast("联网出错");
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            activity.showToast("网络不可用");
        }
    }

    /**
     * 微信支付
     *
     * @param activity      上下文
     * @param rechargeMoney 充值金额
     */
    public void wxPay(final BaseActivity activity, String rechargeMoney) {
        this.activity = activity;
        // Order of checks: WeChat installed, then network available, then the server request. Each
        // failure shows its own toast and stops there.
        if (isWeixinAvilible(activity)) { //检查有没有微信
            if (NetworkUtils.isNetworkAvailable(activity)) {
                ArrayMap<String, String> netData = new ArrayMap<>();
                // The amount is posted under a fixed key and is the only field sent.
                netData.put("???", rechargeMoney);
                NetConnectTools.getInstance().postData(Global.WX_PAY, netData, new NetConnectTools.CallBackListen() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("==PublicSelectUtilonSuccess==", result);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                            // ret_data must be a JSON object, since the value from get is cast to
                            // JSONObject.
                            JSONObject params = (JSONObject) object.get("ret_data");
                            String appid = params.getString("appid");
                            // The app id comes from the server response, and the API is registered
                            // with it before the request is sent.
                            IWXAPI api = WXAPIFactory.createWXAPI(activity, appid, false);
                            api.registerApp(appid);

                            PayReq req = new PayReq();
                            req.appId = params.getString("appid");
                            req.partnerId = params.getString("partnerid");
                            req.prepayId = params.getString("prepayid");
                            // packageValue is the fixed string the WeChat SDK uses for app
                            // payments; every other field is copied from ret_data.
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = params.getString("noncestr");
                            req.timeStamp = params.getString("timestamp");
                            req.sign = params.getString("sign");

                            // sendReq hands the request to the WeChat app, and the payment outcome
                            // is not reported through this class.
                            api.sendReq(req);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.d("==PublicSelectUtilonError==", ex.toString());
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                activity.showToast("网络不可用");
            }
        } else {
            activity.showToast("您还未安装微信客户端");
        }
    }

    /**
     * 判断手机是否安装了微信，使用应用包名来判断
     *
     * @param context
     * @return true 安装，false没安装
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for the WeChat package name. A null list, or no match,
        // counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
