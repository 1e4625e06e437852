/*
 * Checks that the profile tab shows the signed-in user's data as it is on the server, including
 * fields changed after the session was stored. openTab switches HomeActivity to a tab, waits until
 * that tab's holder is added and shows a child fragment, and returns the child; the other fragment
 * tests reuse it. The test waits on adapter item 2, then checks the header texts and the
 * eight-item link grid.
 */
package com.torvevex.pinme.view.fragment;

import android.support.v4.app.Fragment;

import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.adapter.ProfileSocialListAdapter;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The profile tab: the signed-in user's profile and links, as GET /profile gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /** Opens the home screen on the given tab and returns the fragment its holder shows. */
    static Fragment openTab(HomeActivity home, int tabId, FragmentHolder holder) throws Exception {
        // The holder adds its child after the selection, so the child is read only once both are
        // in place.
        home.setSelection(tabId);
        TestBackend.until(() -> holder.isAdded()
                && holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame) != null);
        return holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame);
    }

    @Test
    public void profileTabShowsTheProfileAndLinksFromTheServer() throws Exception {
        LoginEntity login = TestBackend.signIn(RuntimeEnvironment.getApplication(), "5553000001", "Paula Profile");
        // The user's other device adds links after this one stored the session.
        Map<String, Object> links = new HashMap<>();
        links.put("instagram_link", "paula.p");
        links.put("email", "paula@example.com");
        TestBackend.call("PUT", "/profile", login.getAccessToken(), links);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ProfileFragment profile = (ProfileFragment) openTab(home, R.id.navigation_profile,
                FragmentHolder.getProfileFragmentHolder());
        ProfileSocialListAdapter adapter = (ProfileSocialListAdapter) profile.crvUserSocialList.getAdapter();
        // Item 2 holding the link set after sign-in shows that the tab loaded the server's profile
        // rather than only the stored session.
        TestBackend.until(() -> "paula.p".equals(adapter.getItem(2).getName()));

        assertEquals("Paula Profile", profile.txtPersonName.getText().toString());
        // The stored ten digits are shown dash-formatted.
        assertEquals("555-300-0001", profile.txtPersonPhone.getText().toString());
        assertEquals("paula@example.com", profile.txtPersonEmail.getText().toString());
        assertEquals(8, adapter.getItemCount());
        assertEquals("profile_instagram", adapter.getItem(2).getId());
        assertNull(adapter.getItem(3).getName()); // no Snapcode uploaded
    }
}
