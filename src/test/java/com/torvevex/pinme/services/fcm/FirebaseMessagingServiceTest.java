/*
 * Drives a contact-request push end to end. Two users are signed up on the server, one asks the
 * other, and the id of the waiting request is read back. The push is then delivered to the
 * messaging service with Home marked as not in the foreground. The notification it posts is
 * opened, and the request text must show on the signed-in screen.
 */
package com.torvevex.pinme.services.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.torvevex.pinme.TestBackend.shownText;
import static com.torvevex.pinme.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message of a contact request, while the app is in the background, shows a notification
 * that opens the requests tab with the request.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    @Test
    public void requestPushShowsNotificationThatOpensRequests() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginEntity me = TestBackend.signIn(context, "5550205001", "Lee Pushed");
        LoginEntity kim = TestBackend.signUp("5550205002", "Kim Asker");
        TestBackend.sendRequest(kim, "5550205001");
        // The greedy pattern keeps the digits of the last notification_id in the body; with one
        // waiting request that is Kim's. A body without that key comes back unchanged.
        String requestId = TestBackend.call("GET", "/notification", me.getAccessToken(), null)
                .replaceAll("(?s).*\"notification_id\":(\\d+).*", "$1");

        // The field is static, so it is set just before the push to choose the background case
        // this test covers.
        HomeActivity.mIsActivityForeground = false;
        Intent push = new Intent(context, FirebaseMessagingService.class).putExtra("category", "NOTIFICATIONS")
                .putExtra("notification_id", requestId).putExtra("title", "New contact request")
                .putExtra("body", "Kim Asker wants to add you as a contact").putExtra("badge", "1");
        // startCommand hands the push intent to the service as a started command; the extras play
        // the part of the message's data.
        Robolectric.buildService(FirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) is the first notification posted; the push body must reach it as its big text.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Kim Asker wants to add you as a contact", shadowOf(shown).getBigText());

        // The notification's saved intent is what a tap on it would send, so Home is launched with
        // exactly that.
        Activity home = TestBackend.launchHome(context, shadowOf(shown.contentIntent).getSavedIntent());
        View root = home.getWindow().getDecorView();
        // waitFor fails after about 15 s if the request text never becomes visible anywhere under
        // the decor view.
        waitFor(() -> shownText(root, "Kim Asker wants to add you as a contact"));
    }
}
