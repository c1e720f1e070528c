/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The HSP host activity: builds the view registered for the launched screen, shows its layout and
 * hands on create, resume and pause.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ixrorio.hsp.util.Log;

public class HSPUiActivity extends Activity {
    private static final String TAG = "HSPUiActivity";

    private ContentViewContainer mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceUtil.setActivity(this);
        HSPUiUri uri = HSPUiLauncher.getInstance().mPendingUri;
        try {
            mView = (ContentViewContainer) Class.forName(uri.getClassName())
                    .getConstructor(HSPUiUri.class).newInstance(uri);
        } catch (Exception e) {
            Log.e(TAG, "cannot build the view of " + uri, e);
            finish();
            return;
        }
        HSPUiLauncher.getInstance().mViews.add(mView);
        if (mView.mLayoutId != 0) {
            setContentView(mView.mLayoutId);
        }
        mView.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mView != null) {
            mView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mView != null) {
            mView.onPause();
        }
    }
}
