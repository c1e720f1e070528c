/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * Keeps the registered HSP screens by name.
 */
package com.ixrorio.hsp.ui;

import com.ixrorio.hsp.util.Log;

import java.util.HashMap;

public class HSPUiFactory {
    private static final String TAG = "HSPUiFactory";

    private static final HashMap<String, HSPUiUri> sUris = new HashMap<String, HSPUiUri>();

    public static void registerUiUri(String name, String className, String parameters) {
        Log.d(TAG, "registerUiUri " + name + " " + className + " " + parameters);
        sUris.put(name, new HSPUiUri(name, className, parameters));
    }

    public static HSPUiUri getUiUri(String name) {
        return sUris.get(name);
    }
}
