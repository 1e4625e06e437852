/*
 * Connects ShareContactDataFragment's annotated fields to views in the inflated layout and wires
 * three click listeners to its handlers. The constructor looks up each required view by id,
 * failing with the quoted field name when one is absent or of the wrong type, and keeps the three
 * clickable views so unbind can detach their listeners. unbind clears the fragment's view fields
 * and those listeners so the views are no longer held, and a second call throws.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class ShareContactDataFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks it for null to detect a repeated
     * call.
     */
    private ShareContactDataFragment target;

    /**
     * Held only so unbind can remove their listeners, since the fragment fields that point to the
     * same views are cleared first.
     */
    private View imgCloseView;
    private View imgPINmeContactImageView;
    private View btnSendRequestView;

    @UiThread
    public ShareContactDataFragment_ViewBinding(final ShareContactDataFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'imgCloseClick'");
        target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
        imgCloseView = view;
        // The debouncing listener ignores further clicks until the next frame after one is
        // handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgPINmeContactImage, "field 'imgPINmeContactImage' and method 'imgPINmeContactImageClick'");
        target.imgPINmeContactImage = Utils.castView(view, R.id.imgPINmeContactImage, "field 'imgPINmeContactImage'", AppCompatImageView.class);
        imgPINmeContactImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, because the handler reads the image URL from its
                // tag.
                target.imgPINmeContactImageClick(p0);
            }
        });
        target.txtPINmeContactTitle = Utils.findRequiredViewAsType(source, R.id.txtPINmeContactTitle, "field 'txtPINmeContactTitle'", AppCompatTextView.class);
        target.crvSocialSelectList = Utils.findRequiredViewAsType(source, R.id.crvSocialSelectList, "field 'crvSocialSelectList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btnSendRequest, "field 'btnSendRequest' and method 'btnSendRequestClick'");
        target.btnSendRequest = Utils.castView(view, R.id.btnSendRequest, "field 'btnSendRequest'", AppCompatButton.class);
        btnSendRequestView = view;
        // Debounced like the other two, so a rapid double tap cannot start two send requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnSendRequestClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareContactDataFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later call hits the check above.
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.imgClose = null;
        target.imgPINmeContactImage = null;
        target.txtPINmeContactTitle = null;
        target.crvSocialSelectList = null;
        target.btnSendRequest = null;

        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        imgPINmeContactImageView.setOnClickListener(null);
        imgPINmeContactImageView = null;
        btnSendRequestView.setOnClickListener(null);
        btnSendRequestView = null;
    }
}
