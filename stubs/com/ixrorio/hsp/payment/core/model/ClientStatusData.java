/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * What the billing server's log is told of a purchase step.
 */
package com.ixrorio.hsp.payment.core.model;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;

public class ClientStatusData {
    private PaymentHeader mHeader;
    private String mDetailMessage;
    private ClientStatus mStatus;
    private ClientStatusCode mStatusCode;

    public ClientStatusData(PaymentHeader header) {
        mHeader = header;
    }

    public void setHeader(PaymentHeader header) {
        mHeader = header;
    }

    public String getDetailMessage() {
        return mDetailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        mDetailMessage = detailMessage;
    }

    /** Records the step and how it ended, in the data and in its header. */
    public void setClientStatus(ClientStatus status, ClientStatusCode statusCode) {
        mStatus = status;
        mStatusCode = statusCode;
        if (mHeader != null) {
            mHeader.setStatus(status.name());
        }
    }

    @Override
    public String toString() {
        return "ClientStatusData[" + mStatus + " " + mStatusCode + " " + mDetailMessage + " " + mHeader + "]";
    }
}
