/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * A registered HSP screen: its name, the class of its view and its parameters ("a=1&b=2").
 */
package com.ixrorio.hsp.ui;

import java.util.HashMap;

public class HSPUiUri {
    private final String mName;
    private final String mClassName;
    private final HashMap<String, String> mParameters = new HashMap<String, String>();

    HSPUiUri(String name, String className, String parameters) {
        mName = name;
        mClassName = className;
        for (String pair : parameters.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                mParameters.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    String getClassName() {
        return mClassName;
    }

    public String getParameter(String key) {
        return mParameters.get(key);
    }

    public void setParameter(String key, String value) {
        mParameters.put(key, value);
    }

    @Override
    public String toString() {
        return "HSPUiUri[" + mName + " " + mClassName + " " + mParameters + "]";
    }
}
