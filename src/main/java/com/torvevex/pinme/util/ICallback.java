/*
 * Callback with one method that takes an untyped Object, so implementers must cast it to what they
 * expect.
 */
package com.torvevex.pinme.util;

public interface ICallback {
    void run(Object object);
}
