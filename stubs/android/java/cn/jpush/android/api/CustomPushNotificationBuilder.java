// Stand-in for the JPush push SDK's CustomPushNotificationBuilder: the notification style
// (layout and view ids) the push service would use for notifications it shows itself.
package cn.jpush.android.api;

import android.content.Context;

/** Describes a custom notification layout, as passed to {@link JPushInterface#setPushNotificationBuilder}. */
public class CustomPushNotificationBuilder {
    public final int layout;
    /** Small icon shown in the status bar. */
    public int statusBarDrawable;
    /** Icon put into the layout's icon view. */
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layout, int iconViewId, int titleViewId,
                                         int textViewId) {
        this.layout = layout;
    }
}
