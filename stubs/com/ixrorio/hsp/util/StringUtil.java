/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 */
package com.ixrorio.hsp.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
