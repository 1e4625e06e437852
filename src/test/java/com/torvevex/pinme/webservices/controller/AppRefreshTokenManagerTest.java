/*
 * One test signs in with a one-second access token, lets it expire and then opens HomeActivity. A
 * badge count of 1, a changed stored token and no showing dialog are the evidence that the home
 * screen's requests went through.
 */
package com.torvevex.pinme.webservices.controller;

import android.content.Context;
import android.widget.TextView;

import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.dataholder.ContactDataHolder;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static com.torvevex.pinme.TestBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The token expiry job: Home opens with an expired access token; its requests get 401.7, the token
 * is refreshed through AppRefreshTokenManager and each request is sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRefreshTokenManagerTest {

    @Test
    public void expiredTokenIsRefreshedAndRequestsRetried() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String expired;
        // The short lifetime covers only this sign-in. The finally block restores 3600 seconds
        // even if sign-in throws, so later requests and tests get normal tokens.
        TestBackend.SERVER.setAccessTokenSeconds(1);
        try {
            expired = TestBackend.signIn(context, "5557100007", "Donald Knuth").getAccessToken();
        } finally {
            TestBackend.SERVER.setAccessTokenSeconds(3600);
        }
        // The second user's request to the first leaves one notification, which is the badge's
        // expected 1.
        TestBackend.sendRequest(TestBackend.signUp("5557100008", "Leslie Lamport"), "5557100007");
        // 1100 ms is past the one-second lifetime, so the stored token has expired before Home
        // opens.
        Thread.sleep(1100);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the badge comes from GET /notification, the contacts tab from GET /contact
        until(() -> home.findViewById(R.id.badge_text_view) != null && ContactDataHolder.getInstance().isLoadOnce());
        assertEquals("1", ((TextView) home.findViewById(R.id.badge_text_view)).getText().toString());
        assertNotEquals(expired, SharedPrefFactory.getSessionSharedPrefManager(context).getString("access_token"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
