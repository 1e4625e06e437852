/*
 * Handles broadcasts whose action is "approved" or "declined". It sends that action for the
 * request id in the extras to NotificationController.handleNotification and shows the server's
 * status message as a toast when the response arrives. The posted notification is cancelled
 * straight away, without waiting for that response.
 */
package com.torvevex.pinme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.util.NotificationHelper;
import com.torvevex.pinme.webservices.controller.NotificationController;
import com.torvevex.pinme.webservices.entity.BaseEntity;

@Deprecated
public class NotificationActionReceiver extends BroadcastReceiver {

    public static final String TAG = NotificationActionReceiver.class.getSimpleName();

    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_NOTIFICATION_REQUEST_ID = "notification_request_id";
    public static final String ACTION_ACCEPT_REQUEST = "approved";
    public static final String ACTION_DECLINE_REQUEST = "declined";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.e(TAG, intent.getAction());

        String action = intent.getAction();
        // Returns here for a null or empty action; any non-empty action other than the two handled
        // constants falls through the switch and does nothing.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Falls back to 0 when the extra is missing, and that id is still passed to
        // cancelNotification.
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);

        switch (action) {
            // Both actions share one branch because the action string itself is the response value
            // sent to handleNotification.
            case ACTION_ACCEPT_REQUEST:
            case ACTION_DECLINE_REQUEST:
                long notificationRequestId = intent.getLongExtra(EXTRA_NOTIFICATION_REQUEST_ID, 0);

                new NotificationController(context).setResponseListener((ResponseListener<BaseEntity>) baseResponse -> {

                    Toast.makeText(context,
                            baseResponse.getStatusModel().getMessage(),
                            Toast.LENGTH_SHORT)
                            .show();

                }).handleNotification(notificationRequestId, action);

                // Runs straight after the request is started, so the notification disappears even
                // if the call later fails.
                new NotificationHelper(context).cancelNotification(notificationId);

                break;
        }
    }
}
