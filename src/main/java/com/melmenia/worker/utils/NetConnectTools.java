package com.melmenia.worker.utils;

import android.content.Context;
import android.util.Log;

import com.melmenia.worker.main.ZZHLApplication;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Posts form requests with xUtils and reports on the UI thread. Every request also carries the
 * signed-in worker's "workerId" and "sign" (from UserPreference) unless the caller set them.
 */
public class NetConnectTools {

    private NetConnectTools() {
    }

    private static NetConnectTools instance;

    private static final byte[] instanceLock = new byte[0];

    public static NetConnectTools getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new NetConnectTools();
                }
            }
        }
        return instance;
    }

    /**
     * Result of a request. onFinished follows onSuccess or onError.
     */
    public static interface CallBackListen {
        void onSuccess(String result);

        void onError(Throwable ex, boolean isOnCallback);

        void onFinished();
    }

    /**
     * POSTs params (may be null or empty) as form fields to url.
     */
    public void postData(final String url, Map<String, String> params, final CallBackListen callBack) {
        RequestParams requestParams = new RequestParams(url);
        boolean hasWorkerId = false;
        boolean hasSign = false;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                requestParams.addBodyParameter(entry.getKey(), value);
                hasWorkerId |= "workerId".equals(entry.getKey());
                hasSign |= "sign".equals(entry.getKey());
            }
        }
        Context context = ZZHLApplication.getmContext();
        if (context != null) {
            UserPreference preference = UserPreference.getInstance(context);
            String workerId = preference.getWorkerId();
            if (!hasWorkerId && workerId.length() > 0) {
                requestParams.addBodyParameter("workerId", workerId);
            }
            String sign = preference.getSign();
            if (!hasSign && sign.length() > 0) {
                requestParams.addBodyParameter("sign", sign);
            }
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("NetConnectTools", url + " " + ex);
                callBack.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Requests are never cancelled from the app; onFinished still follows.
                Log.e("NetConnectTools", url + " cancelled");
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }
}
