package com.melmenia.worker.main;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * The app's Application. It keeps the application context for code that has no other context
 * (the push receiver, NetConnectTools) and initialises xUtils for the HTTP calls.
 */
public class ZZHLApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        x.Ext.init(this);
    }

    /**
     * The application context; set when the application is created.
     */
    public static Context getmContext() {
        return mContext;
    }
}
