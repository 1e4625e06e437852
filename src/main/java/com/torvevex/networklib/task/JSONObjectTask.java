package com.torvevex.networklib.task;

import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;

/**
 * JSONObject here is a type variable, so inside this class it hides any JSONObject class.
 */
public class JSONObjectTask<JSONObject> extends Task<JSONObject> {

    @Override
    public Task addOnSuccessListener(ResponseListener<JSONObject> listener) {
        responseListener = listener;
        return this;
    }

    @Override
    public Task addOnErrorListener(ErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public ResponseListener<JSONObject> getResponseListener() {
        return responseListener;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }
}
