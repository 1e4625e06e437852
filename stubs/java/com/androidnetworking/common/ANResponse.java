/* Stand-in for Fast Android Networking's response (not served): a result or an ANError. */
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

/**
 * Unlike the library's class, no getResult() exists, and no T is ever held.
 */
public class ANResponse<T> {
    private final Response mOkHttpResponse;
    private final ANError mError;

    ANResponse(Response okHttpResponse) {
        mOkHttpResponse = okHttpResponse;
        mError = null;
    }

    ANResponse(ANError error) {
        mOkHttpResponse = error.getResponse();
        mError = error;
    }

    public boolean isSuccess() {
        return mError == null;
    }

    public Response getOkHttpResponse() {
        return mOkHttpResponse;
    }

    public ANError getError() {
        return mError;
    }
}
