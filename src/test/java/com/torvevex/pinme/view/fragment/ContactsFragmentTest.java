/*
 * Checks the contacts tab: listing, search, the dial pad and removals. Contacts are set up on the
 * server by having another user send a request that the device user approves, and the home screen
 * is then launched. In the first test, search and invite lead to the request form, and the dial
 * pad looks up a typed number. In the second test, contacts leave the list when the other side
 * deletes them or when the user removes two of them from their row menus. onRefresh is called
 * directly on the ContactsFragment taken from its holder whenever server data changed behind the
 * list's back.
 */
package com.torvevex.pinme.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;


import static com.torvevex.pinme.TestBackend.shownText;
import static com.torvevex.pinme.TestBackend.waitFor;
import static org.junit.Assert.assertNotNull;

/**
 * The contacts tab: the list shows the signed-in user's contacts, search finds other users and
 * the dial pad looks up a typed number; contacts removed here or by the other side leave the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    @Test
    public void listSearchAndDialPad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginEntity me = TestBackend.signIn(context, "5550201001", "Carol Lister");
        LoginEntity bob = TestBackend.signUp("5550201002", "Bob Listed");
        TestBackend.signUp("5550201003", "Zed Searchable");
        TestBackend.sendRequest(bob, "5550201001");
        TestBackend.approveRequest(me);

        Activity home = TestBackend.launchHome(context, null);
        View root = home.getWindow().getDecorView();
        waitFor(() -> shownText(root, "Bob Listed"));
        // Contacts are grouped under a header of their first letter, so a single contact whose
        // name starts with B brings a B header.
        assertNotNull(shownText(root, "B"));

        home.findViewById(R.id.txtSearchView).performClick();
        AppCompatEditText search = waitFor(() -> home.findViewById(R.id.etSearch));
        search.setText("Zed");
        waitFor(() -> shownText(root, "Zed Searchable"));
        // Inviting a search result opens the request form, recognised by the send button shown
        // next to the name.
        waitFor(() -> home.<View>findViewById(R.id.btnInvite)).performClick();
        waitFor(() -> shownText(root, "Zed Searchable") != null && home.findViewById(R.id.btnSendRequest) != null);

        // Two back presses leave the request form and the search, returning to the list with its
        // add button.
        home.onBackPressed();
        home.onBackPressed();
        waitFor(() -> home.<View>findViewById(R.id.fabAddContact)).performClick();
        View keys = waitFor(() -> home.findViewById(com.android.dialer.dialpadview.R.id.dialpadKeys));
        // Each character is tapped on the key whose text matches it; with the last digit refused,
        // the pad holds 5550209999, which the lookup shows as 555-020-9999.
        for (String digit : "55502099991".split("")) { // an eleventh digit is refused
            shownText(keys, digit).performClick();
        }
        home.findViewById(com.android.dialer.dialpadview.R.id.searchButton).performClick();
        waitFor(() -> shownText(root, "555-020-9999"));
    }

    @Test
    public void removedContactsLeaveTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginEntity me = TestBackend.signIn(context, "5550201011", "Dee Deleter");
        LoginEntity cal = TestBackend.signUp("5550201012", "Cal Gone");
        TestBackend.sendRequest(cal, "5550201011");
        TestBackend.approveRequest(me);
        Activity home = TestBackend.launchHome(context, null);
        View root = home.getWindow().getDecorView();
        waitFor(() -> shownText(root, "Cal Gone"));
        // The fragment is taken from its holder so the test can call onRefresh after changing data
        // on the server.
        ContactsFragment contacts = (ContactsFragment) FragmentHolder.getContactFragmentHolder()
                .getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame);

        // Cal removes the user on his own device: the refreshed list is empty and says so
        Map<String, Object> json = new HashMap<>();
        json.put("contact_id", me.getProfileModel().getUserId());
        TestBackend.call("DELETE", "/contact", cal.getAccessToken(), json);
        // The list has no way to learn of the server-side delete, so it is refreshed by hand.
        contacts.onRefresh();
        waitFor(() -> shownText(root, "Cal Gone") == null && shownText(root, "No contacts yet.") != null);

        // two contacts of one section asked to be removed; the first goes before the second is confirmed
        for (String phone : new String[]{"5550201013", "5550201014"}) {
            TestBackend.sendRequest(TestBackend.signUp(phone, "Bo " + phone), "5550201011");
            TestBackend.approveRequest(me);
        }
        contacts.onRefresh();
        waitFor(() -> shownText(root, "Bo 5550201013") != null && shownText(root, "Bo 5550201014") != null);
        AlertDialog[] confirm = new AlertDialog[2];
        for (int i = 0; i < 2; i++) {
            View row = shownText(root, "Bo 555020101" + (3 + i));
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            ((Toolbar) row.findViewById(R.id.toolbar_item)).getMenu().performIdentifierAction(R.id.action_remove_contact, 0);
            confirm[i] = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        confirm[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second confirmation is clicked only after the first row has gone, so it acts on a
        // list whose positions have changed; the list must still end up empty.
        waitFor(() -> shownText(root, "Bo 5550201013") == null);
        confirm[1].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shownText(root, "No contacts yet."));
    }
}
