/*
 * Adapts the AndroidNetworking library to INetworkStack: it builds an ANRequest from the
 * WebRequestBuilder on each call and converts the library's OkHttp response or ANError into a
 * NetworkStackResponse with a String result. getAsync passes this object as the library callback.
 * onResponse or onError then forward the converted result to the listener set through
 * setResponseListener, with status SUCCESS or HTTP_ERROR. getSync runs the request blocking and
 * converts the outcome directly. Because the request is rebuilt from the builder on every call,
 * header or parameter changes made to the builder apply to the next call.
 */
package com.torvevex.networklib.stack;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;
import com.torvevex.networklib.constants.NetworkError;
import com.torvevex.networklib.constants.ResponseStatus;
import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.networklib.listener.IWebResponseListener;
import com.torvevex.networklib.model.NetworkStackResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AndroidNetworkingStack implements INetworkStack, OkHttpResponseAndStringRequestListener {

    /**
     * Null until setResponseListener is called; while it is null, async results are dropped.
     */
    private IWebResponseListener mResponseListener;
    private WebRequestBuilder mWebRequestBuilder;

    /**
     * Constructor accessed by reflection
     * @param webRequestBuilder
     */
    public AndroidNetworkingStack(WebRequestBuilder webRequestBuilder) {
        // Keeps a reference to the builder, so its current headers and parameters are read each
        // time a request is built.
        mWebRequestBuilder = webRequestBuilder;
    }

    @Override
    public void setResponseListener(IWebResponseListener listener) {
        mResponseListener = listener;
    }

    @Override
    public void getAsync() {
        // The library reads the body as a string and calls onResponse or onError on this object.
        getANRRequest().getAsOkHttpResponseAndString(this);
    }

    @Override
    public NetworkStackResponse<String> getSync() {
        // Blocks until the request finishes; an HTTP error status comes back as a failed response
        // rather than as an exception.
        ANResponse<Response> anResponse = getANRRequest().executeForOkHttpResponse();
        NetworkStackResponse<String> response;

        if (anResponse.isSuccess()) {
            response = getSuccessResponse(anResponse.getOkHttpResponse());
        } else {
            response = getErrorResponse(anResponse.getError());
        }

        return response;
    }

    /**
     * Returns post, get, multipart request as per the selected option
     *
     * @return ANRequest as per the call category
     */
    private ANRequest getANRRequest() {
        ANRequest anRequest;
        // GET and MULTI_PART get their own builders; every other method, including PUT and DELETE,
        // goes through the body builder.
        if (mWebRequestBuilder.getRequestMethod() == WebRequestBuilder.RequestMethod.GET) {
            anRequest = getGetANRRequest();
        } else if (mWebRequestBuilder.getRequestMethod() == WebRequestBuilder.RequestMethod.MULTI_PART) {
            anRequest = getMultiPartANRRequest();
        } else {
            anRequest = getPostANRRequest();
        }
        return anRequest;
    }

    /**
     * Returns ANR request that will use for POST, PUT and DELETE
     *
     * @return ANRequest with body
     */
    private ANRequest getPostANRRequest() {
        // Request builder
        ANRequest.PostRequestBuilder builder;
        // PUT and DELETE are picked here; any remaining method is sent as POST.
        if (mWebRequestBuilder.getRequestMethod() == WebRequestBuilder.RequestMethod.PUT) {
            builder = AndroidNetworking.put(mWebRequestBuilder.getUrl());
        } else if (mWebRequestBuilder.getRequestMethod() == WebRequestBuilder.RequestMethod.DELETE) {
            builder = AndroidNetworking.delete(mWebRequestBuilder.getUrl());
        } else {
            builder = AndroidNetworking.post(mWebRequestBuilder.getUrl());
        }

        // getMapParam needs a non-null header map with non-null values, because it iterates the
        // map and calls toString on each value.
        builder.addHeaders(getMapParam(mWebRequestBuilder.getHeader()));


        // Only one body is attached, in this order: JSON, then a non-empty parameter map as form
        // fields, then a raw string; with JSON and parameters both set, only the JSON is sent.
        if (mWebRequestBuilder.getRequestJSON() != null) { // set request json
            builder.addJSONObjectBody(mWebRequestBuilder.getRequestJSON());
        } else if (mWebRequestBuilder.getRequestParams() != null && !mWebRequestBuilder.getRequestParams().isEmpty()) {
            builder.addBodyParameter(getMapParam(mWebRequestBuilder.getRequestParams()));
        } else if (mWebRequestBuilder.getRequestBody() != null) {
            builder.addStringBody(mWebRequestBuilder.getRequestBody());
        }

        // Can be set from client later
        if(mWebRequestBuilder.getHeader() != null && mWebRequestBuilder.getHeader().containsKey("Content-Type")) {
            // A Content-Type header value is also passed to setContentType, using its toString
            // form.
            builder.setContentType(mWebRequestBuilder.getHeader().get("Content-Type").toString());
        }

        // Listener
        builder.setTag(this);
        return builder.build();
    }

    /**
     * Returns ANR request that will use for multipart
     *
     * @return ANRequest uploading multipart
     */
    public ANRequest getMultiPartANRRequest() {
        ANRequest.MultiPartBuilder builder = AndroidNetworking.upload(mWebRequestBuilder.getUrl())
                .addHeaders(getMapParam(mWebRequestBuilder.getHeader()));

        // Parameters become multipart form parts; an empty map adds none.
        if (mWebRequestBuilder.getRequestParams() != null) {
            builder.addMultipartParameter(getMapParam(mWebRequestBuilder.getRequestParams()));
        }

        if (mWebRequestBuilder.getMultipartFile() != null) {
            builder.addMultipartFile(mWebRequestBuilder.getMultipartFile());
        }

        // Can be set from client later
        if(mWebRequestBuilder.getHeader() != null && mWebRequestBuilder.getHeader().containsKey("Content-Type")) {
            builder.setContentType(mWebRequestBuilder.getHeader().get("Content-Type").toString());
        }

        // Listener
        builder.setTag(this);
        return builder.build();
    }

    /**
     * Returns ANR request that will use for GET
     *
     * @return ANRequest
     */
    private ANRequest getGetANRRequest() {
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(mWebRequestBuilder.getUrl())
                .addHeaders(getMapParam(mWebRequestBuilder.getHeader()));

        if(mWebRequestBuilder.getRequestParams() != null) {
            // For GET the parameters become query-string entries, so {page=2} adds page=2 to the
            // URL.
            builder.addQueryParameter(getMapParam(mWebRequestBuilder.getRequestParams()));
        }

        // Listener
        builder.setTag(this);
        return builder.build();
    }

    /**
     * Response from network as okhttp response and string
     *
     * @param response okhttp response
     * @param result result as string
     */
    @Override
    public void onResponse(Response response, String result) {
        // Network response
        if (mResponseListener != null) {
            // Async success: the string the library already read becomes the result, with status
            // SUCCESS.
            mResponseListener.onResponse(ResponseStatus.SUCCESS, getSuccessResponse(response, result));
        }
    }

    /**
     * Error from the network side
     *
     * @param error
     */
    @Override
    public void onError(ANError error) {
        if (mResponseListener != null) {
            // Every ANError, including a connection failure, arrives with status HTTP_ERROR; the
            // response's own error field tells them apart.
            mResponseListener.onResponse(ResponseStatus.HTTP_ERROR, getErrorResponse(error));
        }
    }

    /**
     * Success response
     *
     * @param response
     * @return
     */
    private NetworkStackResponse<String> getSuccessResponse(Response response) {
        NetworkStackResponse<String> successResponse = new NetworkStackResponse<>();
        successResponse.setSuccess(true);
        // Status is set before the body is read, so a failed read still reports the HTTP code.
        successResponse.setStatus(response.code());
        try {
            // The sync path reads the body itself, and closes it. An IOException marks the
            // response failed with CONNECTION_ERROR.
            successResponse.setResult(response.body().source().readUtf8());
        } catch (IOException e) {
            e.printStackTrace();
            successResponse.setSuccess(false);
            successResponse.setError(NetworkError.CONNECTION_ERROR);
        } finally {
            response.body().close();
        }
        // Headers come from the Response, not from the closed body, and are set even when the read
        // failed; toMultimap keeps repeated headers as lists.
        successResponse.setHeaders(response.headers().toMultimap());
        return successResponse;
    }

    /**
     * Success response
     *
     * @param response
     * @param result
     * @return
     */
    private NetworkStackResponse<String> getSuccessResponse(Response response, String result) {
        NetworkStackResponse<String> successResponse = new NetworkStackResponse<>();
        successResponse.setSuccess(true);
        successResponse.setStatus(response.code());
        // The async path receives the body already read as a string by the library, so nothing is
        // closed here.
        successResponse.setResult(result);
        successResponse.setHeaders(response.headers().toMultimap());

        return successResponse;
    }

    /**
     * Error response
     *
     * @param error
     * @return
     */
    private NetworkStackResponse<String> getErrorResponse(ANError error) {
        NetworkStackResponse<String> errorResponse = new NetworkStackResponse<>();
        errorResponse.setSuccess(false);

        // A non-zero error code means the server answered with an error status, and its body
        // becomes the result; a 404, for example, gives status 404, the error body and HTTP_ERROR.
        if (error.getErrorCode() != 0) { // HTTP error
            errorResponse.setStatus(error.getErrorCode());
            errorResponse.setResult(error.getErrorBody());
            errorResponse.setError(NetworkError.HTTP_ERROR);

        } else { // Client & other errors
            // Without an HTTP code, the library's error detail string is both the result and the
            // key for the error type; unmatched details map to UNKNOWN_ERROR.
            errorResponse.setResult(error.getErrorDetail());
            switch (error.getErrorDetail()) {
                case "connectionError":
                    errorResponse.setError(NetworkError.CONNECTION_ERROR);
                    break;
                case "parseError":
                    errorResponse.setError(NetworkError.INVALID_JSON_ERROR);
                    break;
                default:
                    errorResponse.setError(NetworkError.UNKNOWN_ERROR);
            }
        }

        // Headers are set only when the error carries a response; otherwise they stay unset.
        if(error.getResponse() != null) {
            errorResponse.setHeaders(error.getResponse().headers().toMultimap());
        }

        return errorResponse;
    }

    /**
     * Generic type request param converted to string params (Required in Android networking)
     *
     * @param paramsObj
     * @return
     */
    private Map<String, String> getMapParam(Map<String, Object> paramsObj) {
        // Builds a new map and leaves the input untouched; each value goes through toString, so
        // {"count": 3} becomes {"count": "3"}.
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : paramsObj.entrySet()) {
            params.put(entry.getKey(), entry.getValue().toString());
        }
        return params;
    }
}
