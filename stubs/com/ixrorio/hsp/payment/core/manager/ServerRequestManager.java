/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * Plays the billing server: prepare and add item answer with the JSON the caller set, or, with
 * none set, as a server that does not answer (code 528389).
 */
package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.util.Log;

import org.json.JSONException;

public class ServerRequestManager {
    private static final String TAG = "ServerRequestManager";
    private static final String NO_ANSWER = "{\"code\":528389,\"message\":\"no response\"}";

    private static String sPrepareAnswer;
    private static String sAddItemAnswer;

    public static void setPrepareAnswer(String json) {
        sPrepareAnswer = json;
    }

    public static void setAddItemAnswer(String json) {
        sAddItemAnswer = json;
    }

    public static HSPPaymentResult requestPrepare(PaymentHeader header, String extra) throws JSONException {
        Log.d(TAG, "requestPrepare " + header + " " + extra);
        return new HSPPaymentResult(sPrepareAnswer != null ? sPrepareAnswer : NO_ANSWER);
    }

    public static HSPPaymentResult requestAddItem(PaymentHeader header, String extra1, String extra2)
            throws JSONException {
        Log.d(TAG, "requestAddItem " + header + " " + extra1 + " " + extra2);
        return new HSPPaymentResult(sAddItemAnswer != null ? sAddItemAnswer : NO_ANSWER);
    }

    public static void writeLog(ClientStatusData data) {
        Log.d(TAG, "writeLog " + data);
    }
}
