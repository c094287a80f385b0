/*
 * Builds one ongoing notification that shows the application's icon and label, then uses it to
 * move the given service into the foreground. On Android O and later, a minimum-importance channel
 * must exist before the builder can use it, so the method creates one first.
 */
package com.baidu.duer.superapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/** Puts a service in the foreground with a silent ongoing notification. */
public final class ForegroundNotifier {
    private static final String CHANNEL_ID = "foreground_service";
    /**
     * The id is fixed, so a second call replaces the same notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x1001;

    private ForegroundNotifier() {
    }

    public static void startNotification(Service service) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when it is missing, so later calls reuse it. If there is
            // no manager, creation is skipped but the builder still names the channel.
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        service.getApplicationInfo().loadLabel(service.getPackageManager()),
                        NotificationManager.IMPORTANCE_MIN));
            }
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        builder.setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                .setOngoing(true);
        service.startForeground(NOTIFICATION_ID, builder.build());
    }
}
