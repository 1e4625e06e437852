/* Stand-in for Fast Android Networking's request (not served): built into an OkHttp request and run by the shared client. */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private final Request mRequest;

    ANRequest(Request request) {
        mRequest = request;
    }

    /** Runs on OkHttp's threads; the listener is called on the main thread. */
    public void getAsOkHttpResponseAndString(final OkHttpResponseAndStringRequestListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        AndroidNetworking.getClient().newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainThread.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body = response.body().string();
                if (response.isSuccessful()) {
                    mainThread.post(() -> listener.onResponse(response, body));
                } else {
                    mainThread.post(() -> listener.onError(new ANError(response, body)));
                }
            }
        });
    }

    /** Blocks; a successful response is handed back with its body unread. */
    public ANResponse<Response> executeForOkHttpResponse() {
        try {
            Response response = AndroidNetworking.getClient().newCall(mRequest).execute();
            if (response.isSuccessful()) {
                return new ANResponse<>(response);
            }
            return new ANResponse<>(new ANError(response, response.body().string()));
        } catch (IOException e) {
            return new ANResponse<>(new ANError(e));
        }
    }

    /** Headers and tag, shared by the three builders. */
    static abstract class Builder<B extends Builder> {
        final Request.Builder mBuilder = new Request.Builder();
        final String mUrl;
        MediaType mContentType;

        Builder(String url) {
            mUrl = url;
        }

        public B addHeaders(Map<String, String> headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                mBuilder.addHeader(header.getKey(), header.getValue());
            }
            return (B) this;
        }

        public B setContentType(String contentType) {
            mContentType = MediaType.parse(contentType);
            return (B) this;
        }

        public B setTag(Object tag) {
            mBuilder.tag(tag);
            return (B) this;
        }

        abstract Request.Builder method(Request.Builder builder);

        public ANRequest build() {
            return new ANRequest(method(mBuilder).build());
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        private final HttpUrl.Builder mUrlBuilder;

        public GetRequestBuilder(String url) {
            super(url);
            mUrlBuilder = HttpUrl.get(url).newBuilder();
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> params) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                mUrlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            return this;
        }

        @Override
        Request.Builder method(Request.Builder builder) {
            return builder.url(mUrlBuilder.build()).get();
        }
    }

    /** POST, PUT and DELETE, with one body: JSON, form fields or a string. */
    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final String mMethod;
        private String mStringBody;
        private MediaType mStringType;
        private Map<String, String> mBodyParameters;

        public PostRequestBuilder(String url, String method) {
            super(url);
            mMethod = method;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            mStringBody = jsonObject.toString();
            mStringType = JSON;
            return this;
        }

        public PostRequestBuilder addStringBody(String body) {
            mStringBody = body;
            mStringType = TEXT;
            return this;
        }

        /**
         * Each call replaces the map from earlier calls, whereas the library's addBodyParameter
         * adds to the parameters already set.
         */
        public PostRequestBuilder addBodyParameter(Map<String, String> params) {
            mBodyParameters = params;
            return this;
        }

        @Override
        Request.Builder method(Request.Builder builder) {
            RequestBody body;
            // Form parameters take precedence here over a JSON or string body set on the same
            // builder. The library uses a JSON or string body first and builds a form only when
            // there is neither.
            if (mBodyParameters != null) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : mBodyParameters.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                body = form.build();
            } else {
                body = RequestBody.create(mContentType != null ? mContentType : mStringType,
                        mStringBody != null ? mStringBody : "");
            }
            return builder.url(mUrl).method(mMethod, body);
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final MultipartBody.Builder mParts = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> params) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                mParts.addFormDataPart(param.getKey(), param.getValue());
            }
            return this;
        }

        public MultiPartBuilder addMultipartFile(Map<String, File> files) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
                mParts.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), file.getValue()));
            }
            return this;
        }

        @Override
        Request.Builder method(Request.Builder builder) {
            if (mContentType != null) {
                mParts.setType(mContentType);
            }
            return builder.url(mUrl).post(mParts.build());
        }
    }
}
