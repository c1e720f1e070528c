/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * Takes the billing payment sequence of the purchase under way; it is only logged.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.util.Log;

public class HSPBip {
    private static final String TAG = "HSPBip";

    public static void setPaySeq(String paySeq) {
        Log.d(TAG, "setPaySeq " + paySeq);
    }
}
