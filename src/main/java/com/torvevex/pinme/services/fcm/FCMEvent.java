package com.torvevex.pinme.services.fcm;

import java.util.Map;

/**
 * Posted on the event bus when a push message arrives while the home screen is in front.
 */
public class FCMEvent {

    private final String title;
    private final String body;
    private Map<String, String> params;

    public FCMEvent(String title, String body) {
        this.title = title;
        this.body = body;
    }

    /**
     * The push message's whole data map.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
