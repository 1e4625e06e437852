/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. A message whose category is
 * "NOTIFICATIONS" goes to the event bus as an FCMEvent while HomeActivity is in the foreground,
 * and becomes a system notification otherwise. An optional badge value updates the launcher badge.
 * A new token marks the device as unsynced and forces SyncDeviceInfoService to run.
 */
package com.torvevex.pinme.services.fcm;

import android.util.Log;

import com.torvevex.pinme.services.SyncDeviceInfoService;
import com.torvevex.pinme.util.BadgeUtils;
import com.torvevex.pinme.util.NotificationHelper;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FCMService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sendNotification(remoteMessage.getData());
    }

    private void sendNotification(Map<String, String> data) {

        // Any other category, or no category at all, is ignored.
        String category = data.get("category");

        if ("NOTIFICATIONS".equals(category)) {
            // Long.parseLong throws NumberFormatException when notification_id is absent or not
            // numeric.
            long id = Long.parseLong(data.get("notification_id"));
            String title = data.get("title");
            String body = data.get("body");
            String badgeCount = data.get("badge");

            if (HomeActivity.mIsActivityForeground) {
                FCMEvent fcmEvent = new FCMEvent(title, body);
                // The full data map is attached so subscribers can read fields beyond the title
                // and body.
                fcmEvent.setParams(data);
                EventBus.getDefault().post(fcmEvent);
            } else {
                new NotificationHelper(this)
                        .showNotification(title, body, category, id);
            }

            if (badgeCount != null) {
                Log.e("Badge", badgeCount);
                // Parsing failures are caught, so a non-numeric badge leaves the badge unchanged
                // without aborting the handler.
                try {
                    BadgeUtils.setBadge(this, Integer.parseInt(badgeCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(String token) {
        // Clears the synced flag before enqueueing, because forceStartService skips the login and
        // synced checks and the flag is set again only when a token is obtained.
        SyncDeviceInfoService.setSyncDeviceInfo(this, false);
        SyncDeviceInfoService.forceStartService(this);
    }
}
