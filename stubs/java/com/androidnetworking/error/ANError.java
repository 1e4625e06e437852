/* Stand-in for Fast Android Networking's error (not served): an HTTP error answer, or a failure with no answer. */
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {
    private int errorCode;
    private String errorBody;
    private String errorDetail;
    private Response response;

    /** The server answered with an error status; the code is that status. */
    public ANError(Response response, String errorBody) {
        this.response = response;
        this.errorCode = response.code();
        this.errorBody = errorBody;
        this.errorDetail = "responseFromServerError";
    }

    /** No answer came: error code 0 and detail "connectionError". */
    public ANError(Throwable throwable) {
        super(throwable);
        this.errorDetail = "connectionError";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public Response getResponse() {
        return response;
    }
}
