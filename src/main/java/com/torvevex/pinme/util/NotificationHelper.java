/*
 * Posts notifications that bring HomeActivity forward with a given action when tapped, and cancels
 * notifications by id. Both go through the same-package NotificationManager helper, which also
 * supplies the base builder for title and body.
 */
package com.torvevex.pinme.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.torvevex.pinme.view.activity.HomeActivity;

public class NotificationHelper extends ContextWrapper {

    public static final int FOREGROUND_NOTIFICATION_ID = 2;
    private NotificationManager mNotificationManager;

    public NotificationHelper(@NonNull Context base) {
        super(base);
        mNotificationManager = new NotificationManager(base);
    }

    public void showNotification(String title, String body, String action, long notificationId) {

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.setAction(action);
        // With SINGLE_TOP and CLEAR_TOP, an existing HomeActivity is reused and gets the intent in
        // onNewIntent instead of a second copy being stacked.
        notificationIntent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pending = PendingIntent.getActivity(
                NotificationHelper.this,
                0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Notification notification =
                mNotificationManager.getNotification(title, body)
                        .setTicker(title)
                        .setContentIntent(pending)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setOngoing(false)
                        .build();

        // Each call posts under id 0, so a new notification replaces the one shown before, and
        // cancelNotification(0) removes it.
        mNotificationManager.notify(0, notification);
    }

    public void cancelNotification(int id) {
        mNotificationManager.cancel(id);
    }
}
