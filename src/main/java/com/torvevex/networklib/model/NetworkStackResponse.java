/*
 * Plain mutable holder that a network stack fills through its setters and callers read through the
 * getters. It checks nothing, so a success flag and an error can both be set.
 */
package com.torvevex.networklib.model;

import com.torvevex.networklib.constants.NetworkError;

import java.util.List;
import java.util.Map;

/**
 * What a network stack hands back: the success flag, the error category (null on success), the
 * HTTP status, the result and the response headers.
 */
public class NetworkStackResponse<T> {
    /**
     * False, with status 0, until set, so an untouched response reads as failed with no HTTP
     * status.
     */
    private boolean isSuccess;
    private NetworkError error;
    private int status;
    /**
     * Typed by the T of the response; null until set.
     */
    private T result;
    /**
     * Header name to all its values; toString leaves the headers out.
     */
    private Map<String, List<String>> headers;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public NetworkError getError() {
        return error;
    }

    public void setError(NetworkError error) {
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    @Override
    public String toString() {
        return "NetworkStackResponse{" +
                "isSuccess=" + isSuccess +
                ", error=" + error +
                ", status=" + status +
                ", result=" + result +
                '}';
    }
}
