package com.torvevex.networklib.task;

import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;

/**
 * Object here is a type variable, so inside this class it hides java.lang.Object.
 */
public class ObjectTask<Object> extends Task<Object> {

    @Override
    public Task addOnSuccessListener(ResponseListener<Object> listener) {
        responseListener = listener;
        return this;
    }

    @Override
    public Task addOnErrorListener(ErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public ResponseListener<Object> getResponseListener() {
        return responseListener;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }
}
