package com.torvevex.pinme.view.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.torvevex.pinme.R;
import com.torvevex.pinme.constant.AppIntentConstant;
import com.torvevex.pinme.core.CoreActivity;
import com.torvevex.pinme.dataholder.ContactDataHolder;
import com.torvevex.pinme.dataholder.RequestDataHolder;
import com.torvevex.pinme.dataholder.SettingDataHolder;
import com.torvevex.pinme.dataholder.UserQRCodeDataHolder;
import com.torvevex.pinme.util.BottomNavigationViewHelper;
import com.torvevex.pinme.util.FragmentStateManager;
import com.torvevex.pinme.view.fragment.FragmentHolder;
import com.torvevex.pinme.webservices.controller.NotificationController;
import com.torvevex.pinme.webservices.entity.NotificationEntity;

/**
 * The signed-in screen: five tabs (contacts, requests, profile, settings, QR code) under a bottom
 * navigation, each tab a FragmentHolder with its own back stack. Opens on the contacts tab, or on
 * the requests tab when started from a notification (action "NOTIFICATIONS"); the action
 * "SIGN_UP" that sign-up starts it with opens it like any other start. The request tab carries the
 * count of pending requests as a badge.
 */
public class HomeActivity extends CoreActivity {

    /**
     * True while this screen is in front; push messages then go to the event bus instead of the
     * system tray.
     */
    public static boolean mIsActivityForeground;

    private BottomNavigationView navigation;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate() {
        // A new home screen (after login, sign-up or a restart) starts from fresh tabs and data.
        FragmentHolder.clear();
        ContactDataHolder.clearInstance();
        RequestDataHolder.clearInstance();
        SettingDataHolder.clearInstance();
        UserQRCodeDataHolder.clearInstance();

        navigation = findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        new FragmentStateManager(findViewById(R.id.container), getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return FragmentHolder.getNotificationFragmentHolder();
                    case 2:
                        return FragmentHolder.getProfileFragmentHolder();
                    case 3:
                        return FragmentHolder.getSettingFragmentHolder();
                    case 4:
                        return FragmentHolder.getQRCodeFragmentHolder();
                    default:
                        return FragmentHolder.getContactFragmentHolder();
                }
            }
        }.setNavigationListener(navigation);

        setSelection(isNotificationIntent(getIntent()) ? R.id.navigation_request : R.id.navigation_contacts);
        syncNotificationBadge();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isNotificationIntent(intent)) setSelection(R.id.navigation_request);
    }

    private static boolean isNotificationIntent(Intent intent) {
        return AppIntentConstant.HomeActivity.NOTIFICATION.equals(intent.getAction());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityForeground = true;
    }

    @Override
    protected void onPause() {
        mIsActivityForeground = false;
        super.onPause();
    }

    /**
     * Shows the tab with this menu id. Selecting the tab already shown rebuilds it from its base
     * screen.
     */
    public void setSelection(@IdRes int itemId) {
        navigation.setSelectedItemId(itemId);
    }

    /**
     * Shows count on the request tab; 0 or less removes the badge.
     */
    public void showBadge(int count) {
        BottomNavigationViewHelper.showBadge(this, navigation, R.id.navigation_request, count);
    }

    /**
     * Fetches the pending requests and shows their count on the request tab.
     */
    public void syncNotificationBadge() {
        new NotificationController(this).setResponseListener((NotificationEntity response) ->
                showBadge(response.getStatusModel() != null ? 0 : response.getNotificationModelList().size()))
                .getNotificationAsync();
    }
}
