/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * The base of an identity provider's login screen.
 */
package com.toastgamenew.hsp.auth.login.view;

import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiUri;

public class ToastLoginView extends ContentViewContainer {
    public ToastLoginView(HSPUiUri uri) {
        super(uri);
    }
}
