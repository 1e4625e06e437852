/*
 * Looks up UserQRCodeFragment's four annotated views in the inflated layout by id, failing with
 * the named field when any is absent or of the wrong type. No click handlers are wired here, since
 * the fragment finds its download button itself. unbind nulls the four fields and throws on a
 * second call.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class UserQRCodeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private UserQRCodeFragment target;

    @UiThread
    public UserQRCodeFragment_ViewBinding(UserQRCodeFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
        target.imgProfileQR = Utils.findRequiredViewAsType(source, R.id.imgProfileQR, "field 'imgProfileQR'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserQRCodeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.imgClose = null;
        target.imgProfileQR = null;
    }
}
