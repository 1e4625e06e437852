/*
 * Callback with a success flag and headers; the executor merges them on success.
 */
package com.torvevex.networklib.listener;

import java.util.Map;

public interface RefreshTokenResponseListener {
    void onResponse(boolean isSuccess, Map<String, Object> headers);
}
