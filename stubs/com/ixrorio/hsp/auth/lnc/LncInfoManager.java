/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * Holds the launching server's answer: the identity providers' info and the login URLs (such as
 * "toastLoginUrl"), as the caller set them; none by default.
 */
package com.ixrorio.hsp.auth.lnc;

import java.util.HashMap;

public class LncInfoManager {
    private static final HashMap<String, LncIdpInfo> sIdpInfos = new HashMap<String, LncIdpInfo>();
    private static final HashMap<String, Object> sLoginUrlMap = new HashMap<String, Object>();

    public static void setIdpInfo(String idp, LncIdpInfo info) {
        sIdpInfos.put(idp, info);
    }

    public static LncIdpInfo getIdpInfo(String idp) {
        return sIdpInfos.get(idp);
    }

    public static HashMap<String, Object> getLoginUrlMap() {
        return sLoginUrlMap;
    }
}
