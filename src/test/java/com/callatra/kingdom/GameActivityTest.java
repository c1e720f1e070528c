/*
 * Checks GameActivity and its splash against Robolectric's host. It covers the splash's timing and
 * layout, the permission flow that gates the game, how StartGame builds the player only once, and
 * the game's own permission requests sent through CallatraAndroidUtil.gameMessageHandler. It also
 * checks that input and lifecycle calls reach the player and the 360 SDK. Each test starts from
 * Host.reset, and most build a fresh activity in one of two ways: with no permissions, which
 * leaves it on the description layout, or through Host.startGame, which grants the three
 * permissions first. Results are read mostly from the log lines the player and the SDK write.
 */
package com.callatra.kingdom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.HSPCore;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Without this, an answer or failure switch set by an earlier test, such as
     * HSPCore.setInitializeFails, would carry into the next test.
     */
    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * No permission is granted, so setup leaves the activity waiting for a tap on its description
     * layout, with mUnityPlayer still null.
     */
    private static GameActivity withoutPermissions() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * The first child of the content frame is the view last passed to setContentView. That is how
     * the description layout, the splash layout and the player are told apart.
     */
    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reads the text of the dialog's standard message view. If the dialog has no view with that
     * id, getText throws a NullPointerException.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void splashShowsTheImageCentredOnWhiteThenFadesIntoTheGame() {
        ActivityController<QihuSplashLogoActivity> controller = Robolectric.buildActivity(QihuSplashLogoActivity.class).create();
        // The splash's delay is measured from this moment, so idling until created + 2999 ms stops
        // exactly 1 ms short of 3000 ms, however long start and resume took. For example, with
        // created = 500 and now = 520, it idles 2979 ms.
        long created = SystemClock.uptimeMillis();
        Activity splash = controller.start().resume().visible().get();
        RelativeLayout root = (RelativeLayout) content(splash);
        assertEquals(Color.WHITE, ((ColorDrawable) root.getBackground()).getColor());
        ImageView image = (ImageView) root.getChildAt(0);
        assertEquals(R.drawable.splash, shadowOf(image.getBackground()).getCreatedFromResId());
        int[] rules = ((RelativeLayout.LayoutParams) image.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_VERTICAL]);

        ShadowLooper.idleMainLooper(created + 2999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // This last millisecond fires the delayed start. After it, the splash must have asked for
        // GameActivity, be finishing, and have set the fade-in and fade-out pair.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(GameActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(android.R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(android.R.anim.fade_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void missingPermissionsShowTheDescriptionAndATapOnEitherLayoutRequestsAllThree() {
        GameActivity game = withoutPermissions();
        assertNull(game.mUnityPlayer);
        // Both the scroll layout and the main layout must react, and each tap asks for all three
        // permissions with request code 10.
        for (int id : new int[] {R.id.scroll_screen, R.id.main_screen}) {
            game.findViewById(id).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
            assertEquals(10, request.requestCode);
            assertArrayEquals(Host.PERMISSIONS, request.requestedPermissions);
        }
    }

    @Test
    public void allGrantedOrOnlyReadStorageDeniedStartsTheGame() {
        assertTrue(content(Host.startGame()) instanceof UnityPlayer);
        // Read storage is the third entry, so denying it alone still starts the game. The next
        // test shows that a denied first or second entry does not.
        for (int[] results : new int[][] {{GRANTED, GRANTED, GRANTED}, {GRANTED, GRANTED, DENIED}}) {
            GameActivity game = withoutPermissions();
            game.onRequestPermissionsResult(10, Host.PERMISSIONS, results);
            assertTrue(content(game) instanceof UnityPlayer);
        }
    }

    @Test
    public void phoneOrWriteStorageDeniedAsksToQuitOrOpenSettingsAndAsksAgainOnReturn() {
        for (int[] results : new int[][] {{DENIED, GRANTED, GRANTED}, {GRANTED, DENIED, GRANTED}}) {
            GameActivity game = withoutPermissions();
            game.onRequestPermissionsResult(10, Host.PERMISSIONS, results);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog cannot be cancelled, so the user must choose between quitting and opening
            // settings, and no player is built in the meantime.
            assertTrue(dialog.isShowing());
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(game.getString(R.string.quit_by_permission_deny), message(dialog));
            assertNull(game.mUnityPlayer);

            // The settings button is the negative one. It opens this app's details page for a
            // result, with request code 20.
            android.widget.Button settings = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(game.getString(R.string.permission_setup), settings.getText().toString());
            settings.performClick();
            Host.idle();
            ShadowActivity.IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.getAction());
            assertEquals("package:com.callatra.kingdom", opened.intent.getDataString());
            assertEquals(20, opened.requestCode);

            // onRequestPermissionsResult was called directly, so no request exists yet. Coming
            // back from settings, even with RESULT_CANCELED, must ask again with code 10.
            assertNull(shadowOf(game).getLastRequestedPermission());
            shadowOf(game).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
            assertEquals(10, shadowOf(game).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void gameStartSetsUpTheCoreAndMakesTheFocusedPlayerTheContentOnce() {
        GameActivity game = withoutPermissions();
        // Sets the four lock-screen flags and fullscreen beforehand, so the check below can show
        // that StartGame clears the four and keeps only fullscreen.
        game.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        game.StartGame();
        UnityPlayer player = game.mUnityPlayer;
        assertSame(player, content(game));
        assertTrue(player.isFocused());
        assertSame(game, HSPCore.getInstance().getGameActivity());
        int flags = game.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN));

        // A second StartGame must reuse the same player, and the UnityPlayer tag must still hold a
        // single log line.
        game.StartGame();
        assertSame(player, game.mUnityPlayer);
        assertEquals(1, Host.logs("UnityPlayer").size());
    }

    @Test
    public void aCoreThatCannotBeSetUpShowsTheLaunchErrorInsteadOfThePlayer() {
        // Makes HSPCore.initialize report failure. The game start turns that into a non-cancelable
        // launch_error dialog in place of the player.
        HSPCore.setInitializeFails(true);
        GameActivity game = Host.startGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(game.getString(R.string.launch_error), message(dialog));
        assertNull(game.mUnityPlayer);
    }

    @Test
    public void theGamesPermissionRequestIsAskedAndAnswered() {
        GameActivity game = Host.startGame();
        // A message with arg1 1001 is the game's permission request. It is passed on through
        // requestPermissions with code 11 and only the named permission.
        sendPermissionMessage("android.permission.CAMERA");
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(11, request.requestCode);
        assertArrayEquals(new String[] {"android.permission.CAMERA"}, request.requestedPermissions);

        game.onRequestPermissionsResult(11, request.requestedPermissions, new int[] {GRANTED});
        assertTrue(Host.logged("UnityPlayer", "UnitySendMessage CallatraAndroidUtil.OnRequestPermissionResult(true)"));
        game.onRequestPermissionsResult(11, request.requestedPermissions, new int[] {DENIED});
        assertTrue(Host.logged("UnityPlayer", "OnRequestPermissionResult(false)"));
        // An empty result counts as a denial, so after the three answers there is one true and
        // there are two false.
        game.onRequestPermissionsResult(11, new String[0], new int[0]);
        assertEquals(1, count("UnityPlayer", "OnRequestPermissionResult(true)"));
        assertEquals(2, count("UnityPlayer", "OnRequestPermissionResult(false)"));
    }

    @Test
    public void aNullOrEmptyPermissionNameAnswersFalseWithoutAsking() {
        GameActivity game = Host.startGame();
        // A null or empty name is answered false at once, and no request reaches the system.
        sendPermissionMessage(null);
        sendPermissionMessage("");
        assertNull(shadowOf(game).getLastRequestedPermission());
        assertEquals(2, count("UnityPlayer", "OnRequestPermissionResult(false)"));
    }

    /**
     * Sends the message the way the game does, through the weakly held handler that GameActivity
     * set up. get() returns null once that handler is gone, which would throw here. The idle lets
     * the handler run before this method returns.
     */
    private static void sendPermissionMessage(String permission) {
        Message msg = Message.obtain();
        msg.arg1 = 1001;
        Bundle data = new Bundle();
        data.putString("permission", permission);
        msg.setData(data);
        CallatraAndroidUtil.gameMessageHandler.get().sendMessage(msg);
        Host.idle();
    }

    /**
     * Counts the log lines under the tag that contain the text, so repeated answers can be told
     * apart; Host.logged only says whether one exists.
     */
    private static int count(String tag, String text) {
        int n = 0;
        for (String message : Host.logs(tag)) {
            n += message.contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void beforeThePlayerInputIsConsumedAndBackStartsTheGame() {
        GameActivity game = withoutPermissions();
        // Until the player exists, touch, generic motion and ordinary keys are reported as handled
        // but go nowhere, and none of them starts the game.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(game.onTouchEvent(touch));
        assertTrue(game.onGenericMotionEvent(touch));
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertNull(game.mUnityPlayer);

        // Back is the one key that starts the game early. It is not passed on to the player, since
        // no injectEvent line is logged.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(content(game) instanceof UnityPlayer);
        assertEquals(0, count("UnityPlayer", "injectEvent"));
    }

    @Test
    public void lifecycleAndInputReachThePlayerAndDestroyQuitsIt() {
        ActivityController<GameActivity> controller = startedController();
        GameActivity game = controller.get();
        // Each lifecycle and input call is forwarded. The five input calls below give five
        // injectEvent lines; the last is a multi-character key event built from the text xy.
        game.onWindowFocusChanged(true);
        controller.pause().resume();
        game.onConfigurationChanged(new Configuration());
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(game.onTouchEvent(touch));
        assertTrue(game.onGenericMotionEvent(touch));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(0, "xy", 0, 0)));
        assertEquals(5, count("UnityPlayer", "injectEvent"));
        // Destroying the activity must make the player quit. The idle lets any posted work run
        // before the log is read.
        controller.pause().stop().destroy();
        Host.idle();
        for (String call : new String[] {"windowFocusChanged true", "pause", "resume", "configurationChanged", "quit"}) {
            assertTrue(call, Host.logged("UnityPlayer", call));
        }
    }

    /**
     * Grants the three permissions before setup so that onCreate starts the game directly. Setup
     * then runs create, start, resume and the rest up to visible.
     */
    private static ActivityController<GameActivity> startedController() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Host.PERMISSIONS);
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    @Test
    public void lifecycleResultsAndNewIntentsReachThe360SdkAndDestroyClosesTheFloatView() {
        ActivityController<GameActivity> controller = startedController();
        GameActivity game = controller.get();
        // Runs a full stop-and-restart cycle so that each lifecycle call the 360 SDK receives
        // appears in the Matrix log.
        controller.pause().stop().restart().start().resume();
        Intent data = new Intent("result");
        // The result code -1 in the expected log line is RESULT_OK.
        shadowOf(game).callOnActivityResult(7, Activity.RESULT_OK, data);
        Intent fresh = new Intent("fresh");
        // The new intent must replace the activity's own intent as well as reach the SDK.
        controller.newIntent(fresh);
        assertSame(fresh, game.getIntent());
        controller.pause().stop().destroy();
        Host.idle();
        for (String call : new String[] {"onStart ", "onResume ", "onPause ", "onStop ", "onRestart ",
                "onActivityResult " + game + " 7 -1 " + data, "onNewIntent " + game + " " + fresh, "destroy " + game}) {
            assertTrue(call, Host.logged("Matrix", call));
        }
    }

    @Test
    public void theGamesCallbackLogsTheDecodedText() {
        // The game sends its text Base64-encoded, and Callback decodes it before logging under the
        // SK10478 tag.
        GameActivity.Callback(Base64.encodeToString("role 7 ready".getBytes(), Base64.DEFAULT));
        assertTrue(Host.logged("SK10478", "Callback content = role 7 ready"));
    }
}
