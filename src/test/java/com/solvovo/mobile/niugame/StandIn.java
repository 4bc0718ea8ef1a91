package com.solvovo.mobile.niugame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import niuserver.NiuServer;

/** The stand-in server in the tests' JVM, and waiting for the replies it sends. */
public final class StandIn {

    public static NiuServer server;

    private StandIn() {
    }

    /** Starts the server once and points the app's host lookup (SystemConfig.DEFAULT_URL) at it. */
    public static synchronized NiuServer start() {
        if (server == null) {
            try {
                server = new NiuServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("niugame.default_url", lookupUrl());
        }
        return server;
    }

    public static String lookupUrl() {
        return server.base() + "/About/getApiurl/";
    }

    /** Runs the main looper until the condition holds; replies arrive from a background thread. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
