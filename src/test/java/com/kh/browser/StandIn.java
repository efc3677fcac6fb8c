package com.kh.browser;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the stand-in server (stubs/StandInServer.java) once per JVM for the tests and the shell that need it. */
public final class StandIn {
    private static Process process;

    public static synchronized void start() throws Exception {
        if (process != null || listening()) return;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/StandInServer.java", "target/stubs")
                .redirectErrorStream(true).redirectOutput(new File("target/stubs/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 200 times with a 100 ms sleep, and each probe may wait up to 200 ms more, so
        // startup gets at least 20 seconds.
        for (int i = 0; i < 200 && !listening(); i++) Thread.sleep(100);
        if (!listening()) throw new IllegalStateException("stand-in server did not start: target/stubs/server.log");
    }

    /**
     * Any failure to connect within 200 ms, refused or timed out, counts as not listening.
     */
    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
