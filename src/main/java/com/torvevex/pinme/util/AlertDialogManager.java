/*
 * Static helpers that build and show dialogs and report the user's choice through a
 * ResultListener. Each button handler cancels its dialog before calling the listener. Error and
 * success dialogs cannot be cancelled, so they can only be left through OK. The delete and
 * confirmation dialogs can be dismissed without any callback. The channel picker splits an
 * id-to-name map into two parallel lists and turns the picked name back into its id.
 */
package com.torvevex.pinme.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.torvevex.pinme.R;
import com.torvevex.pinme.listener.ResultListener;
import com.torvevex.pinme.view.dialog.YoutubeChannelPickerDialog;

import java.util.ArrayList;
import java.util.Map;

public class AlertDialogManager {

    /**
     * Only the delete button calls the listener, and it passes the dialog itself as the result;
     * cancel just closes.
     */
    public static void showDeleteDialog(Context context, @StringRes int msgResId, ResultListener<Object> listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(msgResId)
                .setPositiveButton(R.string.action_delete, (dialog, which) -> {
                    dialog.cancel();
                    listener.onResult(dialog);
                })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    public static void showErrorDialog(Context context, @StringRes int msgResId) {
        // No listener here, so OK only closes the dialog.
        showErrorDialog(context, context.getString(msgResId), null);
    }

    public static void showErrorDialog(Context context, String message, ResultListener<Boolean> listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, (dialog, which) -> {
                    dialog.cancel();
                    // listener may be null in this method.
                    if (listener != null) listener.onResult(true);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The listener gets true for OK and false for Cancel; dismissing with back or a touch outside
     * calls it with neither.
     */
    public static void showConfirmationDialog(
            Context context, String title, String message, ResultListener<Boolean> listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, (dialog, which) -> {
                    dialog.cancel();
                    listener.onResult(true);
                })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> {
                    dialog.cancel();
                    listener.onResult(false);
                })
                .show();
    }

    /**
     * Not cancelable, so the dialog is closed only through OK, which always calls the listener
     * with true.
     */
    public static void showSuccessDialog(Context context, String message, ResultListener<Boolean> listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.action_ok, (dialog, which) -> {
                    dialog.cancel();
                    listener.onResult(true);
                })
                .show();
    }

    public static void showYoutubeChannelPickerDialog(
            FragmentActivity activity, Map<String, String> map, ResultListener<String> listener) {
        // Both lists are built from the same map, whose keySet and values iterate in the same
        // order, so names.get(i) belongs to ids.get(i).
        ArrayList<String> ids = new ArrayList<>(map.keySet());
        ArrayList<String> names = new ArrayList<>(map.values());

        YoutubeChannelPickerDialog dialog = YoutubeChannelPickerDialog
                .newInstance(names);
        dialog.setResultListener(name -> {
            // If two channels share a name, indexOf returns the first one, so the first of their
            // ids is reported.
            int position = names.indexOf(name);
            String selectedId = ids.get(position);
            listener.onResult(selectedId);
        });
        // The channels can arrive after the host has stopped, so state loss is allowed; the picker
        // then shows when the host starts again.
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, "YoutubeChannelPickerDialog").commitAllowingStateLoss();
    }

    /**
     * Uses the framework AlertDialog rather than the support one; messageId is a string resource
     * shown as the message.
     */
    public static void displayNeverAskAgainDialog(Context context, int messageId) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(messageId);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.go_to_setting,
                (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI makes the settings screen open on this app's own details
                    // page.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                });
        // A null listener just closes the dialog.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
