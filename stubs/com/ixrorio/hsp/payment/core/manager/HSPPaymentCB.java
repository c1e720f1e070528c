/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * A store's hooks, run after the game got a purchase's result.
 */
package com.ixrorio.hsp.payment.core.manager;

public abstract class HSPPaymentCB {
    protected abstract void onAfterRedeemListener();

    protected abstract void onAfterPurchaseListener();
}
