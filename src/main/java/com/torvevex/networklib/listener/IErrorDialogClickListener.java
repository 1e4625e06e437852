/*
 * Callback with one no-argument method for an error-dialog click.
 */
package com.torvevex.networklib.listener;

public interface IErrorDialogClickListener {
    void onDialogClick();
}
