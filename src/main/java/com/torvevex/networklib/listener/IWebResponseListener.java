package com.torvevex.networklib.listener;

import com.torvevex.networklib.constants.ResponseStatus;

/**
 * Web response callback will be returned to the listener.
 */
public interface IWebResponseListener {
    /**
     * In the shown stacks, response is always a NetworkStackResponse of String.
     */
    void onResponse(ResponseStatus status, Object response);
}
