/*
 * Stand-in for the 360 SDK's result callback: receives the JSON answer of a request.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
