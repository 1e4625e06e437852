/*
 * Sends one HTTP request, described by a WebRequestBuilder, through HttpURLConnection. getAsync
 * runs it on an AsyncTask background thread and onPostExecute then calls the listener; getSync
 * runs it on the calling thread and returns the result. Both paths run doInBackground, which
 * stores status, headers, body text and any exception in fields that are then wrapped into a
 * NetworkStackResponse. The request method picks the body: a query string for GET, JSON, form or
 * raw text for POST, PUT and DELETE, and a multipart body for MULTI_PART. Results live in fields
 * and an AsyncTask runs only once, so each instance serves one request.
 */
package com.torvevex.networklib.stack;

import android.os.AsyncTask;
import android.util.Log;

import com.torvevex.networklib.constants.NetworkError;
import com.torvevex.networklib.constants.ResponseStatus;
import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.networklib.handler.WebRequestBuilder.RequestMethod;
import com.torvevex.networklib.listener.IWebResponseListener;
import com.torvevex.networklib.model.NetworkStackResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Helps in making network call using java.net.* classes.
 */
public class HUrlConnectionStack extends AsyncTask<Void, Void, String> implements INetworkStack {

    private static final String TAG = HUrlConnectionStack.class.getSimpleName();
    private static final String LINE_FEED = "\r\n";
    /**
     * Marks each part of a multipart body; the same value goes into the Content-Type header, so
     * the body delimiters and the header agree.
     */
    private final String BOUNDARY = "*****";
    /**
     * Stays 0 when the request fails before a status line is read.
     */
    private int mStatusCode;
    private Map<String, List<String>> mHeaders;
    private String mResponse;
    private IWebResponseListener mResponseListener;
    private WebRequestBuilder mWebRequestBuilder;
    /**
     * Set only by the catch in doInBackground; when non-null the response is reported as an error
     * whatever the status.
     */
    private Exception mError;

    public HUrlConnectionStack(WebRequestBuilder builder) {
        mWebRequestBuilder = builder;
    }

    /**
     * Used only by onPostExecute; getSync returns its result instead of calling this listener.
     */
    public void setResponseListener(IWebResponseListener responseListener) {
        this.mResponseListener = responseListener;
    }

    @Override
    public void getAsync() {
        // AsyncTask runs doInBackground off the main thread and then onPostExecute on the main
        // thread; a second call on the same instance throws IllegalStateException.
        execute();
    }

