/*
 * Runs one web request described by a WebRequestBuilder through a network stack created by
 * reflection, either blocking or with a callback, and turns the raw string body into a String,
 * JSONObject, JSONArray or mapped object. Blocking getters call getAsString and pass its result
 * through getResponse, which parses, runs the optional response handler and throws
 * ResponseParsingException on any failure. Async getters first store a typed Task in mTask (and
 * mResponseClass for objects), then getStringAsync starts the stack, which calls back onResponse.
 * That path may refresh a token and retry before publishTaskResponse picks the parse target from
 * the task's class. mTask and mResponseClass are read only when the callback arrives, so they must
 * stay unchanged until then.
 */
package com.torvevex.networklib.handler;

import android.os.Handler;
import android.util.Log;

import com.torvevex.networklib.NetworkController;
import com.torvevex.networklib.constants.NetworkError;
import com.torvevex.networklib.constants.ResponseStatus;
import com.torvevex.networklib.entity.BaseEntity;
import com.torvevex.networklib.exception.ResponseParsingException;
import com.torvevex.networklib.json.JSONFactory;
import com.torvevex.networklib.listener.IWebResponseListener;
import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.networklib.stack.INetworkStack;
import com.torvevex.networklib.task.JSONArrayTask;
import com.torvevex.networklib.task.JSONObjectTask;
import com.torvevex.networklib.task.ObjectTask;
import com.torvevex.networklib.task.StringTask;
import com.torvevex.networklib.task.Task;
import com.torvevex.networklib.utils.NetworkUtils;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of {@link IWebRequestExecutor} that allows executing the requests
 */
public class WebRequestExecutor implements IWebRequestExecutor, IWebResponseListener {

    private static final String TAG = "WebRequestExecutor";
    /**
     * Replaced by newNetworkStackInstance; the executor registers itself as the stack's listener,
     * so async results arrive in onResponse.
     */
    private INetworkStack mNetworkStack;
    private WebRequestBuilder mWebRequestBuilder;
    private NetworkController mNetworkController;
    private BaseWebResponseHandler mWebResponseHandler;
    /**
     * Set by each async getter before the request starts; its concrete class decides the parse
     * target in publishTaskResponse, and null is treated as String.
     */
    private Task mTask;
    /**
     * Read only when mTask is an ObjectTask, where it is the class handed to the JSON factory.
     */
    private Class mResponseClass;

