package com.fz.louyouhui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;

/** Tests that talk to the stand-in server (stubs/server) first check that it runs. */
public final class StandInServer {

    private StandInServer() {
    }

    public static void requireRunning() {
        try (Socket socket = new Socket()) {
            // Through the hosts file that stubs/server/run writes, to the address the server runs on.
            socket.connect(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 2000);
        } catch (Exception e) {
            fail("The stand-in server is not running on port 80: start it with `stubs/server/run start`.");
        }
    }

    /**
     * Runs the main looper, while the server's replies arrive on it, until the condition holds (30 s at most: the
     * first request of a test run can be slow on a busy machine).
     */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            fail("waited 30 s for the stand-in server's reply");
        }
    }

    /** Waits until `from` (a screen, a service or the application) starts an activity, and returns its Intent. */
    public static Intent next(Context from) {
        ShadowContextWrapper shadow = Shadow.extract(from);
        await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** The last SMS code the server "sent" to the phone, from its log. */
    public static String smsCode(String phone) {
        String code = null;
        try {
            for (String line : Files.readAllLines(Paths.get("target/stub-server/server.log"))) {
                if (line.startsWith("SMS code for " + phone + ": ")) code = line.substring(line.lastIndexOf(' ') + 1);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return code;
    }
}
