package com.melmenia.worker.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.CustomHandler;

/**
 * Base of the app's screens. T is the sign type a subclass sends through handler; a message with
 * a sign reaches the three-argument handMsg, one without reaches the two-argument one. Every
 * screen is registered with AppManager, so AppExit closes all of them; a subclass registering
 * itself again changes nothing.
 */
public class BaseActivity<T> extends AppCompatActivity {

    /**
     * Created with the activity on the UI thread, so handMsg always runs on the UI thread.
     */
    protected CustomHandler<T> handler = new CustomHandler<T>() {
        @Override
        protected void handleMsg(int code, String result) {
            handMsg(code, result);
        }

        @Override
        protected void handleMsg(int code, String result, T t) {
            handMsg(code, result, t);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    /**
     * Receives messages sent with handler.send(code, result). Subclasses override it.
     */
    protected void handMsg(int what, String result) {
    }

    /**
     * Receives messages sent with handler.send(code, result, sign). Subclasses override it.
     */
    protected void handMsg(int what, String result, T t) {
    }

    public void showToast(String msg) {
        CommonTools.showToast(this, msg);
    }

    /**
     * Describes the current connection: "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for an unknown
     * mobile generation, or "NONE" when there is no connection.
     */
    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    @Override
    protected void onDestroy() {
        // Messages still queued for a closed screen are dropped rather than handled.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
