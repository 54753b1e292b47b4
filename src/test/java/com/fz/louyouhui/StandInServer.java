package com.fz.louyouhui;

import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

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
}
