/*
 * Stand-in for the TalkingData ad tracker: it only logs, under the tag "TalkingDataAppCpa", what
 * the app hands it. Nothing is tracked or sent.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";

    public static void init(Context context, String appId, String channelId) {
        Log.d(TAG, "init " + context.getPackageName() + " appId=" + appId + " channel=" + channelId);
    }
}
