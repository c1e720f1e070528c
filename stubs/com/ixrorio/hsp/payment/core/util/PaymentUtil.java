/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * runPurchaseCallback records the result the game gets for the purchase, then runs the store's
 * after-purchase hook on the main thread.
 */
package com.ixrorio.hsp.payment.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.CallbackManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;

public class PaymentUtil {
    private static final String TAG = "PaymentUtil";

    public static void showProgressDialog(Activity activity, String message) {
        DialogManager.showProgressDialog(activity, message);
    }

    public static void stopProgressDialog(Activity activity) {
        DialogManager.closeProgressDialog();
    }

    public static void runPurchaseCallback(ClientStatusData data, String productId,
            ClientStatus status, ClientStatusCode statusCode, int code,
            String detailMessage, String userMessage, Exception e) {
        Log.d(TAG, "runPurchaseCallback " + productId + " " + status + " " + statusCode + " " + code
                + " " + detailMessage + " / " + userMessage + (e != null ? " / " + e : ""));
        data.setClientStatus(status, statusCode);
        PaymentStateManager.setPurchaseResult(statusCode == ClientStatusCode.SUCCESS
                ? PaymentStateManager.PurchaseResult.SUCCESS : PaymentStateManager.PurchaseResult.FAILURE);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallbackManager.runAfterPurchase();
            }
        });
    }

    public static void updateClientStatus(Context context, ClientStatusData data,
            ClientStatus status, ClientStatusCode statusCode) {
        data.setClientStatus(status, statusCode);
        Log.d(TAG, "updateClientStatus " + data);
    }

    /** Opens the page, such as the payment agreement, in a browser. */
    public static void showWebView(final String url) {
        Log.d(TAG, "showWebView " + url);
        final Activity game = HSPCore.getInstance().getGameActivity();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                game.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
