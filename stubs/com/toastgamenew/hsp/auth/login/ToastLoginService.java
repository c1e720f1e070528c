/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 */
package com.toastgamenew.hsp.auth.login;

import java.util.HashMap;

public class ToastLoginService {
    /** The identity providers' login services by provider name. */
    public static final HashMap<String, IdpLoginServiceAbstract> mIdpLoginMap =
            new HashMap<String, IdpLoginServiceAbstract>();
}
