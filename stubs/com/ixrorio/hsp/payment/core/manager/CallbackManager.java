/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 */
package com.ixrorio.hsp.payment.core.manager;

public class CallbackManager {
    /** The hooks of the store whose purchase is under way. */
    public static HSPPaymentCB mHSPPaymentCB;

    public static void runAfterPurchase() {
        if (mHSPPaymentCB != null) {
            mHSPPaymentCB.onAfterPurchaseListener();
        }
    }
}
