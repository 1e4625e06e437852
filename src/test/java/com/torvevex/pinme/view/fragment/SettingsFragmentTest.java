/*
 * Drives the settings tab of HomeActivity against TestBackend in one test: profile visibility
 * changes from public to private, the privacy policy opens and closes in a web view, and logout
 * and profile deletion are each confirmed in a dialog. The helpers open the tab, press a dialog's
 * positive button and check that a session has ended.
 */
package com.torvevex.pinme.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvevex.pinme.R;
import com.torvevex.pinme.Start;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.view.activity.MobileVerificationActivity;

import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static com.torvevex.pinme.TestBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings job: profile visibility read and changed, the privacy policy in a web view, logout
 * and profile deletion, each ending the session on the verification screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private static HomeActivity settings() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.setSelection(R.id.navigation_settings);
        until(() -> ((TextView) home.findViewById(R.id.txtCopyRight)).getText().toString().contains("PINme"));
        return home;
    }

    private static void tap(Activity activity, int id) {
        TestBackend.tap(activity.findViewById(id));
    }

    /**
     * Presses the positive button of the dialog created last, so it confirms whatever the previous
     * tap opened. With no dialog, getLatestDialog gives null and this throws.
     */
    private static void confirm() {
        TestBackend.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /**
     * A session has ended when the next started activity is MobileVerificationActivity and the
     * stored access token reads back as null.
     */
    private static void endsOnVerification(Activity home, Context context) throws Exception {
        Intent next = Start.nextStarted(home);
        assertEquals(MobileVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, SharedPrefFactory.getSessionSharedPrefManager(context).getString("access_token"));
    }

    @Test
    public void visibilityPrivacyPageLogoutAndDelete() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = TestBackend.signIn(context, "5557100004", "Edsger Dijkstra").getAccessToken();
        HomeActivity home = settings();
        assertEquals("public", SharedPrefFactory.getSessionSharedPrefManager(context).getString("profile_visibility"));

        tap(home, R.id.rowProfileVisibility);
        // OK, then the tab is tapped again before the reply comes: the reply finds a closed screen
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Only one main-thread task runs after the direct click, so the tab is reselected while
        // the visibility change is still pending.
        shadowOf(Looper.getMainLooper()).runOneTask();
        home.setSelection(R.id.navigation_settings);
        // The stored preference still turns private even though the screen was replaced, and the
        // server reports the same value for this token.
        until(() -> "private".equals(SharedPrefFactory.getSessionSharedPrefManager(context).getString("profile_visibility")));
        assertTrue(TestBackend.call("GET", "/profilevisibility", token, null).contains("\"profile_visibility\":\"private\""));

        tap(home, R.id.actionPrivacyPolicy);
        until(() -> home.findViewById(R.id.webView) != null);
        assertEquals(home.getString(R.string.action_privacy_policy), ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/pages/privacy.html"));
        tap(home, R.id.imgClose);
        until(() -> home.findViewById(R.id.webView) == null);

        tap(home, R.id.actionLogout);
        confirm();
        endsOnVerification(home, context);
        // The old token must now be refused with an IOException whose message starts with 401. The
        // AssertionError thrown when the call succeeds is not an IOException, so it escapes the
        // catch and fails the test.
        try {
            TestBackend.call("GET", "/profile", token, null);
            throw new AssertionError("the session is still open");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().startsWith("401"));
        }

        TestBackend.signIn(context, "5557100005", "Barbara Liskov");
        HomeActivity again = settings();
        tap(again, R.id.actionDeleteProfile);
        confirm();
        endsOnVerification(again, context);
        // The map is posted first with only the number, then again with the code the server
        // recorded for that number added. A deleted profile then verifies as not registered.
        Map<String, Object> number = new HashMap<>();
        number.put("phone_number", "5557100005");
        TestBackend.call("POST", "/verifyphonenumber", null, number);
        number.put("code", TestBackend.SERVER.lastCode("5557100005"));
        assertTrue(TestBackend.call("POST", "/verifycode", null, number).contains("\"is_registered\":false"));
    }
}
