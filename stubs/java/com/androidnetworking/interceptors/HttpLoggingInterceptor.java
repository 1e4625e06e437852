/* Stand-in for Fast Android Networking's logging levels (not served); AndroidNetworking.enableLogging hands them on to OkHttp's logging interceptor. */
package com.androidnetworking.interceptors;

public class HttpLoggingInterceptor {
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }
}
