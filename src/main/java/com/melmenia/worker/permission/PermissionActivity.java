package com.melmenia.worker.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen base that asks for runtime permissions before an action. checkPermission runs the
 * listener at once when everything is granted; otherwise it asks the system (explaining first if
 * the user refused before) and runs the listener when the answer grants all of them.
 */
public class PermissionActivity extends BaseActivity {

    /**
     * Request code of the permission request made by checkPermission.
     */
    private static final int REQUEST_CHECK_PERMISSION = 0x5A;

    private CheckPermListener checkPermListener;

    /**
     * 权限通过后的回调
     */
    public interface CheckPermListener {
        void superPermission();
    }

    /**
     * Runs listener when all perms are granted, asking for the missing ones first.
     *
     * @param listener       runs once every permission is granted
     * @param rationaleResId text shown before asking a user who refused before
     * @param perms          the permissions the action needs
     */
    public void checkPermission(CheckPermListener listener, int rationaleResId, String... perms) {
        this.checkPermListener = listener;
        final String[] missing = missingPermissions(perms);
        if (missing.length == 0) {
            listener.superPermission();
            return;
        }
        boolean explain = false;
        for (String perm : missing) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                explain = true;
                break;
            }
        }
        if (explain) {
            CommonTools.getInstance().createAlertDialog(this, getString(rationaleResId), "取消", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonTools.getInstance().cancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonTools.getInstance().cancelAlertDialog();
                            ActivityCompat.requestPermissions(PermissionActivity.this, missing, REQUEST_CHECK_PERMISSION);
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(this, missing, REQUEST_CHECK_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CHECK_PERMISSION) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            if (checkPermListener != null) {
                checkPermListener.superPermission();
            }
        } else {
            showToast("没有获得所需权限，无法使用该功能");
        }
    }

    private String[] missingPermissions(String... perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        return missing.toArray(new String[missing.size()]);
    }
}
