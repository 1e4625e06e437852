/*
 * Collects every setting of one request in plain fields. Setters store a value and return the
 * builder so calls chain, getters hand the values back, and build() passes this same builder
 * object to a new WebRequestExecutor. Nothing is validated or combined here; only getRequestJSON
 * converts its value on the way out. The context and URL come from the constructor and have no
 * setters.
 */
package com.torvevex.networklib.handler;

import android.content.Context;
import android.view.View;

import com.torvevex.networklib.listener.IErrorDialogClickListener;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * Describes one request: where it goes, how it is sent and how its outcome is shown. Setters
 * chain; build() gives the executor that runs it.
 */
public class WebRequestBuilder {

    /**
     * How the request is sent; MULTI_PART is listed beside the four HTTP verbs.
     */
    public enum RequestMethod {
        GET, POST, PUT, DELETE, MULTI_PART
    }

    private Context mContext;
    private String mUrl;
    private Class mNetworkStack;
    private Map<String, Object> mHeader;
    private boolean mShowProgressDialog;
    private boolean mShowErrorDialog;
    private boolean mHandleError;
    private boolean mDebug;
    private Map<String, Object> mRequestJSON;
    private Map<String, Object> mRequestParams;
    private Map<String, File> mMultipartFile;
    private String mRequestBody;
    /**
     * GET unless setRequestMethod picks another; every other field starts as null or false.
     */
    private RequestMethod mRequestMethod = RequestMethod.GET;
    private String mTag;
    private String mProgressMessage;
    private IErrorDialogClickListener mErrorDialogClickListener;
    private View mProgressView;

    /**
     * Only the context and URL are required; every other setting keeps its default until its
     * setter is called.
     */
    public WebRequestBuilder(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    /**
     * Each call creates a new executor over the same builder, so several executors built from one
     * builder share its settings.
     */
    public WebRequestExecutor build() {
        return new WebRequestExecutor(this);
    }

    public WebRequestBuilder setNetworkStack(Class networkStack) {
        mNetworkStack = networkStack;
        return this;
    }

    /**
     * The caller's map is kept, not copied, so later changes to it are what getHeader returns.
     */
    public WebRequestBuilder setHeader(Map<String, Object> header) {
        mHeader = header;
        return this;
    }

    public WebRequestBuilder setShowProgressDialog(boolean showProgressDialog) {
        mShowProgressDialog = showProgressDialog;
        return this;
    }

    public WebRequestBuilder setShowErrorDialog(boolean showErrorDialog) {
        mShowErrorDialog = showErrorDialog;
        return this;
    }

    public WebRequestBuilder setHandleError(boolean handleError) {
        mHandleError = handleError;
        return this;
    }

    public WebRequestBuilder setDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    /**
     * Stored as a map; getRequestJSON turns it into a JSONObject on each call.
     */
    public WebRequestBuilder setRequestJSON(Map<String, Object> requestJSON) {
        mRequestJSON = requestJSON;
        return this;
    }

    public WebRequestBuilder setRequestParams(Map<String, Object> requestParams) {
        mRequestParams = requestParams;
        return this;
    }

    public WebRequestBuilder setMultipartFile(Map<String, File> multipartFile) {
        mMultipartFile = multipartFile;
        return this;
    }

    public WebRequestBuilder setRequestMethod(RequestMethod requestMethod) {
        mRequestMethod = requestMethod;
        return this;
    }

    public WebRequestBuilder setTag(String tag) {
        mTag = tag;
        return this;
    }

    public WebRequestBuilder setErrorDialogClickListener(IErrorDialogClickListener errorDialogClickListener) {
        mErrorDialogClickListener = errorDialogClickListener;
        return this;
    }

    /**
     * Kept as given; the builder does not show, hide or inspect the view.
     */
    public WebRequestBuilder setProgressView(View progressView) {
        mProgressView = progressView;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public String getUrl() {
        return mUrl;
    }

    public Class getNetworkStack() {
        return mNetworkStack;
    }

    public Map<String, Object> getHeader() {
        return mHeader;
    }

    public boolean isShowProgressDialog() {
        return mShowProgressDialog;
    }

    public boolean isShowErrorDialog() {
        return mShowErrorDialog;
    }

    public boolean isHandleError() {
        return mHandleError;
    }

    public boolean isDebug() {
        return mDebug;
    }

    /**
     * The JSON map as a JSONObject, or null when none was set.
     */
    public JSONObject getRequestJSON() {
        // new JSONObject(Map) copies the top-level entries, so each call gives a fresh object that
        // later changes to the stored map do not reach.
        return mRequestJSON == null ? null : new JSONObject(mRequestJSON);
    }

    public Map<String, Object> getRequestParams() {
        return mRequestParams;
    }

    public Map<String, File> getMultipartFile() {
        return mMultipartFile;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    public RequestMethod getRequestMethod() {
        return mRequestMethod;
    }

    public String getProgressMessage() {
        return mProgressMessage;
    }

    public IErrorDialogClickListener getErrorDialogClickListener() {
        return mErrorDialogClickListener;
    }

    public View getProgressView() {
        return mProgressView;
    }

    @Override
    public String toString() {
        // Lists only the URL, method, header, JSON map, params and tag; files, flags, body,
        // context and listener are left out.
        return "WebRequestBuilder{" +
                "url='" + mUrl + '\'' +
                ", requestMethod=" + mRequestMethod +
                ", header=" + mHeader +
                ", requestJSON=" + mRequestJSON +
                ", requestParams=" + mRequestParams +
                ", tag='" + mTag + '\'' +
                '}';
    }
}
