/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The base of an HSP screen's view, driven by the HSP host activity.
 */
package com.ixrorio.hsp.ui;

public class ContentViewContainer {
    int mLayoutId;

    public ContentViewContainer(HSPUiUri uri) {
    }

    public void setView(int layoutId) {
        mLayoutId = layoutId;
    }

    protected void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onClose() {
    }
}
