/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The identity providers HSP logs in through.
 */
package com.ixrorio.hsp;

public enum HSPOAuthProvider {
    _360("360");

    private final String mName;

    HSPOAuthProvider(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
