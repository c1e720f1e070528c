/*
 * Singleton facade over HSPQihooUtils that converts its callbacks into the HSP360 callback
 * interfaces. Every listener is kept in a static field and replaced by the next registration, so
 * only the latest init, login, quit or change-account listener hears a result. init records the
 * game activity's orientation in mIsLandScape, which login and showQuitPopup hand to the SDK.
 * Login results come back to this instance through the QihooLoginCB methods, where a non-empty
 * parsed access token means success. Static methods forward activity lifecycle events and role
 * data straight to the SDK.
 */
package com.obdano.hsp.toast360;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HSP360 implements HSPQihooUtils.QihooLoginCB {

	private static final String TAG = "HSP360";

	/**
	 * Static, so a second init or login overwrites the listener of the first.
	 */
	private static HSP360InitCB hspInitCB;
	private static HSP360LoginCB hspLoginCB;
	private static QuitCB hspQuitCB;
	private static ChangeAccountCB changeAccountCB;

	/**
	 * Static because the static showQuitPopup reads it.
	 */
	private static boolean mIsLandScape = false;
	/**
	 * These options go to doSdkLogin in this order; no method here changes them.
	 */
	private boolean mIsShowClose = false;
	private boolean mIsSupportOffline = false;
	private boolean mIsShowSwitchButton = true;
	private boolean mIsHideWelcome = false;
	private String mUiBackgroundPicPath = "";
	private String mUiBackgroundPathInAssets = "";
	private boolean mIsAutoLoginHideUI = false;
	private boolean mIsShowDlgOnFailedAutoLogin = false;
	private boolean mIsDebugSocialShare = false;
	

	public interface HSP360InitCB {
    	public void onHSP360InitSuccess();
    	public void onHSP360InitFailed();
    }
	
	public interface HSP360LoginCB {
    	public void onHSP360LoginSuccess(String accessToken);
    	public void onHSP360LoginFailed(String errorDesc);
    	public void onHSP360LoginCanceled();
    }
	
	public interface QuitCB {
    	public void onQuit();
    }
	
	public interface ChangeAccountCB {
		public void onChangeAccountSuccess();
		public void onChangeAccountFailed();
	}
	

	private static HSP360 instance = null;
	
	/**
	 * Synchronized lazy creation keeps one instance even if first called from two threads.
	 */
	public static synchronized HSP360 getInstance() {
		
		if (instance == null) {
			instance = new HSP360();
		}
		
		return instance;
	}
	
	private HSP360() {
		
	}
	
	public void init(HSP360InitCB cb) {
		
		Log.d(TAG, "init");
		
		hspInitCB = cb;
		
		// Any exception, such as a null game activity, is reported as an init failure through the
		// callback instead of being thrown.
		try {
			
			Activity activity = HSPCore.getInstance().getGameActivity();
			Configuration con = activity.getResources().getConfiguration();

			// 屏幕方向
			int ori = con.orientation;

			// Only ever set to true: once an init sees landscape, a later init in portrait leaves
			// it true.
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				mIsLandScape = true;
			}
			
			HSPQihooUtils.doSdkInit(activity, new HSPQihooUtils.QihooInitCB() {
				
				@Override
				public void onQihooInitSuccess() {
					
					if (hspInitCB != null) {
						hspInitCB.onHSP360InitSuccess();
					}
				}
				
				@Override
				public void onQihooInitFailed(String errorDes) {
					
					if (hspInitCB != null) {
						hspInitCB.onHSP360InitFailed();
					}
				}
			});
			
		} catch (Exception e) {
			
			Log.e(TAG, "init failed: " + e.toString());

			if (hspInitCB != null) {
				hspInitCB.onHSP360InitFailed();
			}
		}
	}

	public void login(HSP360LoginCB cb) {

		Log.d(TAG, "login");

		// Stored first because this instance is passed as the SDK callback and its onQihoo methods
		// forward to hspLoginCB.
		hspLoginCB = cb;

		HSPQihooUtils.doSdkLogin(HSPCore.getInstance().getGameActivity(),
				mIsLandScape, mIsShowClose, mIsSupportOffline,
				mIsShowSwitchButton, mIsHideWelcome, mUiBackgroundPicPath,
				mUiBackgroundPathInAssets, mIsAutoLoginHideUI,
				mIsShowDlgOnFailedAutoLogin, mIsDebugSocialShare, this);
	}
	
	/**
	 * Always returns an object, left empty when there is no member info or no reserved JSON. id,
	 * name and avatar are read before any setter, so if one is missing the JSONException is caught
	 * and nothing is set. sex, area and nick are set only when present; for example
	 * {"id":"1","name":"a","avatar":"u"} fills three fields and no sex.
	 */
	public QihooUserInfo getUserInfo() {
		
		LoginMemberInfo info = HSPSilosService.getMemberInfo();
		QihooUserInfo qihooInfo = new QihooUserInfo();
		Log.d(TAG, "getUserInfo info : "+ info);
	    if(info != null){
	        try {
	        	
	        	if (info.reserved != null) {
	        		
	        		JSONObject jsonObj = new JSONObject(info.reserved);
		        	
		        	String id = jsonObj.getString("id");
					String name = jsonObj.getString("name");
					String avatar = jsonObj.getString("avatar");
					
					Log.d(TAG, "getUserInfo id: " + id + " name: " + name + " avatar: " + avatar );
					qihooInfo.setId(id);
					qihooInfo.setName(name);
					qihooInfo.setAvatar(avatar);
					
					if(jsonObj.has("sex")) {
						String sex = jsonObj.getString("sex");
						Log.d(TAG, " sex: " + sex);
						qihooInfo.setSex(sex);
					} 
					if(jsonObj.has("area")) {
						String area = jsonObj.getString("area");
						Log.d(TAG, "area: " + area);
						qihooInfo.setArea(area);
					}
					if(jsonObj.has("nick")) {
						String nick = jsonObj.getString("nick");
						Log.d(TAG, "nick: " + nick);
						qihooInfo.setNick(nick);
					}
	        	}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	    
		return qihooInfo;
	}

	/**
	 * doSdkLogout receives the info built by getUserInfo, which may be empty when no member info
	 * is stored.
	 */
	public void logout() {
		QihooUserInfo qihooUserInfo = getUserInfo();
		if (qihooUserInfo != null) {
			Log.d(TAG, "jjw userInfo : " + qihooUserInfo);
			HSPQihooUtils.doSdkLogout(HSPCore.getInstance().getGameActivity(),
					qihooUserInfo);
		}
	}

	public static void closeFloatView() {
		HSPQihooUtils.doSdkDestroy(HSPCore.getInstance().getGameActivity());
	}

	/**
	 * Uses the orientation recorded by the latest init; false if init never saw landscape.
	 */
	public static void showQuitPopup(QuitCB cb) {

		hspQuitCB = cb;
		HSPQihooUtils.doSdkQuit(HSPCore.getInstance().getGameActivity(),
				mIsLandScape, new HSPQihooUtils.QihooQuitCB() {

					@Override
					public void onQuit() {
						if (hspQuitCB != null) {
							hspQuitCB.onQuit();
						}

					}
				});
	}

	public static HashMap<String, Object> getRoleInfo() {

		return HSPQihooUtils.getRoleInfo();
	}

	public static void setChangeAccountCB(final ChangeAccountCB callback) {
		
		changeAccountCB = callback;
		
		// Judged like login: a non-empty parsed token is success, an empty one or a cancel is
		// failure; the new token itself is not passed on.
		HSPQihooUtils.setChangeAccountCB(new HSPQihooUtils.QihooSwitchAccountCB() {

			@Override
			public void onQihooSwitchAccountResult(String data) {
				
				String access_token = HSPQihooUtils
						.parseAccessTokenFromLoginResult(data);
				
				if (!TextUtils.isEmpty(access_token)) {
					
					if (changeAccountCB != null)
						changeAccountCB.onChangeAccountSuccess();
				} else {
					
					if (changeAccountCB != null)
						changeAccountCB.onChangeAccountFailed();
				}
			}

			@Override
			public void onQihooSwitchAccountCanceled() {
				
				if (changeAccountCB != null)
					changeAccountCB.onChangeAccountFailed();
				
			}
		});
	}
	
	public static void switchAccount() {
		
		HSPQihooUtils.doSdkSwitchAccount(HSPCore.getInstance().getGameActivity());
	}
	
	public static void sendRoleInfo(final String roleId, final String roleName,
			final String serverId, final String serverName,
			final String roleLevel, final String roleVip,
			final String balance, final String professionid,
			final String profession, final String roleGender,
			final String professionroleid, final String professionrolename,
			final String power, final String partyId, final String partyName,
			final String partyRoleId, final String partyRoleName,
			final String friendlist, final String ranking, final int saveState) {
		
		// The parameters are final so the Runnable can capture them; the SDK call runs on the UI
		// thread.
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				HSPQihooUtils.doSdkGetUserInfoByCP(roleId, roleName, serverId,
						serverName, roleLevel, roleVip, balance, professionid,
						profession, roleGender, professionroleid,
						professionrolename, power, partyId, partyName,
						partyRoleId, partyRoleName, friendlist, ranking,
						saveState);
			}
		});
		
	}
	
	
	/*Activity life cycle*/

	public static void onStart(Activity activity) {
		HSPQihooUtils.onStart(activity);
	}

	public static void onResume(Activity activity) {
		HSPQihooUtils.onResume(activity);
	}

	public static void onPause(Activity activity) {
		HSPQihooUtils.onPause(activity);
	}

	public static void onStop(Activity activity) {
		HSPQihooUtils.onStop(activity);
	}

	/**
	 * Each lifecycle hook forwards to the matching HSPQihooUtils method; restart maps to
	 * onReStart.
	 */
	public static void onRestart(Activity activity) {
		HSPQihooUtils.onReStart(activity);
	}

	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		HSPQihooUtils.onActivityResult(activity, requestCode, resultCode, data);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		HSPQihooUtils.onNewIntent(activity, intent);
	}
	
	
	@Override
	public void onQihooLoginResult(String data) {
		
		// Success depends only on a non-empty parsed token; an empty one is reported with a fixed
		// message, not the SDK data.
		String access_token = HSPQihooUtils.parseAccessTokenFromLoginResult(data);
		
		if (!TextUtils.isEmpty(access_token)) {
			
			if (hspLoginCB != null) {
				hspLoginCB.onHSP360LoginSuccess(access_token);
			}
		}
		else {
			
			if (hspLoginCB != null) {
				hspLoginCB.onHSP360LoginFailed("get access_token failed!");
			}
		}
	}

	@Override
	public void onQihooLoginCanceled() {
		
		if (hspLoginCB != null) {
			hspLoginCB.onHSP360LoginCanceled();
		}
	}

	@Override
	public void onQihooLoginFailed(String errorDes) {
		
		if (hspLoginCB != null) {
			// Passes the SDK's error text through unchanged.
			hspLoginCB.onHSP360LoginFailed(errorDes);
		}
	}
}
