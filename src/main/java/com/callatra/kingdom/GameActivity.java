/*
 * Hosts the game's Unity player once runtime permissions have been checked at launch. On API 23
 * and up, onCreate collects the ungranted permissions from a fixed list. If any remain, a
 * description screen is shown and a tap requests them; otherwise StartGame runs at once.
 * Permission results are routed by request code either to the startup path, which starts the game
 * or offers to quit or open app settings, or to the game-message path, which reports a boolean
 * back through CallatraAndroidUtil. StartGame registers the activity and creates the player only
 * if InitGame succeeds. Lifecycle, input and activity-result events go to the player when it
 * exists, and many also go to HSP360.
 */
package com.callatra.kingdom;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.obdano.hsp.toast360.HSP360;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GameActivity extends Activity {
    /**
     * Null until StartUnity creates it, so each lifecycle and input override checks it first;
     * events that arrive while the permission screen is showing are not forwarded.
     */
    protected UnityPlayer mUnityPlayer;

    private static final String TAG = "SK10478";

    /**
     * Filled only on API 23 and up, in onCreate; on older versions it stays null, and
     * StartCheckPermission then falls back to StartGame.
     */
    protected String[] requiredPermissions = null;
    /**
     * Codes 10 and 11 let onRequestPermissionsResult tell the launch-time batch apart from a
     * single permission asked for by the game; 20 marks the return from the settings screen in
     * onActivityResult.
     */
    static final int REQ_CODE_PERMISSION_REQUEST = 10;
    static final int REQ_CODE_PERMISSION_REQUEST_BY_GAME_MESSAGE = 11;
    static final int REQ_CODE_GO_TO_CONFIGURE_PERMISSION = 20;

    /**
     * Carried in Message.arg1, not in what, and read by GameMessageHandler together with the
     * bundle key permission.
     */
    static final int MESSAGE_REQUEST_SINGLE_PERMISSION = 1001;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper; onCreate
     * publishes it to CallatraAndroidUtil so permission requests can be posted onto this activity.
     */
    private final GameMessageHandler gameHandler = new GameMessageHandler(this);

    private static class GameMessageHandler extends Handler {
        /**
         * Held weakly so a message still queued after the activity is gone does not keep it alive;
         * such a message is then dropped.
         */
        private final WeakReference<GameActivity> mActivity;

        public GameMessageHandler(GameActivity activity) {
            mActivity = new WeakReference<GameActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GameActivity activity = mActivity.get();
            Bundle bundle = msg.getData();

            if (activity != null) {
                // The dispatch key is arg1, and any other arg1 value is ignored.
                switch (msg.arg1) {
                    case MESSAGE_REQUEST_SINGLE_PERMISSION:
                        activity.RequestSinglePermissionByGameMessage(bundle.getString("permission"));
                        break;
                    default:
                }
            }
        }
    }

    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, and setContentView is
        // called later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        CallatraAndroidUtil.gameMessageHandler = new WeakReference<Handler> (gameHandler);

        //talkingdata
        TalkingDataAppCpa.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "Otaku");
        // Runtime permissions exist from API 23 on; below that they are granted at install, so the
        // game starts directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            requiredPermissions = new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            ArrayList<String> permissionsToRequest = new ArrayList<String>();

            if (requiredPermissions != null)
            {
                for (String permission : requiredPermissions)
                {
                    // permission check and choose permissions to request
                    if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                    {
                        permissionsToRequest.add(permission);
                    }
                }
            }

            // check if all permissions are granted
            if(permissionsToRequest.isEmpty() == false)
            {
                // show the permission description screen; a tap starts the permission request
                setContentView(R.layout.permission_desc_full);

                // The outer screen and the scrolling area get the same listener, so a tap anywhere
                // on the description starts the request.
                final View.OnClickListener listener  = new View.OnClickListener()
                {
                    @Override public void onClick(View v) {
                        StartCheckPermission();
                    }
                };
                // These objects are the children of our content view
                LinearLayout bg_fg = (LinearLayout) findViewById(R.id.main_screen);
                bg_fg.setOnClickListener(listener);
                LinearLayout bg_scroll = (LinearLayout) findViewById(R.id.scroll_screen);
                bg_scroll.setOnClickListener(listener);
            }
            else
            {
                // all permissions are already granted, so let's start the game
                StartGame();
            }
        }
        else
        {
            StartGame();
        }
    }

    /**
     * Asks again for the whole required list, not only the missing entries. This is also where the
     * flow resumes when the user comes back from the settings screen.
     */
    void StartCheckPermission()
    {
        if (requiredPermissions != null)
        {
            ActivityCompat.requestPermissions(this, requiredPermissions, REQ_CODE_PERMISSION_REQUEST);
        }
        else
        {
            StartGame();
        }
    }

    /**
     * Null or empty input is answered with false at once, without a system request. Otherwise the
     * answer arrives later through onRequestPermissionsResultByGameMessage.
     */
    void RequestSinglePermissionByGameMessage(String permission)
    {
        if (permission == null || permission.isEmpty() == true)
        {
            CallatraAndroidUtil.onRequestPermissionResultByGameMessage(false);
            return;
        }

        String[] permissionsToRequest = new String[] {permission};
        ActivityCompat.requestPermissions(this, permissionsToRequest, REQ_CODE_PERMISSION_REQUEST_BY_GAME_MESSAGE);
    }

    void onRequestPermissionsResultOnStartup(String permissions[], int[] grantResults)
    {
        ArrayList<String> deniedPermissions = new ArrayList<String>();

        // permissions and grantResults are parallel arrays. Both are empty when the request was
        // interrupted, which counts as denied.
        for(int i = 0; i < permissions.length; ++i)
        {
            String permission = permissions[i];

            if(grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                deniedPermissions.add(permission);
            }
        }

        // Only these two permissions block the launch. For example, if READ_EXTERNAL_STORAGE alone
        // is denied, both flags are false and the game starts.
        boolean deniedPhone = deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE);
        boolean deniedStorage = deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if((deniedPhone == true) || (deniedStorage == true) || (grantResults.length == 0))
        {
            final String packageName = GameActivity.this.getPackageName();

            // The dialog cannot be cancelled, so the user must either quit or open settings.
            // Coming back from settings lands in onActivityResult with code 20, which asks again.
            AlertDialog.Builder ab = new AlertDialog.Builder(new ContextThemeWrapper(GameActivity.this, R.style.myDialog));
            ab.setCancelable(false);
            ab.setMessage(R.string.quit_by_permission_deny);
            ab.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });

            ab.setNegativeButton(R.string.permission_setup, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Go to settings to configure permissions
                    try
                    {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + packageName));
                        startActivityForResult(intent, REQ_CODE_GO_TO_CONFIGURE_PERMISSION);
                    }
                    catch(ActivityNotFoundException e) // if failed with some reason, just open sytem setting main
                    {
                        // If the details screen for this package cannot be opened, the general
                        // application list is opened with the same request code, so returning from
                        // it still triggers a new request.
                        e.printStackTrace();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivityForResult(intent, REQ_CODE_GO_TO_CONFIGURE_PERMISSION);
                    }
                }
            });

            ab.create().show();
        }
        else
        {
            // required permissions are approved, and let's start the game
            StartGame();
        }
    }

    /**
     * Sends exactly one result to CallatraAndroidUtil for each request.
     */
    void onRequestPermissionsResultByGameMessage(String permissions[], int[] grantResults)
    {
        // Any single denial reports false, and so do the empty result arrays of an interrupted
        // request.
        for (int i = 0; i < permissions.length; ++i)
        {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                CallatraAndroidUtil.onRequestPermissionResultByGameMessage(false);
                return;
            }
        }

        // Example: a single granted result passes the loop and gives true, while empty arrays skip
        // the loop and give false.
        CallatraAndroidUtil.onRequestPermissionResultByGameMessage(grantResults.length > 0);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Unknown codes are only logged, and no result is sent back to the game for them.
        switch (requestCode)
        {
            case REQ_CODE_PERMISSION_REQUEST:
                onRequestPermissionsResultOnStartup(permissions, grantResults);
                break;

            case REQ_CODE_PERMISSION_REQUEST_BY_GAME_MESSAGE:
                onRequestPermissionsResultByGameMessage(permissions, grantResults);
                break;

            default:
                Log.e(TAG, "Unknown request code of permission result. " + Integer.toString(requestCode));
                break;
        }
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged (boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one before
        // HSP360 receives it.
        setIntent(intent);
        HSP360.onNewIntent(this, intent);
    }


    void StartGame()
    {
        // The activity is registered even when InitGame then fails.
        CallatraAndroidUtil.SetActivity(this);

        if (CallatraAndroidUtil.InitGame(this))
        {
            StartUnity();
        }
        else
        {
            // On failure no player is created, and because the dialog cannot be cancelled, the
            // exit button is the only way out.
            AlertDialog.Builder ab = new AlertDialog.Builder(new ContextThemeWrapper(GameActivity.this, R.style.myDialog));
            ab.setCancelable(false);
            ab.setMessage(getString(R.string.launch_error));
            ab.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            ab.create().show();
        }
    }

    void StartUnity()
    {
        // The null check means repeated calls, such as a second StartGame from the Back key, never
        // create a second player.
        if(mUnityPlayer == null)
        {
            // The pixel format is set before the player view becomes the content.
            getWindow().setFormat(PixelFormat.RGBX_8888);
            // add unity player
            mUnityPlayer = new UnityPlayer(this);
            setContentView(mUnityPlayer);
            mUnityPlayer.requestFocus();

            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            // Clears the lock-screen flags, so the game window does not show over the keyguard and
            // does not wake or unlock the screen.
            winParams.flags &= ~(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            win.setAttributes(winParams);
        }
    }

    protected void onDestroy ()
    {
        // The player is shut down before the HSP360 float view is closed, and both happen before
        // super.onDestroy.
        if (mUnityPlayer != null)
            mUnityPlayer.quit();

        HSP360.closeFloatView();
        super.onDestroy();
    }

    // Pause Unity
    protected void onPause()
    {
        super.onPause();
        if (mUnityPlayer != null)
            mUnityPlayer.pause();

        HSP360.onPause(this);
    }

    // Resume Unity
    protected void onResume()
    {
        super.onResume();
        if (mUnityPlayer != null)
            mUnityPlayer.resume();

        HSP360.onResume(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        HSP360.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HSP360.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HSP360.onRestart(this);
    }

    // Notify Unity of configuration changes.
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null)
            mUnityPlayer.configurationChanged(newConfig);
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are injected here; single key presses take the normal
        // dispatch and reach onKeyDown and onKeyUp.
        if (mUnityPlayer != null && event.getAction() == KeyEvent.ACTION_MULTIPLE)

            return mUnityPlayer.injectEvent(event);
        else {
            return super.dispatchKeyEvent(event);
        }

    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : true; }

    public boolean onKeyDown(int keyCode, KeyEvent event)   {
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);

        // Before the player exists, Back calls StartGame instead of leaving the activity, and
        // every key is reported as handled.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            StartGame();
        }
        return true;
    }
    /**
     * With no player, touch and generic motion events are reported as consumed and go no further.
     */
    public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : true; }
    public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : true;  }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QIHU360
        HSP360.onActivityResult(this, requestCode, resultCode, data);

        // Every result goes to HSP360 first. Only code 20 is handled here, by asking for
        // permissions again whatever the result code is.
        switch (requestCode) {
            case GameActivity.REQ_CODE_GO_TO_CONFIGURE_PERMISSION:
                StartCheckPermission();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Decodes the Base64 message with the platform default charset and only logs the text; the
     * decoded value is not returned or stored.
     */
    public static void Callback(String msg)
    {
        Log.e(TAG, "Callback content start ");
        byte[] b = Base64.decode(msg, Base64.DEFAULT);
        String content = new String(b);
        Log.e(TAG, "Callback content = " + content);
    }
}
