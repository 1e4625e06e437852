/*
 * Base for per-request response handling. It shows error alerts and a progress indicator, driven
 * by the options of the WebRequestBuilder it is given, and offers hooks that subclasses override
 * to accept or reject each kind of parsed response. setWebRequestBuilder must be called before the
 * dialog methods, since they all read the builder. Only handleError is abstract, and the other
 * hooks accept everything by default.
 */
package com.torvevex.networklib.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.torvevex.networklib.R;
import com.torvevex.networklib.constants.StatusConstant;
import com.torvevex.networklib.entity.BaseEntity;
import com.torvevex.networklib.model.NetworkStackResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseWebResponseHandler {
    /**
     * Typed as Object; only showProgressDialog sets it, to a ProgressDialog, and
     * hideProgressDialog casts it back.
     */
    protected Object mProgressDialog;
    protected WebRequestBuilder mWebRequestBuilder;

    public void setWebRequestBuilder(WebRequestBuilder webRequestBuilder) {
        this.mWebRequestBuilder = webRequestBuilder;
    }

    public void showError(int resId) {
        showError(mWebRequestBuilder.getContext().getString(resId));
    }

    public void showError(String message) {
        if (!mWebRequestBuilder.isShowErrorDialog()) {
            return;
        }

        Context context = mWebRequestBuilder.getContext();
        // Checked after the show-error flag, so a non-Activity context fails only when error
        // dialogs are enabled.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Require Activity Instance");
        }

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The builder's listener, if any, runs after the dialog is cancelled, so
                        // callers can react to the user confirming the error.
                        if (null != mWebRequestBuilder.getErrorDialogClickListener()) {
                            mWebRequestBuilder.getErrorDialogClickListener().onDialogClick();
                        }
                    }
                })
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public abstract boolean handleError(NetworkStackResponse networkStackResponse);

    /**
     * Hooks return true to accept a response, and these defaults accept everything.
     */
    public boolean handleObjectResponse(Object object) {
        return true;
    }

    public boolean handleStringResponse(String response) {
        return true;
    }

    public boolean handleJSONArrayResponse(JSONArray jsonArray) {
        return true;
    }

    public boolean handleJSONObjectResponse(JSONObject response) {
        return true;
    }

    /**
     * False for a null entity or for any status other than SUCCESS; the match ignores case, so
     * "success" also passes.
     */
    public static boolean isValidResponse(BaseEntity baseEntity) {
        return null != baseEntity &&
                StatusConstant.SUCCESS.name().equalsIgnoreCase(baseEntity.getStatus());
    }

    public void showProgressDialog() {
        if (!mWebRequestBuilder.isShowProgressDialog()) {
            return;
        }

        // A supplied progress view takes precedence over a dialog and is only made visible.
        // Otherwise a ProgressDialog is created with the builder's message, or with the default
        // string resource when that message is null.
        if (null != mWebRequestBuilder.getProgressView()) {
            mWebRequestBuilder.getProgressView().setVisibility(View.VISIBLE);
        } else {
            String message = mWebRequestBuilder.getProgressMessage();
            if (null == message) {
                message = mWebRequestBuilder.getContext().getString(R.string.progress_dialog_message);
            }
            ProgressDialog progressDialog = new ProgressDialog(mWebRequestBuilder.getContext());
            progressDialog.setMessage(message);
            progressDialog.show();
            mProgressDialog = progressDialog;
        }
    }

    public void hideProgressDialog() {
        if (!mWebRequestBuilder.isShowProgressDialog()) {
            return;
        }

        // Mirrors showProgressDialog: the dialog is dismissed only if one was created, and the
        // reference is kept after dismissal.
        if (null != mWebRequestBuilder.getProgressView()) {
            mWebRequestBuilder.getProgressView().setVisibility(View.GONE);
        } else if (null != mProgressDialog) {
            ((ProgressDialog) mProgressDialog).dismiss();
        }
    }

}
