/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * A billing server's answer, read from its JSON.
 */
package com.ixrorio.hsp.payment.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HSPPaymentResult {
    private final JSONObject mJson;

    public HSPPaymentResult(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public int getCode() {
        return mJson.optInt("code");
    }

    public String getMessage() {
        return mJson.optString("message");
    }

    public String getPaymentStatus() {
        return mJson.optString("paymentStatus");
    }

    public long getTxId() {
        return mJson.optLong("txId");
    }

    public String getReturnUrl() {
        return mJson.optString("returnUrl");
    }

    public Object getJsonInfos(String key) {
        return mJson.opt(key);
    }
}
