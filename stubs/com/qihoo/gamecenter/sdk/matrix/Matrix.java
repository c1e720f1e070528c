/*
 * Stand-in for the 360 SDK, a sign-in and billing service; it is not a rebuild of it. Each call is
 * logged under the tag "Matrix" with its arguments and the intent's extras. setActivity reports
 * init success (2091). A request for an SDK screen is answered on the main thread with the answer
 * set for its function code; with none set, as a user who backs out: login and switch account
 * {"errno":-1}, quit {"which":0}, pay unpaid {"error_code":-1}. A request with no target screen
 * (logout) is only logged.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

public class Matrix {
    private static final String TAG = "Matrix";

    private static final HashMap<Integer, String> sAnswers = new HashMap<Integer, String>();
    private static Activity sActivity;
    private static CPCallBackMgr.MatrixCallBack sCallBack;

    /** Sets what the SDK's screen answers to requests with this function code; null restores the default. */
    public static void setAnswer(int functionCode, String data) {
        sAnswers.put(functionCode, data);
    }

    /** Plays a notification of the SDK's own, such as 258 when the user asks to switch account. */
    public static void notifyGame(final int functionCode) {
        Log.d(TAG, "notifyGame " + functionCode);
        post(new Runnable() {
            @Override
            public void run() {
                sCallBack.execute(sActivity, functionCode, null);
            }
        });
    }

    public static void initInApplication(Application application) {
        Log.d(TAG, "initInApplication " + application.getPackageName());
    }

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean debug) {
        Log.d(TAG, "setActivity " + activity + " debug=" + debug);
        sActivity = activity;
        sCallBack = callBack;
        notifyGame(2091);
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        Log.d(TAG, "execute " + describe(intent));
        answer(intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        Log.d(TAG, "invokeActivity " + describe(intent));
        answer(intent, callback);
    }

    public static void destroy(Activity activity) {
        Log.d(TAG, "destroy " + activity);
    }

    public static void statEventInfo(Context context, HashMap<String, Object> eventParams) {
        Log.d(TAG, "statEventInfo " + eventParams);
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "onRestart " + activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + activity + " " + requestCode + " " + resultCode + " " + data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + activity + " " + intent);
    }

    private static void answer(Intent intent, final IDispatcherCallback callback) {
        if (intent.getComponent() == null) {
            return;
        }
        int functionCode = intent.getIntExtra("function_code", 0);
        String data = sAnswers.get(functionCode);
        if (data == null) {
            data = functionCode == 2050 ? "{\"which\":0}"
                    : functionCode == 1025 ? "{\"error_code\":-1,\"error_msg\":\"user canceled\"}"
                    : "{\"errno\":-1}";
        }
        final String answer = data;
        post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "answer " + answer);
                callback.onFinished(answer);
            }
        });
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getComponent()));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
