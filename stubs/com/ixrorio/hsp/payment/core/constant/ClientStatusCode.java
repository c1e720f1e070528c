/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * How a purchase step ended.
 */
package com.ixrorio.hsp.payment.core.constant;

public enum ClientStatusCode {
    SUCCESS,
    NO_RESPONSE,
    RESPONSE_FAIL,
    LIBRARY_EXCEPTION,
    DISAGREEMENT,
    USER_CANCELED
}
