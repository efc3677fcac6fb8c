package com.kh.browser;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/** The shell that ./start opens (README): Screen's commands read from standard input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The JVM's TLS (with the stand-in's trust store), as the tests use, rather than Robolectric's Conscrypt.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BrowserShell {

    public static void main(String[] args) {
        // A plain JUnit run of the one method below, so Robolectric sets up its sandbox as in tests.
        boolean ok = new JUnitCore().run(Request.method(BrowserShell.class, "session")).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        if (!"1".equals(System.getProperty("browser.shell"))) return; // only when started by ./start
        StandIn.start();
        TestKeyStore.install(); // the device's key store (AccountSessionStore, ModelConfigStore)
        Screen screen = Screen.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        System.out.println("browser shell ready; type help");
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                System.out.print(screen.run(line));
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
            System.out.flush();
        }
        screen.controller.pause().stop().destroy();
    }
}
