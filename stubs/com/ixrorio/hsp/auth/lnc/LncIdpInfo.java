/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * What the launching server tells of one identity provider: the app id, HSP's client id and the
 * secret.
 */
package com.ixrorio.hsp.auth.lnc;

public class LncIdpInfo {
    private final String mId;
    private final String mClientId;
    private final String mSecret;

    public LncIdpInfo(String id, String clientId, String secret) {
        mId = id;
        mClientId = clientId;
        mSecret = secret;
    }

    public String getId() {
        return mId;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getSecret() {
        return mSecret;
    }
}
