package net.talneza.plugins;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.microemu.app.Headless;

import unnamed.Engine;

/** Starts the program once per test run, windowless, as MicroEmulator starts it for a user. */
class Phone {

    static synchronized void start() throws InterruptedException {
        if (Engine.canvas != null) return;
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] { "--appclassloader", "system", "unnamed.EngineMIDlet" });
        for (int i = 0; i < 100 && (Engine.display == null || Engine.display.getCurrent() != Engine.canvas); i++)
            Thread.sleep(100);
    }

    /** What the engine printed while the action ran. */
    static String output(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
