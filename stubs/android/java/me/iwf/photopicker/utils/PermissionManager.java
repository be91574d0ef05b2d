// Stand-in for the photo picker fork's PermissionManager: checks and asks for runtime permissions
// through the support library. The answer arrives in the activity's onRequestPermissionsResult.
package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Runtime permission checks and requests. */
public class PermissionManager {
    /** Request code of {@link #execute}. */
    public static final int REQUEST_CODE = 1001;

    private static PermissionManager instance;

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static synchronized PermissionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** True when every permission is granted. */
    public boolean isGrantedAll(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks the user for the permissions. */
    public void execute(Activity activity, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
