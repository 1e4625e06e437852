package com.torvevex.networklib.task;

import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;

/**
 * JSONArray here is a type variable, so inside this class it hides any JSONArray class.
 */
public class JSONArrayTask<JSONArray> extends Task<JSONArray> {

    @Override
    public Task addOnSuccessListener(ResponseListener<JSONArray> listener) {
        responseListener = listener;
        return this;
    }

    @Override
    public Task addOnErrorListener(ErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public ResponseListener<JSONArray> getResponseListener() {
        return responseListener;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }
}
