/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The stores HSP sells through.
 */
package com.ixrorio.hsp.payment.core.constant;

public enum StoreId {
    CN_360("CN360");

    private final String mValue;

    StoreId(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
