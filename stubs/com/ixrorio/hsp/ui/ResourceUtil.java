/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * Finds the app's resources by their names; getActivity() is the HSP host activity while it is open.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPCore;

public class ResourceUtil {
    private static Activity sActivity;

    static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity != null && !sActivity.isFinishing() ? sActivity : null;
    }

    public static Context getContext() {
        return HSPCore.getInstance().getGameActivity().getApplicationContext();
    }

    public static String getString(String name) {
        return getContext().getString(getId(name, "string"));
    }

    public static String getString(String name, Object... formatArgs) {
        return getContext().getString(getId(name, "string"), formatArgs);
    }

    public static int getLayout(String name) {
        return getId(name, "layout");
    }

    private static int getId(String name, String type) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }
}
