/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The purchase under way: its payment header, handed in by the game's purchase request, and the
 * result the game got for it (NONE until then).
 */
package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.util.Log;

public class PaymentStateManager {
    private static final String TAG = "PaymentStateManager";

    public enum PurchaseResult {
        NONE, SUCCESS, FAILURE
    }

    private static PaymentHeader sHeader;
    private static PurchaseResult sPurchaseResult = PurchaseResult.NONE;

    public static PaymentHeader getCurrentPaymentHeader() {
        return sHeader;
    }

    public static void setCurrentPaymentHeader(PaymentHeader header) {
        sHeader = header;
        if (header != null) {
            sPurchaseResult = PurchaseResult.NONE;
        }
    }

    public static PurchaseResult getPurchaseResult() {
        return sPurchaseResult;
    }

    public static void setPurchaseResult(PurchaseResult result) {
        sPurchaseResult = result;
    }

    public static void cancelTimer() {
        Log.d(TAG, "cancelTimer");
    }

    public static void setShowingProgressDialog(boolean showing) {
        Log.d(TAG, "setShowingProgressDialog " + showing);
    }

    public static void setProcessingPurchase(boolean processing) {
        Log.d(TAG, "setProcessingPurchase " + processing);
    }
}
