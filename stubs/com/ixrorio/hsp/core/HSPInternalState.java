/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The platform's busy lock while a payment finishes; only logged here.
 */
package com.ixrorio.hsp.core;

import com.ixrorio.hsp.util.Log;

public class HSPInternalState {
    private static final String TAG = "HSPInternalState";

    public static void lock() {
        Log.d(TAG, "lock");
    }

    public static void unlock() {
        Log.d(TAG, "unlock");
    }
}
