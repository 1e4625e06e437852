/*
 * Base for the request controllers: it holds the context and the success and error listeners, and
 * it hands out request builders already set with the network stack, bearer header and dialog
 * defaults. Subclasses chain their own settings onto a builder and pass it to getAsObjectAsync,
 * which builds the task and attaches whichever listeners are set at that moment. Listeners must
 * therefore be set before the request method is called. Headers are read from the session
 * preferences on each build, so they follow the latest stored tokens.
 */
package com.torvevex.pinme.webservices.controller;

import android.content.Context;

import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.networklib.stack.AndroidNetworkingStack;
import com.torvevex.networklib.task.Task;
import com.torvevex.pinme.constant.JsonKeyConstant;
import com.torvevex.pinme.util.Base64Utils;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.util.SharedPrefManager;
import com.torvevex.pinme.webservices.entity.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * T is the subclass itself, so the chained setters can return it through an unchecked cast, as in
 * new AuthController(c).setResponseListener(l).setErrorListener(e).
 */
public class BaseController<T extends BaseController> implements JsonKeyConstant {
    protected Context mContext;
    protected ResponseListener mResponseListener;
    protected ErrorListener mErrorListener;

    public BaseController(Context context) {
        mContext = context;
    }

    /**
     * Replaces each value in place with the Base64 of its toString. The map must allow setValue (a
     * Collections.singletonMap throws UnsupportedOperationException), and a null value throws
     * NullPointerException.
     */
    protected void convertToGetRequestSupport(Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            entry.setValue(Base64Utils.encode(entry.getValue().toString()));
        }
    }

    /**
     * Same as getHeaderParams, plus refresh_token. With no stored access token, both headers are
     * left out and the map is empty.
     */
    public Map<String, Object> getAllHeaderParams() {
        Map<String, Object> headerParams = new HashMap<>();
        SharedPrefManager sharedPrefManager = SharedPrefFactory
                .getSessionSharedPrefManager(mContext);
        String accessToken = sharedPrefManager.getString("access_token");
        if (accessToken != null) {
            // For example, a stored token abc gives "Bearer abc".
            headerParams.put("Authorization", "Bearer " + accessToken);
            headerParams.put("refresh_token", sharedPrefManager.getString("refresh_token"));
        }
        return headerParams;
    }

    public Map<String, Object> getHeaderParams() {
        Map<String, Object> headerParams = new HashMap<>();
        SharedPrefManager session = SharedPrefFactory
                .getSessionSharedPrefManager(mContext);
        String accessToken = session.getString("access_token");
        if (accessToken != null) {
            headerParams.put("Authorization",
                    "Bearer " + accessToken);
        }
        return headerParams;
    }

    public T setErrorListener(ErrorListener errorListener) {
        mErrorListener = errorListener;
        return (T) this;
    }

    public <E> T setResponseListener(ResponseListener<E> responseListener) {
        mResponseListener = responseListener;
        return (T) this;
    }

    /**
     * UI defaults: progress and error dialogs are on. Callers turn them off by chaining, as
     * getContactAsync does with setShowProgressDialog(false).
     */
    public WebRequestBuilder getAsyncRequestBuilder(String url) {
        return new WebRequestBuilder(mContext, url).setNetworkStack(AndroidNetworkingStack.class)
                .setHeader(getHeaderParams())
                .setShowProgressDialog(true)
                .setShowErrorDialog(true)
                .setHandleError(true)
                .setDebug(false);
    }

    /**
     * For blocking calls no dialogs are shown, while error handling stays on.
     */
    public WebRequestBuilder getSyncRequestBuilder(String url) {
        return new WebRequestBuilder(mContext, url).setNetworkStack(AndroidNetworkingStack.class)
                .setHeader(getHeaderParams())
                .setShowProgressDialog(false)
                .setShowErrorDialog(false)
                .setHandleError(true)
                .setDebug(false);
    }

    /**
     * When no type is named, replies parse as BaseEntity.
     */
    protected void getAsObjectAsync(WebRequestBuilder webRequestBuilder) {
        getAsObjectAsync(webRequestBuilder, BaseEntity.class);
    }

    /**
     * The task is kept raw so the untyped listener fields can be attached. A listener that is null
     * at this point is skipped, and setting one later does not reach this task.
     */
    protected <E> Task<E> getAsObjectAsync(WebRequestBuilder webRequestBuilder, Class<E> clazz) {
        Task task = webRequestBuilder.build().getAsObjectAsync(clazz);
        if (mResponseListener != null) {
            task.addOnSuccessListener(mResponseListener);

        }
        if (mErrorListener != null) {
            task.addOnErrorListener(mErrorListener);
        }
        return task;
    }

}
