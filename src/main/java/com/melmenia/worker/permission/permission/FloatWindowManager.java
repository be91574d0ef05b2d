package com.melmenia.worker.permission.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.melmenia.worker.utils.CommonTools;

/**
 * Leads the user to the system screen where the app may be allowed to draw over other apps. The
 * study-push dialog needs this right, because it is shown from the application context.
 */
public class FloatWindowManager {

    private FloatWindowManager() {
    }

    private static FloatWindowManager instance;

    private static final byte[] instanceLock = new byte[0];

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the overlay-permission settings of this app when the right is missing; when it is
     * already granted only tells the user so. Returning from settings restarts the caller.
     */
    public void applyOrShowFloatWindow(Context context) {
        if (checkPermission(context)) {
            CommonTools.showToast(context, "悬浮窗权限已开启");
            return;
        }
        CommonTools.showToast(context, "请允许应用显示在其他应用的上层");
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Below API 23 the right is granted at install time.
     */
    private boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
