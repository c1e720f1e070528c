/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The steps of a purchase.
 */
package com.ixrorio.hsp.payment.core.constant;

public enum ClientStatus {
    CL200_PREPARE_PURCHASE,
    CL300_REQUEST_PURCHASE,
    CL400_PREPAY_PURCHASE,
    CL410_FINISH_PURCHASE,
    CL500_ADD_ITEM;

    /** The step a payment header's status names. */
    public static ClientStatus getClientStatus(String status) {
        return valueOf(status);
    }
}
