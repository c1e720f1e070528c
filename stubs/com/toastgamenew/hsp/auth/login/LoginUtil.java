/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * loginByOAuthWithTokenUrl plays the HSP login server: it answers with the member the caller set,
 * or refuses when none is set.
 */
package com.toastgamenew.hsp.auth.login;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.ixrorio.hsp.util.Log;

public class LoginUtil {
    private static final String TAG = "LoginUtil";

    private static LoginMemberInfo sAnswer;

    /** Sets the member the login server logs in; null makes it refuse. */
    public static void setAnswer(LoginMemberInfo member) {
        sAnswer = member;
    }

    public static void loginByOAuthWithTokenUrl(String tokenUrl, LoginUtilCB cb) {
        Log.d(TAG, "loginByOAuthWithTokenUrl " + tokenUrl);
        HSPResult result;
        if (sAnswer != null) {
            HSPSilosService.setMemberInfo(sAnswer);
            result = HSPResult.getResult("LOGINSERVICE", 0, "login success");
        } else {
            result = HSPResult.getResult("LOGINSERVICE", 16385, "login refused");
            cb.onIdpLogout();
        }
        cb.onOAuthLoginListener(result);
        handleResult(result);
    }

    /** Hands the login result on to the game; here it is logged. */
    public static void handleResult(HSPResult result) {
        Log.d(TAG, "handleResult " + result);
    }
}
