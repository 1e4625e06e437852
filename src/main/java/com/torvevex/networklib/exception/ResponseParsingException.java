package com.torvevex.networklib.exception;

import com.torvevex.networklib.model.NetworkStackResponse;

/**
 * Checked exception for a request that failed, could not be parsed or was rejected by the
 * response handler. It carries the response, with its error set.
 */
public class ResponseParsingException extends Exception {
    private NetworkStackResponse networkStackResponse;

    public ResponseParsingException(NetworkStackResponse networkStackResponse) {
        this.networkStackResponse = networkStackResponse;
    }

    public NetworkStackResponse getNetworkStackResponse() {
        return networkStackResponse;
    }
}
