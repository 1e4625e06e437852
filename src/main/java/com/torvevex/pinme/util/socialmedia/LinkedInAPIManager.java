/*
 * Runs an OAuth 2.0 authorization-code sign-in inside a WebView and reports the member's public
 * profile URL. The Builder gathers the app key, host, optional secret and scope, callback URL and
 * listener. connect() prepares the WebView, makes a random state value and loads the authorization
 * page. The WebViewClient watches each finished page for the callback URL carrying a code and the
 * same state, then starts GetAccessToken. That task posts the code to the token endpoint, calls
 * the profile endpoint with the returned bearer token, and passes the profile URL or an error
 * constant to the listener.
 */
package com.torvevex.pinme.util.socialmedia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.networklib.json.JSONFactory;
import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.networklib.stack.AndroidNetworkingStack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class LinkedInAPIManager {
    private static final String TAG = "LinkedInAPIManager";
    private static final String ACCESS_DENIED = "ACCESS_DENIED";
    private static final String GET_TOKEN_ERROR = "GET_TOKEN_ERROR";

    private final String mAuthorizeURL;
    private final String mScope;
    private final String mGetTokenURL;
    private final String mAppKey;

    private final String mCallbackURL;
    private final String mClientSecretKey;
    private String mState;
    private ProgressDialog mProgressDialog;
    private OAuthConnectionListener mOAuthConnectionListener;
    private Activity mActivity;
    private WebView mWebView;
    private View mProgressBar;

    /**
     * Collects settings before construction. Scope and secret may stay null; the requests below
     * then leave those fields out.
     */
    public static class Builder {
        private Activity activity;
        private String appKey;
        private String scope;
        private String secretKey;
        private String hostURL;
        private String callbackURL = "http://localhost";
        private OAuthConnectionListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setHostURL(String hostURL) {
            this.hostURL = hostURL;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder setListener(OAuthConnectionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder setCallbackURL(String callbackURL) {
            this.callbackURL = callbackURL;
            return this;
        }

        /**
         * The listener is set after the constructor runs, so it is in place before connect() can
         * load any page that calls it.
         */
        public LinkedInAPIManager build() {
            LinkedInAPIManager linkedInAPIManager = new LinkedInAPIManager(activity, appKey, hostURL, secretKey, scope,
                    callbackURL);
            linkedInAPIManager.mOAuthConnectionListener = listener;
            return linkedInAPIManager;
        }
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private LinkedInAPIManager(Activity activity, String appKey, String hostURL, String secretKey, String scope,
                               String callbackURL) {
        this.mActivity = activity;

        mAppKey = appKey;
        mScope = scope;
        mClientSecretKey = secretKey;
        mCallbackURL = callbackURL;

        // Both endpoints are the host with a fixed path appended, so a host given with a trailing
        // "/" ends up with a double slash before "oauth".
        mGetTokenURL = hostURL + "/oauth/v2/accessToken";
        mAuthorizeURL = hostURL + "/oauth/v2/authorization";
    }

    /**
     * Must run before any callback or task work, because it sets the progress bar, the state and
     * the progress dialog that those later steps use without null checks.
     */
    public void connect(WebView webView, View progressBar) {
        mProgressBar = progressBar;
        mWebView = webView;
        // Deleting the WebView's stored databases and, further down, all cookies keeps an earlier
        // sign-in or saved form data from carrying over into this one.
        mActivity.deleteDatabase("webview.db");
        mActivity.deleteDatabase("webviewCache.db");
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        // A nonnegative random number of up to 130 bits written in base 32, so at most 26
        // characters (130 / 5). The same value must come back in the callback's state parameter,
        // or the code is ignored.
        mState = new BigInteger(130, new SecureRandom()).toString(32);

        String authorizeUrl;
        // The scope parameter is added only when a scope was set. Only the callback URL is
        // URL-encoded, because it is itself a URL placed inside a query string.
        if (mScope != null) {
            authorizeUrl = String.format(mAuthorizeURL +
                            "?response_type=code&client_id=%s&redirect_uri=%s&state=%s&scope=%s",
                    mAppKey, URLEncoder.encode(mCallbackURL), mState, mScope);
        } else {
            authorizeUrl = String.format(mAuthorizeURL +
                    "?response_type=code&client_id=%s&redirect_uri=%s&state=%s", mAppKey,
                    URLEncoder.encode(mCallbackURL), mState);
        }

        clearCookies(mActivity);

        mWebView.loadUrl(authorizeUrl);

        // Created here but shown only when GetAccessToken starts.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage("Please wait...");
    }


    /**
     * Handles page events for the sign-in WebView only; the token exchange starts from here.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs on every page start, so form data, cache and history from the sign-in pages are
            // not kept.
            view.getSettings().setSaveFormData(false);
            view.clearCache(true);
            view.clearHistory();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // All three checks must pass. A callback that carries no code, or a different or
            // missing state, falls through. Unless it also contains the access-denied error,
            // nothing further happens.
            if (url.startsWith(mCallbackURL) && url.contains("code=")
                    && mState != null && mState.equals(Uri.parse(url).getQueryParameter("state"))) {
                Uri uri = Uri.parse(url);
                String authorizationToken = uri.getQueryParameter("code");
                // Swaps the WebView for the progress bar while the token exchange runs.
                mWebView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                new GetAccessToken().execute(authorizationToken);
            } else if (url.contains("error=access_denied")) {
                Log.d(TAG, "ACCESS_DENIED_HERE");
                mOAuthConnectionListener.onError(ACCESS_DENIED);
            }
        }
    };

    private static void clearCookies(Context context) {
        // API 22 and later clear cookies and flush them to storage directly. Older versions need
        // the CookieSyncManager start, remove, stop and sync sequence for the removal to be
        // written out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();

        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Takes the authorization code as its single parameter and yields the public profile URL, or
     * null on any failure.
     */
    private class GetAccessToken extends AsyncTask<String, String, String> implements DialogInterface.OnCancelListener {

        private OAuthTokenEntity mOAuthTokenEntity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        /**
         * Blocks until the response arrives, so it is called only from doInBackground. It sends
         * the parameters as a form-encoded POST and asks for JSON back.
         */
        public NetworkStackResponse<String> getTokenInfoSync(Map<String, Object> requestParams) {

            Map<String, Object> requestHeader = new HashMap<>();
            requestHeader.put(OAuthJsonField.CONTENT_TYPE, "application/x-www-form-urlencoded");
            requestHeader.put(OAuthJsonField.MIME_ACCEPT, "application/json");
            WebRequestBuilder requestBuilder = new WebRequestBuilder(mActivity, mGetTokenURL).setRequestMethod(WebRequestBuilder.RequestMethod.POST).setNetworkStack(AndroidNetworkingStack.class).setHeader(requestHeader).setRequestParams(requestParams).setHandleError(false).setDebug(true);
            return new AndroidNetworkingStack(requestBuilder).getSync();

        }

        /**
         * Also blocking. The access token goes in a Bearer Authorization header, and the request
         * asks for the id and public profile URL fields only, as JSON.
         */
        public NetworkStackResponse<String> getProfileInfoSync(OAuthTokenEntity oAuthTokenEntity) {

            Map<String, Object> requestHeader = new HashMap<>();
            requestHeader.put(OAuthJsonField.AUTHORIZATION, "Bearer " + oAuthTokenEntity.getAccessToken());
            String PROFILE_URL_SHORT = "https://api.linkedin.com/v1/people/~:(id,public-profile-url)?format=json";
            WebRequestBuilder requestBuilder = new WebRequestBuilder(mActivity, PROFILE_URL_SHORT)
                    .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                    .setNetworkStack(AndroidNetworkingStack.class)
                    .setHeader(requestHeader).setHandleError(false).setDebug(true);
            return new AndroidNetworkingStack(requestBuilder).getSync();

        }

        /**
         * A profile request is made only after the token request returns HTTP 200 with no error. A
         * failure at either step, a missing "publicProfileUrl" key or any thrown exception ends in
         * null.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                Map<String, Object> requestParams = new HashMap<>();
                requestParams.put(OAuthJsonField.GRANT_TYPE, "authorization_code");
                requestParams.put(OAuthJsonField.CODE, params[0]);
                requestParams.put(OAuthJsonField.REDIRECT_URI, mCallbackURL);
                requestParams.put(OAuthJsonField.CLIENT_ID, mAppKey);
                // The secret is sent only when one was set on the Builder.
                if (mClientSecretKey != null) {
                    requestParams.put(OAuthJsonField.CLIENT_SECRET, mClientSecretKey);
                }

                NetworkStackResponse<String> tokenInfoSync = getTokenInfoSync(requestParams);
                if (tokenInfoSync.getStatus() == HttpURLConnection.HTTP_OK && tokenInfoSync.getError() == null) {
                    String result = tokenInfoSync.getResult();
                    mOAuthTokenEntity = JSONFactory.getInstance().fromJson(result.toString(), OAuthTokenEntity.class);
                    NetworkStackResponse<String> profileInfoSync = getProfileInfoSync(mOAuthTokenEntity);

                    if (profileInfoSync.getStatus() == HttpURLConnection.HTTP_OK && profileInfoSync.getError() == null) {

                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();

                        Gson gson = new Gson();
                        // The profile body is read as a flat map of string keys to string values.
                        Map<String, String> json = gson.fromJson(profileInfoSync.getResult(), type);
                        return json.get("publicProfileUrl");
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            mProgressDialog.dismiss();
            if (response != null) {
                mOAuthConnectionListener.onResponse(response);
            } else {
                mOAuthConnectionListener.onError(GET_TOKEN_ERROR);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            mProgressDialog.hide();
        }
    }

    /**
     * onResponse gets the public profile URL. onError gets ACCESS_DENIED or GET_TOKEN_ERROR.
     */
    public interface OAuthConnectionListener {
        void onResponse(String profileURL);

        void onError(String error);
    }


    /**
     * Header names and form field names used by the token and profile requests.
     */
    public interface OAuthJsonField {
        String CONTENT_TYPE = "Content-Type";
        String MIME_ACCEPT = "Accept";
        String CODE = "code";
        String GRANT_TYPE = "grant_type";
        String REDIRECT_URI = "redirect_uri";
        String CLIENT_ID = "client_id";
        String CLIENT_SECRET = "client_secret";
        String AUTHORIZATION = "Authorization";
    }
}
