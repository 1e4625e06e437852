/*
 * Generic single-method callback receiving one response value of type T.
 */
package com.torvevex.networklib.listener;

public interface ResponseListener<T> {
    void onResponse(T response);
}
