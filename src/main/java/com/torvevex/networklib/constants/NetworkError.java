/*
 * Categories of failure a web request can report, carried by WebRequestException.
 */
package com.torvevex.networklib.constants;

public enum NetworkError {
    NO_NETWORK_ERROR,
    CONNECTION_ERROR,
    HTTP_ERROR,
    INVALID_JSON_ERROR,
    UNKNOWN_ERROR, RESPONSE_HANDLING_ERROR
}
