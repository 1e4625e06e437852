package com.torvevex.pinme.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.torvevex.pinme.TestBackend.shownText;
import static com.torvevex.pinme.TestBackend.waitFor;
import static org.junit.Assert.assertNotNull;

/**
 * The contacts tab: the list shows the signed-in user's contacts, search finds other users and
 * the dial pad looks up a typed number.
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
        assertNotNull(shownText(root, "B"));

        home.findViewById(R.id.txtSearchView).performClick();
        AppCompatEditText search = waitFor(() -> home.findViewById(R.id.etSearch));
        search.setText("Zed");
        waitFor(() -> shownText(root, "Zed Searchable"));
        waitFor(() -> home.<View>findViewById(R.id.btnInvite)).performClick();
        waitFor(() -> shownText(root, "Zed Searchable") != null && home.findViewById(R.id.btnSendRequest) != null);

        home.onBackPressed();
        home.onBackPressed();
        waitFor(() -> home.<View>findViewById(R.id.fabAddContact)).performClick();
        View keys = waitFor(() -> home.findViewById(com.android.dialer.dialpadview.R.id.dialpadKeys));
        for (String digit : "55502099991".split("")) { // an eleventh digit is refused
            shownText(keys, digit).performClick();
        }
        home.findViewById(com.android.dialer.dialpadview.R.id.searchButton).performClick();
        waitFor(() -> shownText(root, "555-020-9999"));
    }
}
