/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * launch() starts the HSP host activity from the game activity, and the host builds the view
 * registered for the screen; closeAllView() closes the open views and finishes the host.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.Intent;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;

public class HSPUiLauncher {
    private static final String TAG = "HSPUiLauncher";

    private static final HSPUiLauncher sInstance = new HSPUiLauncher();

    HSPUiUri mPendingUri;
    final ArrayList<ContentViewContainer> mViews = new ArrayList<ContentViewContainer>();

    public static HSPUiLauncher getInstance() {
        return sInstance;
    }

    public void launch(HSPUiUri uri) {
        Log.d(TAG, "launch " + uri);
        mPendingUri = uri;
        final Activity game = HSPCore.getInstance().getGameActivity();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                game.startActivity(new Intent(game, HSPUiActivity.class));
            }
        });
    }

    public void closeAllView() {
        Log.d(TAG, "closeAllView");
        ArrayList<ContentViewContainer> views = new ArrayList<ContentViewContainer>(mViews);
        mViews.clear();
        for (ContentViewContainer view : views) {
            view.onClose();
        }
        Activity host = ResourceUtil.getActivity();
        if (host != null) {
            host.finish();
        }
    }
}
