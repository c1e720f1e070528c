/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The core holds the game activity it is set up with; the member number is the logged-in member's,
 * negative until a login.
 */
package com.ixrorio.hsp;

import android.app.Activity;

import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.ixrorio.hsp.util.Log;

public class HSPCore {
    private static final String TAG = "HSPCore";

    private static HSPCore sInstance = new HSPCore(null);
    private static boolean sInitializeFails = false;

    private final Activity mGameActivity;

    private HSPCore(Activity gameActivity) {
        mGameActivity = gameActivity;
    }

    /** Makes the following set-ups fail, as when the platform cannot be reached. */
    public static void setInitializeFails(boolean fails) {
        sInitializeFails = fails;
    }

    /** Sets up a new core for the game activity, with no member logged in. */
    public static boolean initialize(Activity gameActivity) {
        Log.d(TAG, "initialize " + gameActivity + (sInitializeFails ? ": failed" : ""));
        if (sInitializeFails) {
            return false;
        }
        sInstance = new HSPCore(gameActivity);
        HSPSilosService.setMemberInfo(null);
        return true;
    }

    public static HSPCore getInstance() {
        return sInstance;
    }

    public Activity getGameActivity() {
        return mGameActivity;
    }

    public long getMemberNo() {
        LoginMemberInfo info = HSPSilosService.getMemberInfo();
        return info == null ? -1 : info.memberNo;
    }
}
