package com.melmenia.worker.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melmenia.worker.R;
import com.melmenia.worker.activity.MessageCentreActivity;

/**
 * Local notifications for plain push messages.
 */
public class MyUtil {

    private MyUtil() {
    }

    private static final String CHANNEL_ID = "message";

    /**
     * Posts a notification that opens the message centre (extra "fromJPush" true) when tapped.
     *
     * @param id       notification id; a later one with the same id replaces it
     * @param title    title, "通知消息" when empty
     * @param content  message text
     * @param defaults Notification defaults (sound, vibration, lights); -1 is all of them
     * @param when     time shown on the notification, epoch milliseconds
     */
    public static void showLocalNotification(Context context, long id, String title, String content, int defaults, long when) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, MessageCentreActivity.class);
        intent.putExtra("fromJPush", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) id, intent, flags);
        String shownTitle = title == null || title.length() == 0 ? "通知消息" : title;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(shownTitle)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setWhen(when)
                .setShowWhen(true)
                .setDefaults(defaults)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify((int) id, builder.build());
    }
}
