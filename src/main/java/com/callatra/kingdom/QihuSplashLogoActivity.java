/*
 * Shows a white screen with a centred image for three seconds, then opens GameActivity with a fade
 * and finishes itself. The delayed jump is posted on a handler owned by the activity. onDestroy
 * removes it, so the jump happens only while the splash is still alive.
 */
package com.callatra.kingdom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class QihuSplashLogoActivity extends Activity {
    /**
     * Kept as a field so onDestroy can cancel the pending jump; it is bound to the looper of the
     * thread that creates the activity.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Init layout
        RelativeLayout splashView = new RelativeLayout(this);
        splashView.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(this);
        // The layout fills the window, and the image inside keeps its own size and is centred on
        // both axes.
        splashView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setBackgroundResource(com.ixrorio.hsp.toast360.R.drawable.splash);
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgParam.addRule(RelativeLayout.CENTER_VERTICAL);

        splashView.addView(image, imgParam);
        setContentView(splashView);

        //Do the jump
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                // Set up an intent so that you go to the main Activity
                Intent activity = new Intent(QihuSplashLogoActivity.this, GameActivity.class);
                QihuSplashLogoActivity.this.startActivity(activity);
                QihuSplashLogoActivity.this.finish();
                // Called right after startActivity and finish, so the fade applies to this switch
                // into GameActivity.
                QihuSplashLogoActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends opens no game.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
