/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The base of a store's purchase action.
 */
package com.ixrorio.hsp.payment.core;

import android.app.Activity;

public abstract class StoreAction {
    public abstract StoreAction getInstance();

    public abstract boolean purchase(Activity activity);

    public abstract boolean closePaymentService();
}
