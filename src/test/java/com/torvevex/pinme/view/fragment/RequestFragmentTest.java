/*
 * Checks the requests tab: answering sent and received requests, the badge count, and what each
 * new contact can see. rowButton finds a button inside the RecyclerView row that shows the given
 * text. badge reads the home screen's badge text, and the waits use it to track how many requests
 * remain. The first test answers three requests one at a time and then checks both users' GET
 * /contact. The second sends two answers and a refresh before any reply comes back, then checks
 * that only the remaining row is left.
 */
package com.torvevex.pinme.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.torvevex.pinme.TestBackend.shownText;
import static com.torvevex.pinme.TestBackend.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The requests tab: the user cancels a request sent, declines one received and approves another,
 * sharing a field; the badge counts the requests left; after approval both are contacts, each
 * seeing what the other shared. Answers whose replies come after the list was refreshed leave the
 * other rows.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFragmentTest {

    /** The button of the row whose text is text. */
    private static View rowButton(View root, String text, int buttonId) throws Exception {
        // Climbs from the text to the direct child of the RecyclerView so the button is looked up
        // only inside that row.
        View view = waitFor(() -> shownText(root, text));
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.findViewById(buttonId);
    }

    private static String badge(Activity home) {
        TextView badge = home.findViewById(R.id.badge_text_view);
        // A missing badge view reads as the empty string, so isEmpty covers both no badge and a
        // badge with no text.
        return badge == null ? "" : badge.getText().toString();
    }

    @Test
    public void cancelDeclineAndApprove() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginEntity me = TestBackend.signIn(context, "5550203001", "Hal Home");
        LoginEntity eve = TestBackend.signUp("5550203002", "Eve Early");
        TestBackend.signUp("5550203003", "Fay Far");
        LoginEntity gus = TestBackend.signUp("5550203004", "Gus Gone");
        TestBackend.sendRequest(eve, "5550203001", "email");
        TestBackend.sendRequest(me, "5550203003", "email");
        TestBackend.sendRequest(gus, "5550203001", "email");

        HomeActivity home = TestBackend.launchHome(context, null);
        View root = home.getWindow().getDecorView();
        // Two requests received plus one sent make the badge 3.
        waitFor(() -> badge(home).equals("3"));
        home.setSelection(R.id.navigation_request);

        rowButton(root, "Waiting for Fay Far to accept your request", R.id.btn_cancel).performClick();
        waitFor(() -> badge(home).equals("2"));
        rowButton(root, "Gus Gone wants to add you as a contact", R.id.btn_decline).performClick();
        waitFor(() -> badge(home).equals("1"));
        rowButton(root, "Eve Early wants to add you as a contact", R.id.btn_accept).performClick();
        ((View) waitFor(() -> shownText(root, "Phone")).getParent()).performClick();
        home.findViewById(R.id.btnSendRequest).performClick();
        waitFor(() -> badge(home).isEmpty() && shownText(root, home.getString(R.string.message_no_notification)) != null);

        String eveSees = TestBackend.call("GET", "/contact", eve.getAccessToken(), null);
        // Accepting shared the phone, so the requester sees it but not the email.
        assertTrue(eveSees, eveSees.contains("\"full_name\":\"Hal Home\",\"phone\":\"5550203001\""));
        assertFalse(eveSees, eveSees.contains("hal.home@example.com"));
        String iSee = TestBackend.call("GET", "/contact", me.getAccessToken(), null);
        // The requester shared only email, so her phone reaches the device user empty while her
        // email is present.
        assertTrue(iSee, iSee.contains("\"full_name\":\"Eve Early\",\"phone\":\"\"") && iSee.contains("eve.early@example.com"));
        assertFalse(iSee, iSee.contains("Gus Gone") || iSee.contains("Fay Far"));
    }

    @Test
    public void answersThatComeAfterARefreshRemoveNoOtherRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginEntity me = TestBackend.signIn(context, "5550203011", "Ida Idle");
        TestBackend.sendRequest(TestBackend.signUp("5550203012", "Jon Stays"), "5550203011");
        TestBackend.sendRequest(me, "5550203013");
        TestBackend.sendRequest(TestBackend.signUp("5550203014", "Kay Declined"), "5550203011");

        HomeActivity home = TestBackend.launchHome(context, null);
        View root = home.getWindow().getDecorView();
        waitFor(() -> badge(home).equals("3"));
        home.setSelection(R.id.navigation_request);
        RequestFragment requests = (RequestFragment) FragmentHolder.getNotificationFragmentHolder()
                .getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame);
        // Both buttons are found before any click, so the second click uses the row as it was
        // before the first answer changed the list.
        View decline = rowButton(root, "Kay Declined wants to add you as a contact", R.id.btn_decline);
        View cancel = rowButton(root, "Waiting for 5550203013 to accept your request", R.id.btn_cancel);
        // a decline and a cancel, then a refresh, all before the first reply comes
        decline.performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // ButterKnife's click guard opens again
        cancel.performClick();
        requests.onRefresh();
        // One notification left on the server means exactly one notification_id, which splits the
        // text into two parts.
        waitFor(() -> TestBackend.call("GET", "/notification", me.getAccessToken(), null).split("notification_id").length == 2);
        requests.onRefresh();
        // After the late replies arrive and the list is refreshed, the badge is 1 and the
        // remaining request's row is still shown.
        waitFor(() -> badge(home).equals("1") && shownText(root, "Jon Stays wants to add you as a contact") != null);
    }
}
