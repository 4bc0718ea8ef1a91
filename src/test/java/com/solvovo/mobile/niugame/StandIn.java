package com.solvovo.mobile.niugame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import niuserver.NiuServer;

import org.robolectric.Robolectric;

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

    /**
     * Signs in through the app's login screen, as a user would, against the server's seeded
     * account; afterwards every screen sees the user and the token. Also points the app at the
     * server, as the splash's host lookup does.
     */
    public static void signIn(String userName, String password) {
        start();
        SystemConfig.URL_API_HOST = server.base();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username_login)).setText(userName);
        ((EditText) login.findViewById(R.id.et_pwd_login)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        waitFor("the login", login::isFinishing);
    }

    /** The seeded account (stubs/niuserver/seed.json). */
    public static void signIn() {
        signIn("niutest", "test123");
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
