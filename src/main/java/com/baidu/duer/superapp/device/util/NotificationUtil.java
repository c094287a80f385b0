/*
 * Builds and posts notifications through the application context. showNotification passes a null
 * tag to showNotificationWithTag, which builds the notification with buildNotification and then
 * posts it with NotificationManagerCompat.notify. On Android O and above, buildNotification
 * registers the ChannelConfig's channel with the system and sets that channel id on the builder.
 * It then lets an optional NotificationConfigurer fill in the content before build. ChannelConfig
 * holds a NotificationChannel only on O and above, and buildNotification reads it only on those
 * versions.
 */
package com.baidu.duer.superapp.device.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.baidu.duer.superapp.core.BaseApplication;

public class NotificationUtil {

    /**
     * 取消notification
     */
    public static void cancelNotification(int notificationId) {
        // Cancels by id with no tag, so a notification posted through showNotificationWithTag with
        // a non-null tag is not matched by this call.
        NotificationManagerCompat.from(BaseApplication.appContext).cancel(notificationId);
    }

    public static Notification buildNotification(ChannelConfig channelConfig, NotificationConfigurer configurer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) BaseApplication.appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not throw, so this can run on every
            // build.
            notificationManager.createNotificationChannel(channelConfig.getChannel());
        }
        // The one-argument Builder carries no channel; on O and above the id is set just below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.appContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelConfig.channel.getId());
        }
        if (configurer != null) {
            // This runs after the channel id is set, so a configurer can still override it; with a
            // null configurer the notification is built with nothing set beyond the channel.
            configurer.configure(builder);
        }
        return builder.build();
    }

    /**
     * 显示notification, tag为null
     *
     * @param notificationId 用于标识notification
     */
    public static void showNotification(int notificationId, ChannelConfig channelConfig, NotificationConfigurer configurer) {
        showNotificationWithTag(null, notificationId, channelConfig, configurer);
    }

    /**
     * 显示notification
     *
     * @param tag            用于标识notification
     * @param notificationId 用于标识notification
     */
    public static void showNotificationWithTag(String tag, int notificationId, ChannelConfig channelConfig, NotificationConfigurer configurer) {
        // The notification is built before notify, and a later post with the same tag and id
        // replaces the earlier one.
        NotificationManagerCompat.from(BaseApplication.appContext).notify(tag, notificationId,
                buildNotification(channelConfig, configurer));
    }

    /**
     * 作用{@link NotificationCompat.Builder#build()}前对notification进行配置
     */
    public interface NotificationConfigurer {

        void configure(NotificationCompat.Builder builder);
    }

    public static class ChannelConfig {

        /**
         * Uses the package name as both the channel id and its visible name; it is created when
         * ChannelConfig is first initialised, so BaseApplication.appContext must be set by then.
         */
        public static final ChannelConfig DEFAULT_CHANNEL = new ChannelConfig(BaseApplication.appContext
                .getPackageName(), BaseApplication.appContext.getPackageName(), NotificationManager
                .IMPORTANCE_DEFAULT);

        private NotificationChannel channel;

        /**
         * Below O the arguments are ignored and channel stays null.
         */
        public ChannelConfig(String id, CharSequence name, int importance) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = new NotificationChannel(id, name, importance);
            }
        }

        public NotificationChannel getChannel() {
            return channel;
        }
    }
}
