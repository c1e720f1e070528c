package com.callatra.kingdom;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ixrorio.hsp.HSPCore;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

/**
 * Bridge between the game and the Android side: the game posts its requests to gameMessageHandler
 * and gets its answers through UnityPlayer.UnitySendMessage.
 */
public class CallatraAndroidUtil {
    private static final String TAG = "CallatraAndroidUtil";

    /** Unity object and method that receive the answer to a permission asked by the game. */
    static final String GAME_OBJECT = "CallatraAndroidUtil";
    static final String METHOD_PERMISSION_RESULT = "OnRequestPermissionResult";

    /** Set by GameActivity.onCreate; held weakly so it does not keep a destroyed activity alive. */
    public static WeakReference<Handler> gameMessageHandler = null;

    private static WeakReference<Activity> mActivity = null;

    public static void SetActivity(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Sets up the HSP core with the game activity, so the 360 and payment code find it through
     * HSPCore.getInstance().getGameActivity(). Returns false when the core could not be set up.
     */
    public static boolean InitGame(Activity activity) {
        return HSPCore.initialize(activity);
    }

    public static void onRequestPermissionResultByGameMessage(boolean granted) {
        Log.d(TAG, "onRequestPermissionResultByGameMessage " + granted);
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD_PERMISSION_RESULT, granted ? "true" : "false");
    }
}
