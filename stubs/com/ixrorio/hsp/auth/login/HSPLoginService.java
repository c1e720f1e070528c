/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 */
package com.ixrorio.hsp.auth.login;

import com.ixrorio.hsp.util.Log;

public class HSPLoginService {
    private static final String TAG = "HSPLoginService";

    /** Whether HSP shows its welcome screen after a login; only logged here. */
    public static void setWelcomeLogin(boolean welcomeLogin) {
        Log.d(TAG, "setWelcomeLogin " + welcomeLogin);
    }
}
