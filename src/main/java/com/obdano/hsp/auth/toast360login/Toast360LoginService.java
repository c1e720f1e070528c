/*
 * Registers the 360 login screen and this service as the login handler for the 360 provider, and
 * widens logout to also sign out of the 360 SDK. initialize turns off the welcome login, maps the
 * UI URI "auth.login.360" to Toast360LoginView with no history and hidden bars, and files this
 * instance in ToastLoginService.mIdpLoginMap under the provider name.
 */
package com.obdano.hsp.auth.toast360login;

import android.content.Context;

import com.ixrorio.hsp.HSPOAuthProvider;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.util.Log;
import com.obdano.hsp.auth.toast360login.view.Toast360LoginView;
import com.obdano.hsp.toast360.HSP360;
import com.toastgamenew.hsp.auth.login.IdpLoginServiceAbstract;
import com.toastgamenew.hsp.auth.login.ToastLoginService;

public class Toast360LoginService extends IdpLoginServiceAbstract {


	private static final String TAG = "Toast360LoginService";
	
	@Override
	protected void initialize(Context context) {
		Log.d(TAG, "initialize");
		
		HSPLoginService.setWelcomeLogin(false);
		
        HSPUiFactory.registerUiUri(
        		 "auth.login.360", 
        		 Toast360LoginView.class.getName(), 
        		 "_gnbShow=false&_history=false&_topbarShow=false");
        		 
        ToastLoginService.mIdpLoginMap.put(
        		HSPOAuthProvider._360.getName(), 
        		this
        );
	}
	
	@Override
	public HSPResult logout() {
		
		HSPResult rst;
		// The base logout result is what callers get back; the two SDK calls after it cannot
		// change it.
		rst = super.logout();
		HSP360.getInstance().logout();
		HSP360.getInstance().closeFloatView(); 
		
    	return rst;

	}
	
}
