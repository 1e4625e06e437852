/* Stand-in for Fast Android Networking (not served): the members this project calls, handing the HTTP work on to OkHttp. */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.gsonparserfactory.GsonParserFactory;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient sClient = new OkHttpClient();

    public static void initialize(Context context, OkHttpClient client) {
        sClient = client;
    }

    public static OkHttpClient getClient() {
        return sClient;
    }

    /** No request here asks for object parsing: the project parses its answers itself. */
    public static void setParserFactory(GsonParserFactory parserFactory) {
    }

    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        sClient = sClient.newBuilder().addInterceptor(new okhttp3.logging.HttpLoggingInterceptor()
                .setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()))).build();
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url, "POST");
    }

    public static ANRequest.PostRequestBuilder put(String url) {
        return new ANRequest.PostRequestBuilder(url, "PUT");
    }

    public static ANRequest.PostRequestBuilder delete(String url) {
        return new ANRequest.PostRequestBuilder(url, "DELETE");
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
