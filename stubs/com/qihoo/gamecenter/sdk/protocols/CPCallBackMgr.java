/*
 * Stand-in for the 360 SDK's callback holder: the game's MatrixCallBack gets the SDK's own
 * notifications (2091 init done, 258 switch account asked from the SDK's screens).
 */
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {

    public interface MatrixCallBack {
        void execute(Context context, int functionCode, String functionParams);
    }
}
