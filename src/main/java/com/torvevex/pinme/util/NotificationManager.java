/*
 * Builds and posts notifications on a single channel, wrapping a Context so it can reach resources
 * and the system notification service. The constructor registers the channel on Android O and
 * later. getNotification returns an unbuilt builder tied to that channel. The caller builds it and
 * passes it to notify with an id, which cancel later takes to remove it.
 */
package com.torvevex.pinme.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.torvevex.pinme.R;

public class NotificationManager extends ContextWrapper {
    /**
     * Used as both the channel id and the name the user sees for the channel.
     */
    public static final String PRIMARY_CHANNEL = "Contact Request";

    private android.app.NotificationManager manager;

    public NotificationManager(Context context) {
        super(context);

        // Channels exist only from API 26, so older devices skip this and post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan1 = new NotificationChannel(PRIMARY_CHANNEL,
                    PRIMARY_CHANNEL, android.app.NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setLightColor(Color.GREEN);
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(chan1);
        }
    }

    public NotificationCompat.Builder getNotification(String title, String body) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_note_pin);

        // Returns the builder rather than a Notification so callers can add more before calling
        // build; ongoing stops the user swiping it away, while auto-cancel removes it once tapped.
        return new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getSmallIcon())
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setOngoing(true);
    }

    /**
     * Posting again with the same id replaces the earlier notification instead of adding another.
     */
    public void notify(int id, Notification notification) {
        getManager().notify(id, notification);
    }

    public void cancel(int id) {
        getManager().cancel(id);
    }

    /**
     * Fetched lazily and cached, so the system service lookup happens once per instance.
     */
    private android.app.NotificationManager getManager() {
        if(manager == null) {
            manager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return manager;
    }

    private int getSmallIcon() {
        return R.drawable.ic_note_pin;
    }
}
