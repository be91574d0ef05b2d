// Stand-in for the JPush push SDK's JPushInterface. There is no push cloud here: alias and tags are
// kept in memory, and a push reaches the app as the broadcast the host sends
// (ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE / EXTRA_EXTRA), as the real SDK delivers it.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Push service entry point: broadcast names, extras keys and alias/tag registration. */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final Object LOCK = new Object();
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<>();

    /**
     * Registers the device's alias and tags. As in the real SDK, a null alias or null tags leaves
     * that part unchanged, and an empty one clears it. The callback runs on the main looper.
     */
    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
                                       final TagAliasCallback callback) {
        final String resultAlias;
        final Set<String> resultTags;
        synchronized (LOCK) {
            if (newAlias != null) {
                alias = newAlias.isEmpty() ? null : newAlias;
            }
            if (newTags != null) {
                tags = new LinkedHashSet<>(newTags);
            }
            resultAlias = alias;
            resultTags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, resultAlias, resultTags);
                }
            });
        }
    }

    /** Takes the notification style; nothing here shows notifications, so it keeps nothing. */
    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
    }

    /** The tags registered last (a copy). */
    public static Set<String> getTags() {
        synchronized (LOCK) {
            return new LinkedHashSet<>(tags);
        }
    }
}
