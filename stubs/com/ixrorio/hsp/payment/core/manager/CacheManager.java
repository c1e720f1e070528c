/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * Whether a purchase asks the player to confirm first: a setting, off by default.
 */
package com.ixrorio.hsp.payment.core.manager;

public class CacheManager {
    private static boolean sUseConfirmPopup = false;

    public static boolean isUseConfirmPopup() {
        return sUseConfirmPopup;
    }

    public static void setUseConfirmPopup(boolean useConfirmPopup) {
        sUseConfirmPopup = useConfirmPopup;
    }
}
