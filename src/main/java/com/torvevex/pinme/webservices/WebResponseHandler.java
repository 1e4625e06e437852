/*
 * Turns failed network responses into dialogs and shows or hides a progress indicator, all
 * governed by the inherited WebRequestBuilder. handleError maps the response's error type to a
 * message. An HTTP error body is parsed into an ErrorEntity, and through StatusCodeHelper a 401
 * either stays silent (expired token) or opens a logout dialog that clears the session and sends
 * the user to MobileVerificationActivity. The static helpers let callers without a handler report
 * an error or extract a parsed error body. Error dialogs require an Activity context.
 */
package com.torvevex.pinme.webservices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.torvevex.networklib.constants.NetworkError;
import com.torvevex.networklib.handler.BaseWebResponseHandler;
import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.networklib.json.JSONFactory;
import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.pinme.R;
import com.torvevex.pinme.util.BadgeUtils;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.view.activity.MobileVerificationActivity;
import com.torvevex.pinme.webservices.entity.ErrorEntity;
import com.torvevex.pinme.webservices.model.StatusModel;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class WebResponseHandler extends BaseWebResponseHandler {

    /**
     * Every other method reads mWebRequestBuilder, so this must be called before any of them.
     */
    @Override
    public void setWebRequestBuilder(WebRequestBuilder webRequestBuilder) {
        super.setWebRequestBuilder(webRequestBuilder);
    }

    @Override
    public boolean handleError(NetworkStackResponse response) {

        if (response != null) {
            Log.e("NetworkStackResponse", "Response:"+response.toString());
            if (response.getError() != null) {
                // An error value not listed in this switch shows nothing.
                switch (response.getError()) {
                    case CONNECTION_ERROR:
                    case NO_NETWORK_ERROR:
                        showError(mWebRequestBuilder.getContext().getString(R.string.error_network_error));
                        break;
                    case HTTP_ERROR:
                        ErrorEntity error = null;

                        // A parse failure, including a null result failing on toString, re-enters
                        // handleError with the error replaced, so it ends in the
                        // INVALID_JSON_ERROR or UNKNOWN_ERROR message instead of propagating.
                        try {
                            error = JSONFactory.getInstance().fromJson(
                                    response.getResult().toString(), ErrorEntity.class);
                        } catch (JsonParseException ex) {
                            response.setError(NetworkError.INVALID_JSON_ERROR);
                            return handleError(response);
                        } catch (Exception ex) {
                            response.setError(NetworkError.UNKNOWN_ERROR);
                            return handleError(response);
                        }

                        // A body without a status list gets a generic server message.
                        if (error != null && error.getStatusModel() != null) {
                            // A single status is classified; any other count, including an empty
                            // list, falls to the combined message below.
                            if(error.getStatusModel().size() == 1) {
                                StatusModel statusModel = error.getStatusModel().get(0);
                                if (StatusCodeHelper.getInstance().isAccessTokenExpired(response, error)) {
                                    // an expired access token shows no dialog
                                } else if (StatusCodeHelper.getInstance().isAppUserUnAuthorized(response, error)) {
                                    handleLogout(statusModel.getMessage());
                                } else {
                                    showError(statusModel.getMessage());
                                }
                            }else{
                                List<String> msgList =  new ArrayList<>();
                                for(StatusModel statusModel :  error.getStatusModel()){
                                    msgList.add("\t-"+statusModel.getMessage());
                                }
                                // For example, messages "A" and "B" produce the header, a blank
                                // line, then "\t-A,\n\t-B".
                                String msg = "There was multiple error in your request."+"\n"+"\n"
                                        + TextUtils.join(",\n", msgList);
                                showError(msg);
                            }


                        } else {
                            showError("Something went wrong on server");
                        }

                        break;
                    case INVALID_JSON_ERROR:
                        showError("Received invalid response!!");
                        break;
                    case UNKNOWN_ERROR:
                        showError("Something went wrong!!");
                        break;
                }
            } else {
                showError(R.string.error_unknown);
            }

        } else {
            showError(R.string.error_unknown);
        }
        // Each path, including the recursive re-entries above, ends with false.
        return false;
    }

    /**
     * Shows a non-cancelable logout dialog even when error dialogs are disabled. Pressing OK
     * redirects to login and then notifies the builder's dialog listener.
     */
    private void handleLogout(String message) {
        final Context context = mWebRequestBuilder.getContext();
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
            .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        redirectToLoginScreen(context);

                        if (mWebRequestBuilder.getErrorDialogClickListener() != null) {
                            mWebRequestBuilder.getErrorDialogClickListener().onDialogClick();
                        }
                    }
                })
                .setCancelable(false)
                .show();
        // Runs right after show() and before any tap, so the badge and session are cleared even if
        // the dialog is never answered.
        clearSessionData(mWebRequestBuilder.getContext());
    }
    /**
     * Clears the session prefs again, then opens MobileVerificationActivity.
     */
    private void redirectToLoginScreen(Context context){
        SharedPrefFactory.getSessionSharedPrefManager(context).clear();

        Intent intent = new Intent(context, MobileVerificationActivity.class);
        context.startActivity(intent);
        // finishAffinity closes this activity and those below it in its task, so pressing Back
        // cannot return to signed-in screens.
        if(context instanceof Activity){
            ((Activity)context).finishAffinity();
        }
    }

    /**
     * Public and static so code outside a request can clear the badge and session data together.
     */
    public static void clearSessionData(Context context){
        BadgeUtils.clearBadge(context);
        SharedPrefFactory.getSessionSharedPrefManager(context).clear();
    }

    @Override
    public void showError(String message) {
        // When the builder disables error dialogs, the message is silently dropped.
        if (mWebRequestBuilder.isShowErrorDialog()) {
            final Context context = mWebRequestBuilder.getContext();
            if (context instanceof Activity) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.app_name)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                if (mWebRequestBuilder.getErrorDialogClickListener() != null) {
                                    mWebRequestBuilder.getErrorDialogClickListener().onDialogClick();
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                // A non-Activity context fails here, explicitly, instead of when the dialog is
                // shown.
                throw new RuntimeException("Require Activity Instance");
            }
        }
    }

    @Override
    public void showProgressDialog() {
        if (!mWebRequestBuilder.isShowProgressDialog()) {
            return;
        }

        //if progress view
        if (mWebRequestBuilder.getProgressView() != null) {
            // A caller-supplied view takes the place of a dialog.
            mWebRequestBuilder.getProgressView().setVisibility(View.VISIBLE);
        } else {
            String progressMessage = mWebRequestBuilder.getProgressMessage();

            if (progressMessage == null) {
                // Without a custom message, the default message from resources is used.
                progressMessage = mWebRequestBuilder.getContext().getString(R.string.progress_dialog_message);
            }

            ProgressDialog progressDialog = new ProgressDialog(mWebRequestBuilder.getContext());
            progressDialog.setMessage(progressMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Stored in the inherited field so hideProgressDialog can dismiss it.
            mProgressDialog = progressDialog;
        }

    }

    @Override
    public void hideProgressDialog() {
        // Applies the same flag and view checks as showProgressDialog, so it undoes exactly what
        // show did, as long as the builder's settings don't change in between.
        if (!mWebRequestBuilder.isShowProgressDialog()) {
            return;
        }

        if (mWebRequestBuilder.getProgressView() != null) {
            mWebRequestBuilder.getProgressView().setVisibility(View.GONE);
        } else {
            // Null when the dialog branch never ran.
            ProgressDialog progressDialog = (ProgressDialog) mProgressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }



    /**
     * Builds a one-off builder on BASE_URL with error dialogs enabled. The context must therefore
     * be an Activity, or showError throws.
     */
    public static void handleError(Context context, NetworkStackResponse networkStackResponse) {
        WebRequestBuilder webRequestBuilder = new WebRequestBuilder(context, WebServiceURL.BASE_URL);
        webRequestBuilder.setShowErrorDialog(true);
        WebResponseHandler webResponseHandler = new WebResponseHandler();
        webResponseHandler.setWebRequestBuilder(webRequestBuilder);
        webResponseHandler.handleError(networkStackResponse);
    }

    /**
     * Returns the entity only when its status list is non-empty, otherwise null. Unlike
     * handleError, this does not catch parse exceptions, so they reach the caller.
     */
    public static ErrorEntity getErrorEntity(NetworkStackResponse response) {
        ErrorEntity error = null;
        if (response != null && response.getResult() != null) {
            error = JSONFactory.getInstance().fromJson(
                    response.getResult().toString(), ErrorEntity.class);
            if (error != null && error.getStatusModel() != null && !error.getStatusModel().isEmpty()) {
                return error;
            }
        }
        return null;
    }
}
