/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * What the HSP login tells an identity provider's view.
 */
package com.toastgamenew.hsp.auth.login;

import com.ixrorio.hsp.HSPResult;

public abstract class LoginUtilCB {
    protected abstract void onOAuthLoginListener(HSPResult result);

    protected abstract void onIdpLogout();
}
