/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * Keeps the logged-in member; the login result the game gets is logged.
 */
package com.ixrorio.hsp.auth.login;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.util.Log;

public class HSPSilosService {
    private static final String TAG = "HSPSilosService";

    private static LoginMemberInfo sMemberInfo;

    public static LoginMemberInfo getMemberInfo() {
        return sMemberInfo;
    }

    public static void setMemberInfo(LoginMemberInfo memberInfo) {
        sMemberInfo = memberInfo;
    }

    public static void setLoginResult(HSPResult result) {
        Log.d(TAG, "setLoginResult " + result);
    }
}
