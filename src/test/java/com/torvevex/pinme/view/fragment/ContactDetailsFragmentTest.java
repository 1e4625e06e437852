/*
 * Runs one contact's detail screen through sharing, notes, blocking and removal, checking the UI
 * and the server after each step. The on-device user and a second server-only user become contacts
 * through a request that shares the website link. The test reaches each screen through visible
 * text and the row's toolbar, and it waits with waitFor after every action. Server-side effects
 * are checked through GET /contact as seen by one side or the other. confirm accepts whichever
 * confirmation dialog is showing, and ShadowDialog.reset keeps each call from finding the previous
 * dialog. The w360dp-h800dp qualifier fixes the screen size for every step.
 */
package com.torvevex.pinme.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;

import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static com.torvevex.pinme.TestBackend.shownText;
import static com.torvevex.pinme.TestBackend.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A contact's details: the fields the contact shares show; the user changes what they share, adds,
 * edits and deletes a note, blocks and unblocks the contact with a reason, and removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ContactDetailsFragmentTest {

    private static void confirm() throws Exception {
        // Waits until the latest dialog is a showing AlertDialog, because confirmations appear
        // after the click has been handled.
        AlertDialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without the reset, getLatestDialog would keep returning this dismissed dialog, and the
        // next confirm could click it again.
        ShadowDialog.reset();
    }

    private static String seenBy(LoginEntity viewer) throws Exception {
        // Returns the raw JSON of the given user's contact list, which the test searches with
        // plain substring checks.
        return TestBackend.call("GET", "/contact", viewer.getAccessToken(), null);
    }

    @Test
    public void detailsSharingNotesBlockAndRemove() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginEntity me = TestBackend.signIn(context, "5550204001", "Jo Viewer");
        // The second user exists only on the server: she sets a website link and sends a request
        // that shares website_link, and the device user approves it.
        LoginEntity ivy = TestBackend.signUp("5550204002", "Ivy Shown");
        Map<String, Object> json = new HashMap<>();
        json.put("website_link", "https://ivy.example.com");
        TestBackend.call("PUT", "/profile", ivy.getAccessToken(), json);
        TestBackend.sendRequest(ivy, "5550204001", "website_link");
        TestBackend.approveRequest(me);

        Activity home = TestBackend.launchHome(context, null);
        View root = home.getWindow().getDecorView();
        View name = waitFor(() -> shownText(root, "Ivy Shown"));
        // Climbs from the name's text view to the direct child of the RecyclerView, which is the
        // whole row, so that its toolbar_item can be found; the text must sit inside a
        // RecyclerView row.
        while (!(name.getParent() instanceof RecyclerView)) {
            name = (View) name.getParent();
        }
        // Ivy shares her phone too once the list has shown her: the details show the server's copy
        json.clear();
        // Sharing the phone only after the list has shown her means the detail screen must fetch
        // fresh data to show it.
        json.put("contact_id", me.getProfileModel().getUserId());
        json.put("phone_visibility", true);
        TestBackend.call("PUT", "/contact", ivy.getAccessToken(), json);
        name.findViewById(R.id.toolbar_item).performClick();
        // the details show what Ivy shares: phone (call and message) and website, not her email
        waitFor(() -> shownText(root, "https://ivy.example.com") != null && shownText(root, "555-020-4002") != null
                && shownText(root, "5550204002") != null);
        // Email was never shared, so its absence is checked once the other fields have arrived.
        assertTrue(shownText(root, "ivy.shown@example.com") == null);

        // what I share with Ivy
        shadowOf(home).clickMenuItem(R.id.action_update_contact);
        ((View) waitFor(() -> shownText(root, "Email address")).getParent()).performClick();
        home.findViewById(R.id.btnSendRequest).performClick();
        waitFor(() -> shownText(root, "https://ivy.example.com"));
        // The change is checked from the other side: her contact list now holds the device user's
        // email.
        assertTrue(seenBy(ivy).contains("jo.viewer@example.com"));

        // notes: add, edit, delete
        shownText(root, home.getString(R.string.title_tab_notes)).performClick();
        // The add button opens the note editor; each later waitFor on etNote being null waits for
        // the editor to close before tapping the saved note.
        waitFor(() -> home.<View>findViewById(R.id.fabAddNote)).performClick();
        waitFor(() -> home.<EditText>findViewById(R.id.etNote)).setText("Met at the fair");
        home.findViewById(R.id.btnAddNote).performClick();
        waitFor(() -> home.findViewById(R.id.etNote) == null);
        // Tapping a saved note reopens the editor with it, so the second save edits the note
        // rather than adding one.
        waitFor(() -> shownText(root, "Met at the fair")).performClick();
        waitFor(() -> home.<EditText>findViewById(R.id.etNote)).setText("Met at the spring fair");
        home.findViewById(R.id.btnAddNote).performClick();
        waitFor(() -> home.findViewById(R.id.etNote) == null);
        waitFor(() -> shownText(root, "Met at the spring fair")).performClick();
        waitFor(() -> home.findViewById(R.id.etNote));
        shadowOf(home).clickMenuItem(R.id.action_delete_note);
        confirm();
        waitFor(() -> shownText(root, home.getString(R.string.error_no_notes)));
        // Notes come back in the user's own GET /contact, so no fair text there means the note was
        // deleted on the server.
        assertTrue(!seenBy(me).contains("fair"));

        // block with a reason, unblock from search
        shadowOf(home).clickMenuItem(R.id.action_block_contact);
        // Blocking reuses the note editor's field and button for the reason, then asks for
        // confirmation.
        waitFor(() -> home.<EditText>findViewById(R.id.etNote)).setText("Too many messages");
        home.findViewById(R.id.btnAddNote).performClick();
        confirm();
        waitFor(() -> shownText(root, home.getString(R.string.error_no_contact)));
        // A blocked contact leaves the contact list both on screen and on the server.
        assertTrue(!seenBy(me).contains("Ivy Shown"));
        home.findViewById(R.id.txtSearchView).performClick();
        waitFor(() -> home.<EditText>findViewById(R.id.etSearch)).setText("Ivy");
        // The unblock button appears on the search result only after the search completes, so the
        // test waits for it to be shown.
        waitFor(() -> home.<View>findViewById(R.id.btnUnblock) != null && home.<View>findViewById(R.id.btnUnblock).isShown());
        home.findViewById(R.id.btnUnblock).performClick();
        confirm();
        waitFor(() -> shownText(root, "Ivy Shown"));

        // remove
        name = shownText(root, "Ivy Shown");
        while (!(name.getParent() instanceof RecyclerView)) {
            name = (View) name.getParent();
        }
        name.findViewById(R.id.toolbar_item).performClick();
        waitFor(() -> shownText(root, "https://ivy.example.com"));
        shadowOf(home).clickMenuItem(R.id.action_remove_contact);
        confirm();
        waitFor(() -> shownText(root, home.getString(R.string.error_no_contact)));
        // Removal is checked from the other side: her contact list no longer holds the device
        // user.
        assertTrue(!seenBy(ivy).contains("Jo Viewer"));
    }
}
