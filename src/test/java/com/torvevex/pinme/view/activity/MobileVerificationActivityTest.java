/*
 * Walks the phone sign-up and sign-in screens as a user would, against TestBackend's server:
 * typing into fields, tapping through TestBackend.tap and waiting with until. Robolectric only
 * records started activities, so each intent is taken from the screen and launched by hand, and
 * results are handed back with receiveResult. The new-number test goes from number to Home and
 * then checks the saved profile on the server; the known-number test checks the session and the
 * queued sync job. Two YouTube tests replace AndroidHttp's transport and GoogleAuthUtil's token
 * with shadows, and the static youtube field holds the answer for the next channel request.
 */
package com.torvevex.pinme.view.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.dhaval2404.customswitch.CustomSwitch;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.torvevex.pinme.R;
import com.torvevex.pinme.Start;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.dataholder.ProfileHelper;
import com.torvevex.pinme.services.SyncDeviceInfoService;
import com.torvevex.pinme.util.SharedPrefFactory;

import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import java.io.File;
import java.nio.file.Files;

import static com.torvevex.pinme.TestBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone sign-up job: number, SMS code, name, email, visibility, social media choice, links,
 * then /signup and Home.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileVerificationActivityTest {

    /**
     * The view found under parent by id is cast, so an id that names no EditText throws
     * ClassCastException.
     */
    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * tap fails the test when nothing listens to the view, then runs what the click posted on the
     * main thread.
     */
    private static void click(View parent, int id) {
        TestBackend.tap(parent.findViewById(id));
    }

    /**
     * Only the view's own visibility counts, so a VISIBLE view inside a hidden parent still gives
     * true, unlike isShown.
     */
    private static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void okLatestDialog() throws Exception {
        // The type check keeps a latest dialog of another kind from being pressed; button1 is the
        // positive button.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.button1);
    }

    /**
     * Builds a new verification screen and splits the ten-digit number over the three fields as 3,
     * 3 and 4 digits, so 5557100001 becomes 555, 710 and 0001. It returns once the code step's
     * Done button is visible.
     */
    private static Activity enterNumber(String phone) throws Exception {
        Activity screen = Robolectric.buildActivity(MobileVerificationActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        until(() -> shown(root, R.id.btnMobileNext));
        type(root, R.id.phoneFirst, phone.substring(0, 3));
        type(root, R.id.phoneSecond, phone.substring(3, 6));
        type(root, R.id.phoneThird, phone.substring(6));
        click(root, R.id.btnMobileNext);
        until(() -> shown(root, R.id.btnDone));
        return screen;
    }

    @Test
    public void newNumberSignsUpThroughSocialLinksToHome() throws Exception {
        String phone = "5557100001";
        Activity screen = enterNumber(phone);
        View root = screen.getWindow().getDecorView();
        // lastCode reads the code the server made for this number, so no SMS is involved.
        type(root, R.id.edtCode, TestBackend.SERVER.lastCode(phone));
        click(root, R.id.btnDone);

        // The name and email steps reuse the same ids, such as btnNext, so lookups go through each
        // step's own view rather than the root.
        View name = screen.findViewById(R.id.userNameComponent);
        until(() -> shown(name, R.id.edtData1));
        type(name, R.id.edtData1, "Ada");
        type(name, R.id.edtData2, "Lovelace");
        click(name, R.id.btnNext);
        View email = screen.findViewById(R.id.emailComponent);
        until(() -> shown(email, R.id.edtData));
        type(email, R.id.edtData, "ada@example.com");
        click(email, R.id.btnNext);
        until(() -> shown(root, R.id.sbgProfileView));
        CustomSwitch made = new CustomSwitch(screen); // one made in code works as the inflated one
        made.setText("On", "Off");
        // A tap on the made switch gives Off, the second label; the inflated switch is then tapped
        // the same way, which the profile check at the end expects as private visibility.
        click(made, R.id.switch2);
        assertEquals("Off", made.getSelectedText());
        click(root, R.id.switch2);
        click(root, R.id.btnContinue);
        // The dialog that follows Continue is confirmed before the next screen's intent is read.
        okLatestDialog();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SocialSelectionActivity.class.getName(), next.getComponent().getClassName());
        Activity selection = Start.launch(next);
        // The terms dialog is awaited and accepted before the grid is tapped.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtTerms).getVisibility() == View.VISIBLE);
        Dialog terms = ShadowDialog.getLatestDialog();
        click(terms.getWindow().getDecorView(), R.id.btnAccept);
        RecyclerView grid = selection.findViewById(R.id.socialMediaSelectRV);
        for (int position : new int[]{1, 5, 6, 7}) { // Twitter, website, WhatsApp, Venmo
            // A holder exists only once its row is laid out, so each position is awaited before
            // its icon is tapped.
            until(() -> grid.findViewHolderForAdapterPosition(position) != null);
            click(grid.findViewHolderForAdapterPosition(position).itemView, R.id.imgSocialIcon);
        }
        click(selection.getWindow().getDecorView(), R.id.btnSocialSelectNext);

        next = shadowOf(selection).getNextStartedActivity();
        assertEquals(SocialLinkEntryActivity.class.getName(), next.getComponent().getClassName());
        Activity links = Start.launch(next);
        ViewGroup container = links.findViewById(R.id.llSocialMediaContainer);
        // Entries appear one at a time in the chosen order: Twitter, then website, WhatsApp and
        // Venmo. Each appears after the previous one is done, so the child counts go from 1 to 4.
        until(() -> container.getChildCount() == 1 && shown(container.getChildAt(0), R.id.btnSocialLink));
        click(container.getChildAt(0), R.id.btnSocialLink);
        // The Twitter screen is started for a result; the test launches it, fills in the username
        // and hands its result back by hand.
        Intent twitter = shadowOf(links).getNextStartedActivityForResult().intent;
        Activity signIn = Start.launch(twitter);
        type(signIn.getWindow().getDecorView(), R.id.edtTwitterUsername, "ada_lovelace");
        click(signIn.getWindow().getDecorView(), R.id.btnTwitterSignup);
        assertTrue(signIn.isFinishing());
        // Passes the sign-in screen's result code and data to the links screen, as the system
        // would after it finishes.
        shadowOf(links).receiveResult(twitter, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        until(() -> container.getChildCount() == 2 && shown(container.getChildAt(1), R.id.edtData));
        type(container.getChildAt(1), R.id.edtData, "https://ada.example.com");
        click(container.getChildAt(1), R.id.btnNext);
        until(() -> container.getChildCount() == 3 && shown(container.getChildAt(2), R.id.edtData));
        // The profile check expects 5557100009 for this entry, so the +1 prefix, the spaces and
        // the refused extra digit must not reach the server.
        type(container.getChildAt(2), R.id.edtData, "+1 555 710 0009");
        ((EditText) container.getChildAt(2).findViewById(R.id.edtData)).append("1"); // an eleventh digit is refused
        click(container.getChildAt(2), R.id.btnNext);
        until(() -> container.getChildCount() == 4 && shown(container.getChildAt(3), R.id.btnSelect));
        click(container.getChildAt(3), R.id.btnSelect);
        File venmo = new File(links.getCacheDir(), "venmo.png");
        // The Venmo picture may be any file; the server is only expected to give back a link
        // ending in venmo.png.
        Files.write(venmo.toPath(), "picture venmo.png".getBytes());
        // The picker started for a result is answered with this file's Uri, as a gallery pick
        // would be.
        shadowOf(links).receiveResult(shadowOf(links).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(venmo)));
        until(() -> shown(links.getWindow().getDecorView(), R.id.btnRegistrationDone));
        click(links.getWindow().getDecorView(), R.id.btnRegistrationDone);
        okLatestDialog();

        next = shadowOf(links).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SIGN_UP", next.getAction());
        // The profile is read with the token the app saved in its session, so the check covers
        // what the app sent, not what the test typed.
        String token = SharedPrefFactory.getSessionSharedPrefManager(links).getString("access_token");
        String profile = TestBackend.call("GET", "/profile", token, null);
        // The assertion message is the whole profile body, so a failure shows what the server
        // held.
        assertTrue(profile, profile.contains("\"full_name\":\"Ada Lovelace\"") && profile.contains("\"email\":\"ada@example.com\"")
                && profile.contains("\"profile_visibility\":\"private\"") && profile.contains("\"website_link\":\"https://ada.example.com\"")
                && profile.contains("\"whatsapp_number\":\"5557100009\"") && profile.contains("\"twitter_link\":\"ada_lovelace\"")
                && profile.matches("(?s).*\"venmo_image\":\"http[^\"]*/venmo\\.png\".*"));
    }

    @Test
    public void knownNumberSignsInToHomeAndQueuesDeviceSync() throws Exception {
        String phone = "5557100002";
        // Signing the number up first makes the code step lead straight to Home instead of to the
        // name step.
        TestBackend.signUp(phone, "Grace Hopper");
        Activity screen = enterNumber(phone);
        type(screen.getWindow().getDecorView(), R.id.edtCode, TestBackend.SERVER.lastCode(phone));
        click(screen.getWindow().getDecorView(), R.id.btnDone);

        Intent next = Start.nextStarted(screen);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ProfileHelper.isLoggedIn(screen));
        assertEquals("Grace Hopper", SharedPrefFactory.getSessionSharedPrefManager(screen).getString("profile_name"));
        String token = SharedPrefFactory.getSessionSharedPrefManager(screen).getString("access_token");
        assertTrue(TestBackend.call("GET", "/profile", token, null).contains(phone));
        // get(0) is the first pending job; signing in must have queued the device sync.
        JobInfo sync = screen.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(SyncDeviceInfoService.class.getName(), sync.getService().getClassName());
        // Launching Home last checks that it starts with the session just saved.
        Start.launch(next);
    }

    @Test
    public void nameAndEmailStepsEnabledAgainCanGoOn() {
        Activity screen = Robolectric.buildActivity(MobileVerificationActivity.class).setup().get();
        for (int id : new int[]{R.id.userNameComponent, R.id.emailComponent}) {
            View step = screen.findViewById(id);
            step.setEnabled(false);
            // Disabling and then enabling each step must leave its Next button enabled again.
            step.setEnabled(true);
            assertTrue(step.findViewById(R.id.btnNext).isEnabled());
        }
    }

    /** YouTube's answer to the next channel request, through the transport AndroidHttp makes. */
    private static MockLowLevelHttpResponse youtube;

    @Implements(AndroidHttp.class)
    public static class ShadowAndroidHttp {
        @Implementation
        protected static HttpTransport newCompatibleTransport() {
            return new MockHttpTransport.Builder().setLowLevelHttpResponse(youtube).build();
        }
    }

    /** Google Play services' part: the chosen account's token. */
    @Implements(GoogleAuthUtil.class)
    public static class ShadowGoogleAuthUtil {
        @Implementation
        protected static String getToken(Context context, String accountName, String scope) {
            // A fixed token keeps Google Play services out of the test.
            return "google-token";
        }
    }

    /** The links screen with YouTube chosen: taps its link and picks the device's Google account. */
    private static ActivityController<SocialLinkEntryActivity> linkYoutube(MockLowLevelHttpResponse answer) throws Exception {
        // Set before the screen is built, since the shadow's transport reads the field when it is
        // made.
        youtube = answer;
        Application app = RuntimeEnvironment.getApplication();
        // GET_ACCOUNTS is granted and one Google account added so that the account step has
        // something to pick.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("ada@gmail.com", "com.google"));
        // Only youtube_link is passed in social_media_account, so the screen shows a single entry.
        ActivityController<SocialLinkEntryActivity> links = Robolectric.buildActivity(SocialLinkEntryActivity.class,
                new Intent(app, SocialLinkEntryActivity.class).putStringArrayListExtra("social_media_account",
                        new ArrayList<>(Collections.singletonList("youtube_link")))).setup();
        ViewGroup container = links.get().findViewById(R.id.llSocialMediaContainer);
        until(() -> container.getChildCount() == 1);
        click(container.getChildAt(0), R.id.btnSocialLink);
        Intent picker = shadowOf(links.get()).getNextStartedActivityForResult().intent;
        // Returns the account name from the picker, which is the step the YouTube tests wait on
        // next.
        shadowOf(links.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ada@gmail.com"));
        return links;
    }

    @Test
    @Config(shadows = {ShadowAndroidHttp.class, ShadowGoogleAuthUtil.class})
    public void youtubeErrorsWithoutJsonBodyAreReported() throws Exception {
        String failed = RuntimeEnvironment.getApplication().getString(R.string.error_youtube_channel_fetch_failed);
        // A 502 with an HTML body gives the failure path no JSON to read, and it must still show
        // the failure toast.
        ActivityController<SocialLinkEntryActivity> links = linkYoutube(new MockLowLevelHttpResponse()
                .setStatusCode(502).setContentType("text/html").setContent("<html>Bad Gateway</html>"));
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        youtube = new MockLowLevelHttpResponse().setStatusCode(503); // no body; the account is kept
        // This tap gets no picker result, so the channel request goes out with the kept account,
        // and a second toast with the same text must follow.
        click(((ViewGroup) links.get().findViewById(R.id.llSocialMediaContainer)).getChildAt(0), R.id.btnSocialLink);
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = {ShadowAndroidHttp.class, ShadowGoogleAuthUtil.class})
    public void youtubeChannelsArrivingWhileTheScreenIsStoppedWaitForIt() throws Exception {
        // One channel in a JSON answer; the progress dialog is taken before the screen stops, so
        // the test can wait for it to close while stopped.
        ActivityController<SocialLinkEntryActivity> links = linkYoutube(new MockLowLevelHttpResponse()
                .setContentType("application/json").setContent("{\"items\":[{\"id\":\"UC1\",\"snippet\":{\"title\":\"Ada\"}}]}"));
        Dialog progress = ShadowDialog.getLatestDialog();
        links.pause().stop();
        until(() -> !progress.isShowing());
        links.restart().start().resume();
        // After the screen is back in front, the channel picker must be shown, found by its
        // fragment tag.
        until(() -> links.get().getSupportFragmentManager().findFragmentByTag("YoutubeChannelPickerDialog") != null);
    }
}
