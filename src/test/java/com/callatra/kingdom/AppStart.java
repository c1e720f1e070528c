/*
 * Walks the app's launch the way a user would under Robolectric, and prints what it meets instead
 * of asserting anything. It resolves the launcher activity from the package manager, lets the
 * splash's timer run and starts whatever the splash asked for. It then taps the screen to trigger
 * the permission request and grants every permission asked for. Finally it prints the view the
 * game activity ends up holding and the logged lines.
 */
package com.callatra.kingdom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Robolectric plays the Android host. Run with
 * mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = startActivity(launch);
        System.out.println("launcher: " + splash.getClass().getName());

        // Advances the main looper's clock by 3000 ms so the splash's delayed start fires.
        // GameActivityTest shows that nothing is started one millisecond earlier.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Activity game = startActivity(shadowOf(splash).getNextStartedActivity());
        System.out.println("started after the splash: " + game.getClass().getName());

        game.findViewById(R.id.main_screen).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Grants on the application shadow as well as passing GRANTED results, so that later
        // permission checks agree with the answer given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();

        ViewGroup content = game.findViewById(android.R.id.content);
        System.out.println("GameActivity holds: " + content.getChildAt(0).getClass().getName());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // These two framework tags are skipped only to keep the printout readable.
            if (!item.tag.equals("LifecycleMonitor") && !item.tag.equals("OverlayConfig")) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
    }

    /**
     * Builds and fully sets up the activity named in the intent's component. A null intent,
     * meaning nothing was started, throws a NullPointerException here. A class that is not an
     * Activity fails in asSubclass.
     */
    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
