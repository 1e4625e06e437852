/*
 * Three outcomes of a response: success, server-reported error, or HTTP error.
 */
package com.torvevex.networklib.constants;

public enum ResponseStatus {
    SUCCESS, SERVER_ERROR, HTTP_ERROR
}
