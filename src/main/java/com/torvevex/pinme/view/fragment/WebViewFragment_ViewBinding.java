/*
 * Binds a WebViewFragment's toolbar, title, close icon, web view and progress bar from a root view
 * into the fragment's fields, and routes taps on the close icon to the fragment's imgCloseClick.
 * The constructor must run on the UI thread with a source view containing all five ids. unbind
 * reverses every assignment and detaches the click listener, and it may succeed only once per
 * binding.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class WebViewFragment_ViewBinding implements Unbinder {
    private WebViewFragment target;

    /**
     * Kept apart from target.imgClose so unbind can still remove the click listener after the
     * fragment's fields have been nulled.
     */
    private View viewImgClose;

    @UiThread
    public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
        // Looked up as a plain View first because one lookup serves both the field and the click
        // binding; a missing id throws, with a message naming both uses.
        view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'imgCloseClick'");
        target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
        viewImgClose = view;
        // The debouncing listener drops taps that arrive while an earlier click is still pending,
        // so rapid double taps reach imgCloseClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.imgCloseClick();
            }
        });
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewFragment target = this.target;
        // A null target marks a finished unbind, so a second call fails fast here instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.imgClose = null;
        target.webView = null;
        target.progressbar = null;

        viewImgClose.setOnClickListener(null);
        viewImgClose = null;
    }
}
