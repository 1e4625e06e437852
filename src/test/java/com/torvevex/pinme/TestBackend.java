package com.torvevex.pinme;

import com.torvevex.pinme.server.StandInServer;

import java.io.IOException;

/**
 * The stand-in backend that the app's tests talk to, started once on a free port, with the app's
 * base URL pointed at it. Tests touch SERVER before the app makes its first request.
 */
public final class TestBackend {
    public static final StandInServer SERVER = start();

    private static StandInServer start() {
        try {
            StandInServer server = StandInServer.start(0);
            System.setProperty("pinme.base.url", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
