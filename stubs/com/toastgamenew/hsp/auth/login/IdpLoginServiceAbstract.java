/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The base of an identity provider's login service.
 */
package com.toastgamenew.hsp.auth.login;

import android.content.Context;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.util.Log;

public abstract class IdpLoginServiceAbstract {
    private static final String TAG = "IdpLoginServiceAbstract";

    protected abstract void initialize(Context context);

    /** Logs the member out of HSP. */
    public HSPResult logout() {
        Log.d(TAG, "logout " + HSPSilosService.getMemberInfo());
        HSPSilosService.setMemberInfo(null);
        return HSPResult.getResult("LOGINSERVICE", 0, "logout success");
    }
}
