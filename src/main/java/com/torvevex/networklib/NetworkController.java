/*
 * Process-wide singleton holding network configuration. It builds the OkHttp client for the
 * AndroidNetworking library, with Gson parsing and optional Stetho inspection, and stores the
 * response handler class and refresh-token settings that request code reads back through its
 * getters. setDebuggable must be called before initAndroidNetworking, because that is where Stetho
 * setup is decided.
 */
package com.torvevex.networklib;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.gsonparserfactory.GsonParserFactory;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.torvevex.networklib.handler.BaseWebResponseHandler;
import com.torvevex.networklib.handler.RefreshTokenManager;
import com.torvevex.networklib.ssl.Tls12SocketFactory;
import com.torvevex.networklib.stack.AndroidNetworkingStack;
import com.torvevex.networklib.stack.INetworkStack;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@SuppressWarnings("unused")
public class NetworkController {
    public static final Class<? extends INetworkStack> NETWORK_STACK_CLASS = AndroidNetworkingStack.class;
    private static NetworkController mNetworkController;
    private boolean isDebuggable = false;

    private boolean mIsRefreshTokenSupported;

    private Class<? extends BaseWebResponseHandler> mWebResponseHandlerClass;
    private RefreshTokenManager mRefreshTokenManager;

    private NetworkController() {
    }

    /**
     * The lock is taken only while the instance is still null, and the second check inside it
     * stops two threads that both saw null from each creating an instance.
     */
    public static NetworkController getInstance() {
        if (null == mNetworkController) {
            synchronized (NetworkController.class) {
                if (null == mNetworkController) {
                    mNetworkController = new NetworkController();
                }
            }
        }
        return mNetworkController;
    }

    public void setDebuggable(boolean debuggable) {
        isDebuggable = debuggable;
    }

    public NetworkController initAndroidNetworking(Context context) {
        if (isDebuggable) {
            Stetho.initializeWithDefaults(context);
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS);

        // The returned builder replaces the local one, so whatever the helper configures is kept.
        builder = Tls12SocketFactory.enableTls12OnPreLollipop(builder);

        if (isDebuggable) {
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        // These override the 5-second read and connect timeouts set above: reads get one minute
        // and connects ten seconds, while writes keep 5 seconds.
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // Hands the built client to AndroidNetworking, and Gson becomes its parser for object
        // responses.
        AndroidNetworking.initialize(context, builder.build());
        AndroidNetworking.setParserFactory(new GsonParserFactory());
        return this;
    }

    public void setWebResponseHandler(Class<? extends BaseWebResponseHandler> webResponseHandlerClass) {
        mWebResponseHandlerClass = webResponseHandlerClass;
    }

    public Class<? extends BaseWebResponseHandler> getWebResponseHandler() {
        return mWebResponseHandlerClass;
    }

    /**
     * Nothing turns the flag back off, so it stays true for the life of the singleton.
     */
    public NetworkController setRefreshTokenSupported() {
        mIsRefreshTokenSupported = true;
        return this;
    }

    public boolean isRefreshTokenSupported() {
        return mIsRefreshTokenSupported;
    }

    public void setRefreshTokenManager(RefreshTokenManager refreshTokenManager) {
        mRefreshTokenManager = refreshTokenManager;
    }

    public RefreshTokenManager getRefreshTokenManager() {
        return mRefreshTokenManager;
    }

    public void setLogLevel(HttpLoggingInterceptor.Level level) {
        AndroidNetworking.enableLogging(level);
    }
}
