/*
 * Base for fragments. onCreate captures the host activity and an ActivityFactory, and onCreateView
 * inflates and binds the layout from getLayoutRes, then calls the subclass's no-argument
 * onCreateView hook. Subclasses also get helpers to install a toolbar on a HomeActivity host, to
 * store a tab title, and to show a long Snackbar on the root view.
 */
package com.torvevex.pinme.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torvevex.pinme.util.ActivityFactory;
import com.torvevex.pinme.view.activity.HomeActivity;

/**
 * Provide base implementation for Fragments
 */

public abstract class CoreFragment extends Fragment {

    protected FragmentActivity mActivity;
    protected ActivityFactory mActivityFactory;
    protected View rootView;

    //tab title
    private CharSequence tabTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mActivityFactory = new ActivityFactory(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once, then kept on later onCreateView calls, so
        // bindings stay on the first view; the onCreateView() hook still runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutRes(), container, false);
            ViewCompat.setElevation(rootView, 50);
            ButterKnife.bind(this, rootView);
        }

        onCreateView();
        return rootView;
    }

    protected abstract void onCreateView();

    protected void setToolbar(Toolbar toolbar) {
        // Only a HomeActivity host receives the toolbar; any other host is skipped without notice.
        if (mActivity instanceof HomeActivity) {
            ((HomeActivity)mActivity).setSupportActionBar(toolbar);
            ((HomeActivity)mActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    protected abstract int getLayoutRes();

    public void setTabTitle(CharSequence tabTitle) {
        this.tabTitle = tabTitle;
    }

    public CharSequence getTabTitle() {
        return tabTitle;
    }

    /**
     * Resolves the resource id to text, then delegates to the String overload.
     */
    protected void showSnackBar(int resString) {
        showSnackBar(getString(resString));
    }

    protected void showSnackBar(String message) {
        // rootView must already exist, so this works only after onCreateView has run.
        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
    }

}
