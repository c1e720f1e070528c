/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * A result of the HSP services: its domain, code, detail code and description.
 */
package com.ixrorio.hsp;

public class HSPResult {
    private final String mDomain;
    private final int mCode;
    private final int mDetailCode;
    private final String mDescription;

    private HSPResult(String domain, int code, int detailCode, String description) {
        mDomain = domain;
        mCode = code;
        mDetailCode = detailCode;
        mDescription = description;
    }

    public static HSPResult getResult(String domain, int code, String description) {
        return new HSPResult(domain, code, 0, description);
    }

    public static HSPResult getResult(String domain, int code, int detailCode, String description) {
        return new HSPResult(domain, code, detailCode, description);
    }

    @Override
    public String toString() {
        return "HSPResult[" + mDomain + " " + mCode + " " + mDetailCode + " " + mDescription + "]";
    }
}
