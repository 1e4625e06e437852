package com.torvevex.pinme.listener;

/**
 * Listener to listen to a result.
 *
 * @param <T> is an object type
 */
public interface ResultListener<T> {

    /**
     * Called once the result is ready; the caller decides what T holds.
     */
    void onResult(T object);
}
