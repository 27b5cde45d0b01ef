package com.aldemex.persibpass.testing;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * Starts the stub server in-process on a free port of 127.0.0.1 and points the app's settings at it.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() {
        System.setProperty("stub.quiet", "true");
        server = StubServer.start(0);
        System.setProperty("aldemex.base_url", server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
