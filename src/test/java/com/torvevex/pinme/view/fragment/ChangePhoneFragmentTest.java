/*
 * Checks the change-phone flow from the settings tab through to the server and the profile tab.
 * The test opens the settings tab with ProfileFragmentTest.openTab and taps the change-phone row.
 * It types the new number, asks for a code, and waits for the code layout to become visible. It
 * then enters the code the test server last issued for that number and submits. The flow counts as
 * finished once the holder no longer shows ChangePhoneFragment. After that it checks the session
 * preferences, the server's GET /profile and the profile tab's text.
 */
package com.torvevex.pinme.view.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonParser;
import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Change phone number from the settings tab: PUT /phonenumber sends an SMS code to the new number,
 * POST /verifycode confirms it, and the profile then shows the new number.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneFragmentTest {

    @Test
    public void confirmedCodeChangesThePhoneOnServerAndProfile() throws Exception {
        LoginEntity login = TestBackend.signIn(RuntimeEnvironment.getApplication(), "5553000301", "Phil Phone");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentHolder settings = FragmentHolder.getSettingFragmentHolder();
        ProfileFragmentTest.openTab(home, R.id.navigation_settings, settings).getView().findViewById(R.id.rowChangePhone).performClick();
        // The settings holder swaps in ChangePhoneFragment after the click, so the test waits for
        // it before casting.
        TestBackend.until(() -> settings.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame) instanceof ChangePhoneFragment);
        ChangePhoneFragment change = (ChangePhoneFragment) settings.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame);

        change.metPhoneNumber.append("5553000302");
        change.btnSendSMSCode.performClick();
        TestBackend.until(() -> change.lytCodeVerification.getVisibility() == View.VISIBLE);
        // The code comes from the test server's record of the SMS sent to the new number, so it
        // matches only if the earlier send reached the server.
        change.metSMSCode.setText(TestBackend.SERVER.lastCode("5553000302"));
        change.getView().findViewById(R.id.btnSubmit).performClick();
        // Leaving ChangePhoneFragment is the sign that verification succeeded; the checks below
        // read state that is saved only by then.
        TestBackend.until(() -> !(settings.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame) instanceof ChangePhoneFragment));

        // The session store keeps the number as raw digits.
        assertEquals("5553000302", SharedPrefFactory.getSessionSharedPrefManager(home).getString("profile_phone"));
        assertEquals("5553000302", JsonParser.parseString(TestBackend.call("GET", "/profile", login.getAccessToken(), null))
                .getAsJsonObject().getAsJsonObject("profile").get("phone").getAsString());
        Fragment profile = ProfileFragmentTest.openTab(home, R.id.navigation_profile, FragmentHolder.getProfileFragmentHolder());
        // The profile tab formats the same ten digits as 3-3-4 groups: 5553000302 is shown as
        // 555-300-0302.
        assertEquals("555-300-0302", ((ProfileFragment) profile).txtPersonPhone.getText().toString());
    }
}