    @Override
    public NetworkStackResponse<String> getSync() {
        // Runs the whole request on the calling thread and blocks it until the body is read.
        doInBackground();
        NetworkStackResponse<String> response = new NetworkStackResponse<String>();
        response.setHeaders(mHeaders);
        response.setResult(mResponse);
        response.setStatus(mStatusCode);
        // Socket-level failures become CONNECTION_ERROR; anything else, such as a malformed URL or
        // a failed body read, becomes UNKNOWN_ERROR.
        if (mError != null) {
            if (mError instanceof ConnectException
                    || mError instanceof SocketException) {
                response.setError(NetworkError.CONNECTION_ERROR);
            } else {
                response.setError(NetworkError.UNKNOWN_ERROR);
            }
        } else {
            // Success means any 2xx, such as 200, 201 or 204; unlike onPostExecute, no HTTP_ERROR
            // is set here.
            response.setSuccess(mStatusCode / 100 == 2 ? true : false);
        }
        return response;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            RequestMethod requestMethod = mWebRequestBuilder.getRequestMethod();
            // For GET the parameters are already appended to this URL as a query string.
            String url = getURL();
            showLog("HTTP URL is " + url);
            URL urlPath = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) urlPath.openConnection();
            // Caller headers are set first, so for MULTI_PART the Content-Type set below replaces
            // any caller-supplied one.
            setRequestHeaders(urlConnection);
            switch (requestMethod) {
                case POST:
                case PUT:
                case DELETE:
                    urlConnection.setRequestMethod(requestMethod.name());
                    // Output must be enabled before writePostBody asks for the output stream.
                    urlConnection.setDoOutput(true);
                    writePostBody(urlConnection);
                    break;
                case GET:
                    urlConnection.setRequestMethod(requestMethod.name());
                    break;
                case MULTI_PART:
                    // MULTI_PART is not an HTTP verb, so the request goes out as POST.
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    urlConnection.setRequestProperty("Content-Type",
                            "multipart/form-data; boundary=" + BOUNDARY);
                    writeMultipartBody(urlConnection);
                    break;
                default:
                    // Caught below and reported as UNKNOWN_ERROR.
                    throw new RuntimeException("Request Method not supported");
            }
            // getResponseCode connects if needed, sends the request and waits for the status line;
            // any body has already been written and closed by this point.
            mStatusCode = urlConnection.getResponseCode();
            // Statuses of 400 and above have their body on the error stream; for example a 404
            // stores the error page text in mResponse and leaves mError null.
            if (mStatusCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                mResponse = getResponseBody(urlConnection.getInputStream());
            } else {
                mResponse = getResponseBody(urlConnection.getErrorStream());
            }
            mHeaders = urlConnection.getHeaderFields();
        } catch (Exception e) {
            e.printStackTrace();
            mError = e;
        }
        // onPostExecute reads the fields rather than this return value.
        return mResponse;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (mResponseListener != null) {
            NetworkStackResponse <String> response = new NetworkStackResponse<String>();
            response.setStatus(mStatusCode);
            response.setHeaders(mHeaders);
            response.setResult(mResponse);
            if (mError != null) {
                if (mError instanceof ConnectException
                        || mError instanceof SocketException) {
                    response.setError(NetworkError.CONNECTION_ERROR);
                } else {
                    response.setError(NetworkError.UNKNOWN_ERROR);
                }
            } else {
                response.setSuccess(mStatusCode / 100 == 2);
                if (mStatusCode / 100 != 2) {
                    response.setError(NetworkError.HTTP_ERROR);
                }
            }
            // A failed request has status 0, and 0 / 100 is not 2, so it is reported as HTTP_ERROR
            // too; the listener must read the response's error to tell a connection failure from a
            // 4xx or 5xx.
            mResponseListener.onResponse(mStatusCode / 100 == 2 ?
                    ResponseStatus.SUCCESS : ResponseStatus.HTTP_ERROR, response);
        }
    }

    private String getURL() {
        if (mWebRequestBuilder.getRequestMethod() == RequestMethod.GET) {
            if (mWebRequestBuilder.getRequestParams() == null) {
                return mWebRequestBuilder.getUrl();
            } else {
                return mWebRequestBuilder.getUrl() + "?" + getBodyParams();
            }
        }
        return mWebRequestBuilder.getUrl();
    }

    /**
     * Entries with a null key or value are skipped; values are sent through toString.
     */
    private void setRequestHeaders(HttpURLConnection urlConnection) {
        if (mWebRequestBuilder.getHeader() != null) {
            for (Entry<String, ?> entry : mWebRequestBuilder.getHeader().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    urlConnection
                            .setRequestProperty(entry.getKey(), entry.getValue().toString());
                }
            }
        }
    }

    /**
     * Writes at most one body: JSON first, then non-empty params, then raw text; with none of them
     * an empty body is sent. The writer uses the platform default charset.
     */
    private void writePostBody(HttpURLConnection urlConnection) throws IOException {
        OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream());
        if (mWebRequestBuilder.getRequestJSON() != null) {
            String postBody = mWebRequestBuilder.getRequestJSON().toString();
            showLog("HTTP Post Body is " + postBody);
            osw.write(postBody);
        } else if (mWebRequestBuilder.getRequestParams() != null
                && !mWebRequestBuilder.getRequestParams().isEmpty()) {
            String postBody = getBodyParams();
            showLog("HTTP Post Body is " + postBody);
            osw.write(postBody);
        } else if (mWebRequestBuilder.getRequestBody() != null) {
            showLog("HTTP Post Body is " + mWebRequestBuilder.getRequestBody());
            osw.write(mWebRequestBuilder.getRequestBody());
        }
        osw.flush();
        // Closing finishes the body before getResponseCode reads the reply.
        osw.close();
    }

    /**
     * Writes fields, then files, then the closing delimiter "--*****--" and CRLF; each part starts
     * with "--*****" on its own line.
     */
    private void writeMultipartBody(HttpURLConnection urlConnection) throws IOException {
        DataOutputStream dataStream = new DataOutputStream(urlConnection.getOutputStream());
        if (mWebRequestBuilder.getRequestParams() != null) {
            addMultipartFormField(dataStream);
        }
        if (mWebRequestBuilder.getMultipartFile() != null) {
            addMultipartFormFile(dataStream);
        }
        dataStream.flush();
        dataStream.writeBytes("--" + BOUNDARY + "--");
        dataStream.writeBytes(LINE_FEED);
        dataStream.flush();
        dataStream.close();
    }

    private String getResponseBody(InputStream inputStream) throws IOException {
        // InputStreamReader decodes with the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String responseInLine;
        StringBuilder responseBuilder = new StringBuilder();
        while ((responseInLine = br.readLine()) != null) {
            // readLine drops line breaks, so a body "a\nb" comes back as "ab".
            responseBuilder.append(responseInLine);
        }
        br.close();
        return responseBuilder.toString();
    }

    /**
     * Form-encodes a string, for example "a b&c" gives "a+b%26c"; if encoding throws, the input is
     * returned unchanged.
     */
    public static String encodeToUTF8(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Do nothing
        }
        return str;
    }

    /**
     * Joins parameters as key=value pairs with "&" and no URL encoding, for example {a=1, b=x}
     * gives "a=1&b=x"; callers check that params is non-null first.
     */
    private String getBodyParams() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, Object> entry : mWebRequestBuilder
                .getRequestParams().entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }

            result.append(String.format("%s=%s", entry.getKey(),
                    entry.getValue().toString()));
        }
        return result.toString();
    }

    /**
     * writeBytes keeps only the low eight bits of each char of the key; the value is written as
     * UTF-8.
     */
    public void addMultipartFormField(DataOutputStream dataStream) throws IOException {
        // Each parameter becomes one part: boundary line, headers, a blank line, the value, then
        // CRLF.
        for (Map.Entry<String, Object> entry : mWebRequestBuilder.getRequestParams().entrySet()) {
            dataStream.writeBytes("--" + BOUNDARY);
            dataStream.writeBytes(LINE_FEED);
            dataStream.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
            dataStream.writeBytes(LINE_FEED);
            dataStream.writeBytes("Content-Type: text/plain; charset=" + "UTF-8");
            dataStream.writeBytes(LINE_FEED);
            dataStream.writeBytes(LINE_FEED);
            dataStream.write(entry.getValue().toString().getBytes("UTF-8"));
            dataStream.writeBytes(LINE_FEED);
            dataStream.flush();
        }
    }

    /**
     * Each map entry becomes one part named by its key, with the file's own name as filename and a
     * content type guessed from that name, for example "photo.png" gives image/png.
     */
    public void addMultipartFormFile(DataOutputStream dataStream) throws IOException {
        for (Entry<String, File> multipartFile : mWebRequestBuilder
                .getMultipartFile().entrySet()) {
            File uploadFile = multipartFile.getValue();
            String fileName = uploadFile.getName();
            dataStream.writeBytes("--" + BOUNDARY);
            dataStream.writeBytes(LINE_FEED);
            dataStream.writeBytes("Content-Disposition: form-data; name=\"" + multipartFile.getKey() + "\"; filename=\""
                    + fileName + "\"");
            dataStream.writeBytes(LINE_FEED);
            dataStream.writeBytes("Content-Type: "
                    + URLConnection.guessContentTypeFromName(fileName));
            dataStream.writeBytes(LINE_FEED);
            dataStream.writeBytes("Content-Transfer-Encoding: binary");
            dataStream.writeBytes(LINE_FEED);
            dataStream.writeBytes(LINE_FEED);
            dataStream.flush();
            // Opened after the part headers are written; the finally block closes it even when
            // copying fails.
            FileInputStream fileStream = new FileInputStream(uploadFile);
            int read;
            byte[] bytes = new byte[8192];
            try {
                while ((read = fileStream.read(bytes)) != -1) {
                    // Only the bytes actually read are written, so the last partial 8 KB chunk is
                    // not padded.
                    dataStream.write(bytes, 0, read);
                }
            } finally {
                fileStream.close();
            }
            // Ends the file data so the next boundary or the closing delimiter starts on a new
            // line.
            dataStream.writeBytes(LINE_FEED);
            dataStream.flush();
        }
    }

    /**
     * Logs at info level only when the builder's debug flag is on; the messages include the full
     * URL and request bodies.
     */
    private void showLog(String message) {
        if (mWebRequestBuilder.isDebug()) {
            Log.i(TAG, message);
        }
    }
}
