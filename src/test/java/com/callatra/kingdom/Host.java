package com.callatra.kingdom;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.toastgamenew.hsp.auth.login.LoginUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The tests' part of the host: the far sides' defaults, the game's start, the threads and the log. */
public final class Host {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Statics outlive a test in Robolectric's sandbox: every far side goes back to its default. */
    public static void reset() {
        for (int code : new int[] {257, 258, 2050, 1025}) {
            Matrix.setAnswer(code, null);
        }
        HSPCore.setInitializeFails(false);
        LoginUtil.setAnswer(null);
        ServerRequestManager.setPrepareAnswer(null);
        ServerRequestManager.setAddItemAnswer(null);
        CacheManager.setUseConfirmPopup(false);
    }

    /** Starts GameActivity with its permissions granted, so it starts the game at once. */
    public static GameActivity startGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return game;
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return started;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the HSP pool's queued work, then runs what it posted to the main thread. */
    public static void drainPool() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        idle();
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static boolean logged(String tag, String text) {
        for (String message : logs(tag)) {
            if (message.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
