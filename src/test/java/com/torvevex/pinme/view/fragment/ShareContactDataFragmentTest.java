/*
 * Signs in as Ann, creates Dan on the server and walks the add-contact screens to send Dan a
 * request that shares only phone and email. It then checks over the API that Dan gets the request
 * and, once it is approved, sees those two fields but not the Facebook link.
 */
package com.torvevex.pinme.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static com.torvevex.pinme.TestBackend.shownText;
import static com.torvevex.pinme.TestBackend.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A contact request for a number, with the fields the user picks to share, becomes a request for
 * the user with that number, who once approving sees just those fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ShareContactDataFragmentTest {

    @Test
    public void requestWithChosenFieldsReachesOtherUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginEntity me = TestBackend.signIn(context, "5550202001", "Ann Sender");
        LoginEntity dan = TestBackend.signUp("5550202002", "Dan Receiver");
        Activity home = TestBackend.launchHome(context, null);
        View root = home.getWindow().getDecorView();
        waitFor(() -> home.findViewById(R.id.fabAddContact));

        // Pushes the search screen for Dan's number straight into the contacts holder. The number
        // shown formatted as 555-020-2002 marks the screen as loaded.
        FragmentHolder.getContactFragmentHolder().nextChild(AddContactSearchFragment.newInstance("5550202002", null));
        waitFor(() -> shownText(root, "555-020-2002"));
        // The first press opens the field choice. The rows holding "Phone" and "Email address" are
        // clicked through their parent views to pick them, and the second press sends the request.
        home.findViewById(R.id.btnSendRequest).performClick();
        ((View) waitFor(() -> shownText(root, "Phone")).getParent()).performClick();
        ((View) shownText(root, "Email address").getParent()).performClick();
        home.findViewById(R.id.btnSendRequest).performClick();
        // The all-contacts title shows once sending is done and the list is back.
        waitFor(() -> shownText(root, home.getString(R.string.title_all_contact)));

        String requests = TestBackend.call("GET", "/notification", dan.getAccessToken(), null);
        assertTrue(requests, requests.contains("Ann Sender wants to add you as a contact"));
        TestBackend.approveRequest(dan);
        String seen = TestBackend.call("GET", "/contact?contact_id=" + me.getProfileModel().getUserId(), dan.getAccessToken(), null);
        assertTrue(seen, seen.contains("\"phone\":\"5550202001\"") && seen.contains("\"email\":\"ann.sender@example.com\""));
        // A field that was not picked must stay hidden, here the Facebook link's visibility.
        assertFalse(seen, seen.contains("\"facebook_link_visibility\":true"));
    }
}
