/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 */
package com.ixrorio.hsp.util;

import android.content.Context;

public class AppUtil {
    /** The app's label. */
    public static String getDefaultAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
