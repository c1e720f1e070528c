/*
 * Runs a 360 login as soon as the view is built: it initializes the HSP360 wrapper, asks it to log
 * in, and exchanges the returned access token through a token-login URL built from the "360" IdP
 * info. A failed init, a failed login and a cancel are each turned into an HSPResult, stored with
 * HSPSilosService, passed to LoginUtil.handleResult, and followed by closing the float view.
 * Toast360CB receives the token-login callbacks; its IdP-logout hook closes the float view and
 * logs out of the SDK.
 */
package com.obdano.hsp.auth.toast360login.view;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.obdano.hsp.toast360.HSP360;
import com.toastgamenew.hsp.auth.login.LoginUtil;
import com.toastgamenew.hsp.auth.login.LoginUtilCB;
import com.toastgamenew.hsp.auth.login.view.ToastLoginView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Toast360LoginView extends ToastLoginView {

	private static final String TAG = "Toast360LoginView";

	
	public Toast360LoginView(HSPUiUri uri) {

            super(uri);
        
		Log.d(TAG, "Toast360LoginView");

		// login is requested only from inside the init success callback, so an SDK login never
		// starts before init reports success.
		HSP360.getInstance().init(new HSP360.HSP360InitCB() {
			
			@Override
			public void onHSP360InitSuccess() {
				
				Log.d(TAG, "onHSP360InitSuccess");
				
				HSP360.getInstance().login(new HSP360.HSP360LoginCB() {
					
					@Override
					public void onHSP360LoginSuccess(String accessToken) {
						
						Log.d(TAG, "onHSP360LoginSuccess");
						
						tokenLogin(accessToken);
					}
					
					@Override
					public void onHSP360LoginFailed(String errorDesc) {
						
						Log.d(TAG, "onHSP360LoginFailed");
						
						// Login failure reuses the init-failure codes but carries the SDK's own
						// error text as the message.
						HSPResult result = HSPResult.getResult("LOGINSERVICE", 
								16385, -2130653182, errorDesc);
            			stopInLoginProcess(result);
					}
					
					@Override
					public void onHSP360LoginCanceled() {
						
						Log.d(TAG, "onHSP360LoginCanceled");
						
						// Cancel uses a different code from the failure paths and a fixed message.
						HSPResult result = HSPResult.getResult("LOGINSERVICE", 
								16389, "user canceled");
            			stopInLoginProcess(result);
					}
				});
			}
			
			@Override
			public void onHSP360InitFailed() {
				
				Log.d(TAG, "onHSP360InitFailed");
				
				HSPResult result = HSPResult.getResult("LOGINSERVICE", 
						16385, -2130653182, "onHSP360InitFailed");
    			stopInLoginProcess(result);
			}
		});
		
		// The current activity is finished right after init is requested; the outcome is then
		// reported only through the callbacks above.
		if(ResourceUtil.getActivity() != null){
		    ResourceUtil.getActivity().finish();
		}
	}
	
	/**
	 * Order matters: the result is stored before handleResult reads the flow state, and the float
	 * view is closed last.
	 */
	private void stopInLoginProcess(HSPResult result) {
        HSPSilosService.setLoginResult(result);
        LoginUtil.handleResult(result);
        requestDestroy();
    }
	
	/**
	 * Static so the inner Toast360CB can share it; it only closes the SDK float view.
	 */
	private static void requestDestroy() {
		
		HSP360.getInstance().closeFloatView();
    }
	
	private void tokenLogin(String accessToken) {

        Log.d(TAG, "tokenLogin : ");

        // The raw token is kept in package preferences before the exchange, whether or not the
        // exchange later succeeds.
        PreferenceUtil.savePreference(PreferenceUtil.getPreferencesWithPackageNm(ResourceUtil.getContext()),
                "silos.login.360.accesstoken", accessToken);

        // No null check: a missing "360" entry makes the next line throw a NullPointerException.
        LncIdpInfo lncIdpInfo = LncInfoManager.getIdpInfo("360");
        
        String hspClientId = lncIdpInfo.getClientId();
        String snsClientSecret = lncIdpInfo.getSecret();
        String appId = lncIdpInfo.getId();

        String tokenUrl = (String) LncInfoManager.getLoginUrlMap().get("toastLoginUrl");

        // Each value is form-encoded; for example a token "a b+c" is sent as "a+b%2Bc".
        tokenUrl +=
                "tokenLogin.nhn?agreeYn=N&returnType=JSON"
                        + "&snsCd=" + "360"
                        + "&clientId=" + getUrlEncoding(hspClientId)
                        + "&snsClientId=" + getUrlEncoding(appId)
                        + "&snsClientSecret=" + getUrlEncoding(snsClientSecret)
                        + "&snsToken=" + getUrlEncoding(accessToken);
        
        LoginUtil.loginByOAuthWithTokenUrl(tokenUrl, new Toast360CB());
    }

    /**
     * Null or empty input yields ""; otherwise UTF-8 form encoding, and if encoding throws the
     * unencoded input is returned.
     */
    private String getUrlEncoding(String src) {
    	
        String result = src;
        
        if (StringUtil.isEmpty(src)) {
        	result = "";
        }
        else {

	        try {
	            result = URLEncoder.encode(result, "utf-8");
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
        }

        return result;
    }

	
	public class Toast360CB extends LoginUtilCB {

        private static final String TAG = "BaiduCB";

        /**
         * Only logs; nothing here acts on the result.
         */
        @Override
        protected void onOAuthLoginListener(HSPResult result) {
            Log.d(TAG, "onOAuthLoginListener");
        }

        @Override
        protected void onIdpLogout() {
        	
        	Log.d(TAG, "onIdpLogout");

            // The float view is closed before the SDK logout runs.
            requestDestroy();
            
            HSP360.getInstance().logout();
        }

    }

}
