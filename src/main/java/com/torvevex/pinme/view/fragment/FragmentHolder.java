/*
 * Keeps one container fragment per app section (contacts, requests, profile, settings, QR code),
 * created lazily and cached in a static map keyed by a section tag. Each holder's tag both labels
 * its log lines and selects the root fragment that getBaseFragment places in the holder's frame
 * when its view is first created. nextChild then stacks further screens inside the same frame
 * through the child fragment manager, so each section keeps its own back stack. clear drops the
 * cached holders so the next lookup builds fresh ones.
 */
package com.torvevex.pinme.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevex.pinme.R;

import java.util.HashMap;
import java.util.Map;

public class FragmentHolder extends Fragment {

    private static final String FRAGMENT_HOME = "FRAGMENT_HOME";
    private static final String FRAGMENT_NOTIFICATION = "FRAGMENT_NOTIFICATION";
    private static final String FRAGMENT_PROFILE = "FRAGMENT_PROFILE";
    private static final String FRAGMENT_QRCODE = "FRAGMENT_QRCODE";
    private static final String FRAGMENT_SETTING = "FRAGMENT_SETTING";

    /**
     * Static, so holders outlive any activity instance until clear is called; every access goes
     * through getInstance.
     */
    private static Map<String, FragmentHolder> mFragmentHolderMap = new HashMap<>();

    /**
     * Starts as the class name, but getInstance overwrites it with the section key, and
     * getBaseFragment switches on that key. A holder created any other way falls to the default
     * branch and shows the contacts screen.
     */
    private String TAG = FragmentHolder.class.getName();

    /**
     * The home key maps to the contacts list in getBaseFragment.
     */
    public static FragmentHolder getContactFragmentHolder() {
        return getInstance(FRAGMENT_HOME);
    }

    public static FragmentHolder getNotificationFragmentHolder() {
        return getInstance(FRAGMENT_NOTIFICATION);
    }

    public static FragmentHolder getProfileFragmentHolder() {
        return getInstance(FRAGMENT_PROFILE);
    }

    public static FragmentHolder getSettingFragmentHolder() {
        return getInstance(FRAGMENT_SETTING);
    }

    public static FragmentHolder getQRCodeFragmentHolder() {
        return getInstance(FRAGMENT_QRCODE);
    }

    private static FragmentHolder getInstance(String tag) {

        // Seeding the five keys with null only marks which sections exist. The lookup below treats
        // null the same as an absent key and builds the holder on first request.
        if (mFragmentHolderMap.isEmpty()) {
            mFragmentHolderMap.put(FRAGMENT_HOME, null);
            mFragmentHolderMap.put(FRAGMENT_NOTIFICATION, null);
            mFragmentHolderMap.put(FRAGMENT_PROFILE, null);
            mFragmentHolderMap.put(FRAGMENT_SETTING, null);
            mFragmentHolderMap.put(FRAGMENT_QRCODE, null);
        }

        // Example: the first getProfileFragmentHolder call finds null, creates a holder with TAG
        // set to the profile key and stores it. Every later call returns that same instance until
        // clear runs.
        FragmentHolder fragmentHolder = mFragmentHolderMap.get(tag);
        if (fragmentHolder == null) {
            fragmentHolder = new FragmentHolder();
            fragmentHolder.TAG = tag;
            mFragmentHolderMap.put(tag, fragmentHolder);
        }

        return fragmentHolder;
    }

    /**
     * After clear, holders returned earlier are no longer reachable through the getters. Callers
     * that kept them hold instances the next lookup will not return.
     */
    public static void clear() {
        if (mFragmentHolderMap != null) {
            mFragmentHolderMap.clear();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");

        return inflater.inflate(R.layout.fragment_holder, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Log.d(TAG, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        // Fill the frame only when it is empty. After a configuration change the child fragment
        // manager restores the previous child, and replacing it would discard the restored screen
        // and its back stack.
        if (this.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame) == null) {
            // commitAllowingStateLoss lets this run even after state was saved, accepting that the
            // change may be lost on restore.
            this.getChildFragmentManager().beginTransaction().replace(R.id.fragmentHolderFrame, getBaseFragment()).commitAllowingStateLoss();
        }
    }

    public void nextChild(Fragment fragment) {
        // Requests made while the holder is not attached to an activity are ignored without
        // notice.
        if (isAdded()) {
            // addToBackStack records the replacement so a back press pops to the previous child,
            // and allowing reordering lets the manager collapse intermediate operations.
            this.getChildFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .setReorderingAllowed(true)
                    .replace(R.id.fragmentHolderFrame, fragment)
                    .commitAllowingStateLoss();
        }
    }

    private Fragment getBaseFragment() {

        switch (TAG) {
            case FRAGMENT_HOME:
                return ContactsFragment.newInstance();
            case FRAGMENT_NOTIFICATION:
                return RequestFragment.newInstance();
            case FRAGMENT_PROFILE:
                return ProfileFragment.newInstance();
            case FRAGMENT_SETTING:
                return SettingsFragment.newInstance();
            case FRAGMENT_QRCODE:
                return UserQRCodeFragment.newInstance();
            default:
                return ContactsFragment.newInstance();
        }
    }
}
