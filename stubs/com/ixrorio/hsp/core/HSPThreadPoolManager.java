/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * Runs the platform's work on a background thread, in the order it is given.
 */
package com.ixrorio.hsp.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HSPThreadPoolManager {
    private static final ExecutorService sPool = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        sPool.execute(runnable);
    }
}
