package com.torvevex.networklib.task;

import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;

/**
 * String here is a type variable, so inside this class it hides java.lang.String.
 */
public class StringTask<String> extends Task<String> {

    @Override
    public Task addOnSuccessListener(ResponseListener<String> listener) {
        responseListener = listener;
        return this;
    }

    @Override
    public Task addOnErrorListener(ErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public ResponseListener<String> getResponseListener() {
        return responseListener;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }
}
