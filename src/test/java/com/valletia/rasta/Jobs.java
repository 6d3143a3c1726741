package com.valletia.rasta;

import android.os.Looper;

import com.valletia.rasta.stubs.StandInServer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the stand-in backend, and waiting for server calls to come back. */
public class Jobs {

    public static void startServer() {
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds, as the device would while a call is out. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
