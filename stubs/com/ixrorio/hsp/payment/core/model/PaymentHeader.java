/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * A purchase request of the game: the product, the game's parameters (JSON), its step and txId.
 */
package com.ixrorio.hsp.payment.core.model;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;

public class PaymentHeader {
    private final String mProductId;
    private final String mParaMap;
    private String mStatus = ClientStatus.CL200_PREPARE_PURCHASE.name();
    private long mTxId;

    public PaymentHeader(String productId, String paraMap) {
        mProductId = productId;
        mParaMap = paraMap;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getParaMap() {
        return mParaMap;
    }

    public String getStatus() {
        return mStatus;
    }

    void setStatus(String status) {
        mStatus = status;
    }

    public void setTxId(long txId) {
        mTxId = txId;
    }

    @Override
    public String toString() {
        return "PaymentHeader[" + mProductId + " " + mStatus + " txId=" + mTxId + " " + mParaMap + "]";
    }
}
