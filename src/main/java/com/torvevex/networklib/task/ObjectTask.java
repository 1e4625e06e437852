/*
 * Keeps a single success listener and a single error listener; adding replaces the earlier one and
 * returns this task, so calls chain, and Task's publish methods call them.
 */
package com.torvevex.networklib.task;

import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;

public class ObjectTask<T> extends Task<T> {

    @Override
    public Task addOnSuccessListener(ResponseListener<T> listener) {
        responseListener = listener;
        return this;
    }

    @Override
    public Task addOnErrorListener(ErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public ResponseListener<T> getResponseListener() {
        return responseListener;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }
}
