package com.torvevex.pinme.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvevex.pinme.core.CoreFragment;

import java.util.List;

/**
 * Pages of the contact details screen, one tab per fragment, titled by its tab title. Pages are
 * removed when the adapter is set on the pager again, so the list's current fragments are shown.
 */
public class ContactDetailsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<CoreFragment> pages;

    public ContactDetailsPagerAdapter(FragmentManager fm, List<CoreFragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTabTitle();
    }

    /**
     * Saves no pages: ContactDetailsFragment sets new ones each time its view is made, so pages
     * saved with the view are gone when the view state is restored (coming back to the screen).
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