    public WebRequestExecutor(WebRequestBuilder webRequestBuilder) {
        mWebRequestBuilder = webRequestBuilder;
        mNetworkController = NetworkController.getInstance();
        newNetworkStackInstance();

        // Initialize web response handler
        try {
            // The handler class comes from the controller and is created through its no-argument
            // constructor; if that fails, the exception is only printed and the field stays null.
            mWebResponseHandler = mNetworkController.getWebResponseHandler().newInstance();
            mWebResponseHandler.setWebRequestBuilder(webRequestBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates new instance of network stack when required
     */
    private void newNetworkStackInstance() {
        try {
            // The stack class needs a public constructor taking a WebRequestBuilder, since
            // getConstructor finds only public ones; if lookup or construction fails, the
            // exception is printed and mNetworkStack keeps its previous value.
            mNetworkStack = (INetworkStack) mWebRequestBuilder.getNetworkStack() // get stack
                    .getConstructor(WebRequestBuilder.class) // provide parameter
                    .newInstance(mWebRequestBuilder); // assign parameter & create instance

            // Set response listener
            mNetworkStack.setResponseListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ==================================================================================
    // JSONObject
    // ==================================================================================
    @Override
    public Task<JSONObject> getAsJsonObjectAsync() {
        // The task must be in place before getStringAsync runs, because publishing reads mTask
        // when the result comes back; the other async getters follow the same order.
        mTask = new JSONObjectTask();
        getStringAsync();
        return mTask;
    }

    @Override
    public NetworkStackResponse<JSONObject> getAsJsonObject() throws ResponseParsingException {
        // Trace with no network: getAsString returns success=false with NO_NETWORK_ERROR without
        // throwing, then getResponse copies that, skips parsing and throws
        // ResponseParsingException carrying NO_NETWORK_ERROR.
        return getResponse(getAsString(), JSONObject.class);
    }

    // ==================================================================================
    // JSONArray
    // ==================================================================================

    @Override
    public Task<JSONArray> getAsJsonArrayAsync() {
        mTask = new JSONArrayTask();
        getStringAsync();
        return mTask;
    }

    @Override
    public NetworkStackResponse<JSONArray> getAsJsonArray() throws ResponseParsingException {
        return getResponse(getAsString(), JSONArray.class);
    }

    // ==================================================================================
    // Object
    // ==================================================================================

    @Override
    public Task<BaseEntity> getAsObjectAsync() {
        return getAsObjectAsync(BaseEntity.class);
    }

    @Override
    public <T> Task<T> getAsObjectAsync(Class<T> responseClass) {
        mTask = new ObjectTask<T>();
        // Kept in a field because parsing happens later in the callback, not in this call.
        mResponseClass = responseClass;
        getStringAsync();
        return mTask;
    }

    @Override
    public NetworkStackResponse<BaseEntity> getAsObject() throws ResponseParsingException {
        return getAsObject(BaseEntity.class);
    }

    @Override
    public <T> NetworkStackResponse<T> getAsObject(Class<T> responseClass) throws ResponseParsingException {
        return getResponse(getAsString(), responseClass);
    }

    // ==================================================================================
    // String
    // ==================================================================================

    @Override
    public Task<String> getAsStringAsync() {
        mTask = new StringTask();
        getStringAsync();
        return mTask;
    }

    /**
     * Gets request result as String
     */
    private void getStringAsync() {
        if (mWebRequestBuilder.isDebug()) {
            Log.d(TAG, mWebRequestBuilder.toString());
        }

        // No network available
        if (!NetworkUtils.isNetworkAvailable(mWebRequestBuilder.getContext())) {
            // As of now onResponse required to maintain the execution
            new Handler().postDelayed(() -> {
                // Posted through a Handler on the calling thread's Looper, so the caller needs a
                // Looper and this runs after the async getter has returned its Task; SERVER_ERROR
                // only reaches the debug log, while the failure itself comes from the
                // NO_NETWORK_ERROR response.
                onResponse(ResponseStatus.SERVER_ERROR, getNetworkErrorResponse());
            }, 250);
        } else {
            // The dialog is hidden again in onResponse when the stack calls back.
            mWebResponseHandler.showProgressDialog();
            mNetworkStack.getAsync();
        }
    }

    @Override
    public NetworkStackResponse<String> getAsString() throws ResponseParsingException {
        if (mWebRequestBuilder.isDebug()) {
            Log.d(TAG, mWebRequestBuilder.toString());
        }

        // The two failure paths differ: with no network this returns a failed response without
        // throwing, while a failed stack response goes through getResponse and throws
        // ResponseParsingException.
        NetworkStackResponse<String> response;
        // No network available
        if (!NetworkUtils.isNetworkAvailable(mWebRequestBuilder.getContext())) {
            response = new NetworkStackResponse<>();
            response.setSuccess(false);
            response.setError(NetworkError.NO_NETWORK_ERROR);
        } else {
            // Network operation
            response = mNetworkStack.getSync();
            if (mWebRequestBuilder.isDebug()) {
                Log.d(TAG, "Response:" + response.toString());
            }
            // The String parse keeps the body as is, but it still runs the String response handler
            // when error handling is on and throws on any failure.
            response = getResponse(response, String.class);
        }

        return response;
    }

    // ==================================================================================
    // Response Handling
    // ==================================================================================

    @Override
    public void onResponse(ResponseStatus status, Object object) {
        if (mWebRequestBuilder.isDebug()) {
            if (object != null) {
                Log.d(TAG, "Status:" + status.name() + "\nResponse:" + object.toString());
            } else {
                Log.d(TAG, "Status:" + status.name() + "\nResponse:" + null);
            }
        }

        mWebResponseHandler.hideProgressDialog();
        // The callback object must be a NetworkStackResponse carrying a String result; both the
        // stack and the no-network path pass one.
        NetworkStackResponse<String> response = (NetworkStackResponse<String>) object;

        // Check token expiration only when refresh token supported
        if (mNetworkController.isRefreshTokenSupported()
                && mNetworkController.getRefreshTokenManager().isTokenRefreshRequired(response)) {
            // The refresh manager decides from the raw response whether the token expired;
            // publishing then waits until the refresh finishes.
            handleTokenExpiry(response);
        } else {
            publishTaskResponse(response);
        }
    }

    /**
     * Publish response to the appropriate task
     * @param response
     */
    private void publishTaskResponse(NetworkStackResponse<String> response) {
        // A null task also takes the String branch; a Task of any other class publishes nothing.
        if (mTask == null || mTask instanceof StringTask) {
            publishResponse(response, String.class); // String
        } else if (mTask instanceof ObjectTask) {
            publishResponse(response, mResponseClass); // Object
        } else if (mTask instanceof JSONObjectTask) {
            publishResponse(response, JSONObject.class); // JSONObject
        } else if (mTask instanceof JSONArrayTask) {
            publishResponse(response, JSONArray.class); // JSONArray
        }
    }

    /**
     * Handles the token expiration
     * @param response
     */
    private void handleTokenExpiry(final NetworkStackResponse<String> response) {
        // The listener is set on the controller's refresh manager just before refreshAsync, so its
        // callback is tied to this executor's request.
        mNetworkController.getRefreshTokenManager().setRefreshTokenResponseListener((isSuccess, headers) -> {
            if (isSuccess) {
                Map<String, Object> currHeader = mWebRequestBuilder.getHeader();
                if (currHeader == null) {
                    currHeader = new HashMap<>();
                }
                // Returned headers are merged over the existing ones, so a header with the same
                // name replaces the old value.
                currHeader.putAll(headers);
                mWebRequestBuilder.setHeader(currHeader);
                // A fresh stack bound to the updated builder is created and the same request is
                // sent again; mTask is untouched, so the retried result reaches the original task
                // through onResponse, where the expiry check runs again.
                newNetworkStackInstance();
                getStringAsync();
            } else {
                // Publish the actual response
                publishTaskResponse(response);
            }
        }).refreshAsync(mWebRequestBuilder.getContext());
    }

    /**
     * Publishes the response to the appropriate handler
     *
     * @param response
     * @param responseClass
     */
    private void publishResponse(NetworkStackResponse<String> response,  Class responseClass) {
        try {
            // getResponse throws on every failure, so a returned object is a success and its
            // parsed result is published.
            NetworkStackResponse responseObj = getResponse(response, responseClass);

            if (responseObj.isSuccess()) {
                mTask.publishResult(responseObj.getResult());
            } else {
                mTask.publishError(responseObj);
            }
        } catch (ResponseParsingException e) {
            e.printStackTrace();
            // The exception carries the raw string response with its error updated by getResponse,
            // so the task receives the server body and the final error code.
            mTask.publishError(e.getNetworkStackResponse());
        }
    }

    /**
     * Creates network stack response for network error
     *
     * @return network stack response
     */
    private NetworkStackResponse getNetworkErrorResponse() {
        // Same failure shape as the blocking no-network branch of getAsString.
        NetworkStackResponse response = new NetworkStackResponse<>();
        response.setError(NetworkError.NO_NETWORK_ERROR);
        response.setSuccess(false);
        return response;
    }

    /**
     * Creates new {@link NetworkStackResponse} by parsing response as per the response class type
     *
     * @param response {@link NetworkStackResponse} network stack response
     * @param responseClass {@link Class} response class type for conversion
     * @param <T> expected return type
     * @return {@link NetworkStackResponse} response as per the response class
     */
    private <T> NetworkStackResponse<T> getResponse(NetworkStackResponse<String> response,
                                                    Class<T> responseClass) throws ResponseParsingException {
        // Error, success, status and headers are copied first; the result is set only when parsing
        // succeeds.
        NetworkStackResponse<T> parsedObject = new NetworkStackResponse<>();
        parsedObject.setError(response.getError());
        parsedObject.setSuccess(response.isSuccess());
        parsedObject.setStatus(response.getStatus());
        parsedObject.setHeaders(response.getHeaders());

        try {
            // Parse only when result is available & no error
            if (response.isSuccess()) {
                if (responseClass == JSONObject.class) { // JSONObject
                    // Parsing runs only on a successful response; a failed one keeps a null result
                    // and goes straight to the failure step below.
                    parsedObject.setResult((T) new JSONObject(response.getResult()));
                } else if (responseClass == JSONArray.class) { // JSONArray
                    parsedObject.setResult((T) new JSONArray(response.getResult()));
                } else if (responseClass == String.class) { // String
                    parsedObject.setResult((T) response.getResult());
                } else { // when Object
                    // Any other class goes to the JSON factory; a Gson JsonParseException is
                    // caught below just like a JSONException.
                    parsedObject.setResult(JSONFactory.getInstance().fromJson(response.getResult(), responseClass));
                }
            }
        } catch (JSONException | JsonParseException exception) {
            exception.printStackTrace();
            // A body that fails to parse becomes INVALID_JSON_ERROR, for example a plain-text
            // success body requested as JSONObject.
            parsedObject.setSuccess(false);
            parsedObject.setError(NetworkError.INVALID_JSON_ERROR);
        }

        // Stays true when handling is off or the response already failed, so the handler only sees
        // parsed successful results.
        boolean handlingOk = true;
        if (mWebRequestBuilder.isHandleError() && parsedObject.isSuccess()) {
            if (responseClass == String.class) { // String
                handlingOk = mWebResponseHandler.handleStringResponse((String) parsedObject.getResult());
            } else if (responseClass == JSONObject.class) { // JSONObject
                handlingOk = mWebResponseHandler.handleJSONObjectResponse((JSONObject) parsedObject.getResult());
            } else if (responseClass == JSONArray.class) { // JSONArray
                handlingOk = mWebResponseHandler.handleJSONArrayResponse((JSONArray) parsedObject.getResult());
            } else { // Object
                // Object results, including BaseEntity, go to the generic object check.
                handlingOk = mWebResponseHandler.handleObjectResponse(parsedObject.getResult());
            }
        }

        // A handler returning false turns a parsed success into RESPONSE_HANDLING_ERROR.
        if (!handlingOk) {
            parsedObject.setSuccess(false);
            parsedObject.setError(NetworkError.RESPONSE_HANDLING_ERROR);
        }

        if (!parsedObject.isSuccess()) {
            // The failure is written back into the argument's raw response, which is then passed
            // to handleError and carried by the exception; parsedObject itself is discarded.
            response.setSuccess(parsedObject.isSuccess());
            response.setError(parsedObject.getError());
            if (mWebRequestBuilder.isHandleError()) {
                mWebResponseHandler.handleError(response);
            }
            // Every failure ends here, so callers of getResponse never receive an unsuccessful
            // result.
            throw new ResponseParsingException(response);
        }

        return parsedObject;
    }
}
