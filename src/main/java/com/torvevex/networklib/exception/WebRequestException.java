/*
 * Checked exception carrying a NetworkError category; it has no message or cause, so toString adds
 * the error in front of the default exception text.
 */
package com.torvevex.networklib.exception;

import com.torvevex.networklib.constants.NetworkError;

public class WebRequestException extends Exception {
    private NetworkError error;

    public WebRequestException(NetworkError error) {
        this.error = error;
    }

    public NetworkError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "WebRequestException{" +
                "error=" + error +
                "} " + super.toString();
    }
}
