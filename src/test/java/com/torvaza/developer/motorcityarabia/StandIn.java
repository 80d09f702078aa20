package com.torvaza.developer.motorcityarabia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/** The tests' one helper: the in-process stand-in server, ApiClient pointed at it, and a main-looper pump. */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    /** Starts a fresh server (new in-memory data) on a free loopback port and points ApiClient at it. */
    public static StandInServer start() {
        stop();
        server = StandInServer.start("127.0.0.1", 0);
        System.setProperty("mca.api.base_url", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper (and Robolectric's clock) until the condition holds or 10 s pass. */
    public static boolean until(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
