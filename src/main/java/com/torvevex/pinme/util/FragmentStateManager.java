/*
 * Keeps one fragment per bottom-navigation position in a container and switches between them by
 * attaching and detaching instead of recreating them. Fragments are tagged with the container id
 * and item id, so changeFragment finds an existing one by tag and asks the subclass's getItem only
 * when none exists. The fragment shown is stored as the FragmentManager's primary navigation
 * fragment, which is how the next switch knows what to detach. NavigationListener turns menu ids
 * into positions: select switches, and reselect removes and rebuilds that position's fragment.
 */
package com.torvevex.pinme.util;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.torvevex.pinme.R;

public abstract class FragmentStateManager {

    private ViewGroup container;
    private final FragmentManager mFragmentManager;


    public FragmentStateManager(ViewGroup container, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        this.container = container;
    }

    public void setNavigationListener(BottomNavigationView navigation) {
        new NavigationListener(this, navigation);
    }

    public Fragment changeFragment(int position) {
        // Since getItemId returns the position unless overridden, position 2 gives the tag
        // "android:switcher:<container id>:2".
        String name = makeFragmentName(container.getId(), getItemId(position));

        Fragment fragment;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        fragment = mFragmentManager.findFragmentByTag(name);
        // Only the first visit to a position creates a fragment; later visits reattach the kept
        // instance with its state.
        if (fragment == null) {
            fragment = getItem(position);
            ft.add(container.getId(), fragment, name);
        } else {
            ft.attach(fragment);
        }

        // The previously shown fragment is detached in the same transaction, so its view goes away
        // but the instance stays for reattaching.
        Fragment currentPrimaryItem = mFragmentManager.getPrimaryNavigationFragment();
        if (currentPrimaryItem != null) {
            ft.detach(currentPrimaryItem);
        }

        ft.setPrimaryNavigationFragment(fragment);
        // Allowing reordering lets the manager optimise the add, attach and detach operations as
        // one change.
        ft.setReorderingAllowed(true);
        // Commits synchronously so the returned fragment is already attached, and allowing state
        // loss lets tabs switch even after the state has been saved.
        ft.commitNowAllowingStateLoss();

        return fragment;
    }

    /**
     * Called only when no fragment with that position's tag exists yet.
     */
    public abstract Fragment getItem(int position);


    /**
     * Removing drops the fragment and its state, so the next changeFragment for this position
     * builds a new one through getItem.
     */
    public void removeFragment(int position) {
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(container.getId(), getItemId(position)));
        if (fragment != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitNowAllowingStateLoss();
        }
    }

    /**
     * The tag is built from this id, so an override changes which fragment each position finds.
     */
    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public static int getNavPositionFromMenuItem(MenuItem menuItem) {
        return getNavPositionFromMenuItem(menuItem.getItemId());
    }

    /**
     * The five menu items map to positions 0 to 4; any other id gives -1, which the listener
     * treats as not handled.
     */
    public static int getNavPositionFromMenuItem(int menuId) {
        switch (menuId) {
            case R.id.navigation_contacts:
                return 0;
            case R.id.navigation_request:
                return 1;
            case R.id.navigation_profile:
                return 2;
            case R.id.navigation_settings:
                return 3;
            case R.id.navigation_qr:
                return 4;
            default:
                return -1;
        }
    }

    public static class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {

        private final FragmentStateManager fragmentStateManager;

        /**
         * Registering itself here is the whole setup; setNavigationListener keeps no reference,
         * the navigation view holds it.
         */
        public NavigationListener(FragmentStateManager fragmentStateManager, BottomNavigationView navigation) {
            this.fragmentStateManager = fragmentStateManager;
            navigation.setOnNavigationItemSelectedListener(this);
            navigation.setOnNavigationItemReselectedListener(this);
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            menuItem.setChecked(true);
            int position = getNavPositionFromMenuItem(menuItem);
            if (position != -1) {
                fragmentStateManager.changeFragment(position);
                return true;
            }
            // Returning false for an unknown item tells the navigation view not to show it as
            // selected.
            return false;
        }

        @Override
        public void onNavigationItemReselected(@NonNull MenuItem menuItem) {
            int position = getNavPositionFromMenuItem(menuItem);
            if (position != -1) {
                // Remove then change rebuilds the reselected tab's fragment from scratch through
                // getItem.
                fragmentStateManager.removeFragment(position);
                fragmentStateManager.changeFragment(position);
            }
        }
    }
}
