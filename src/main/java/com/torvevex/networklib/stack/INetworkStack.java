/*
 * Contract for a transport that runs one request either asynchronously through its listener or
 * synchronously by returning the response.
 */
package com.torvevex.networklib.stack;

import com.torvevex.networklib.listener.IWebResponseListener;
import com.torvevex.networklib.model.NetworkStackResponse;

public interface INetworkStack {
    void setResponseListener(IWebResponseListener responseListener);
    void getAsync();
    NetworkStackResponse<String> getSync();
}
