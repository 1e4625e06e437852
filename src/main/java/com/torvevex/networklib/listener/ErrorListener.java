/*
 * Callback receiving a failed network response as its single argument.
 */
package com.torvevex.networklib.listener;

import com.torvevex.networklib.model.NetworkStackResponse;

public interface ErrorListener {
    void onError(NetworkStackResponse error);
}
