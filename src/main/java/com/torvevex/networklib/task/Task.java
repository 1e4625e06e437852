/*
 * Base for tasks that carry one success listener and one error listener. Subclasses set these
 * fields through the add methods, and publishResult or publishError forwards to the matching
 * listener. Either call does nothing when that listener is unset.
 */
package com.torvevex.networklib.task;

import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.networklib.model.NetworkStackResponse;

public abstract class Task<T> {

    protected ResponseListener<T> responseListener;
    protected ErrorListener errorListener;

    public abstract Task addOnSuccessListener(ResponseListener<T> listener);
    public abstract Task addOnErrorListener(ErrorListener listener);

    public void publishResult(T result) {
        if (responseListener != null) {
            responseListener.onResponse(result);
        }
    }

    /**
     * The error listener receives the whole NetworkStackResponse, so it can read status, headers
     * and body as well as the error.
     */
    public void publishError(NetworkStackResponse result) {
        if (errorListener != null) {
            errorListener.onError(result);
        }
    }
}
