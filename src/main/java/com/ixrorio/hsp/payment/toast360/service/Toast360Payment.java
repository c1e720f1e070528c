/*
 * Starts a payment in the game-center SDK and turns its result into calls on a Toast360PaymentCB.
 * CreateQihooPayInfo assembles the order data. pay checks the login state and two validity flags,
 * then builds an intent for ContainerActivity and hands it to Matrix.invokeActivity with
 * mPayCallback. mPayCallback parses the JSON the SDK returns, updates the flags and calls the
 * listener stored by the most recent pay call.
 */
package com.ixrorio.hsp.payment.toast360.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.payment.toast360.QihooPayInfoUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class Toast360Payment {

	private static final String TAG = "Toast360Payment";

	/**
	 * Static and overwritten by each pay call. mPayCallback reads it when the SDK finishes, and
	 * when it is null every result from the SDK is dropped.
	 */
	private static Toast360PaymentCB hspPayCB;

	private static Toast360Payment instance = null;

	public interface Toast360PaymentCB {
		void onHSP360PaymentSuccess(int code);

		void onHSP360PaymentFailed(int code, String msg);

		void onHSP360PaymentCanceled(int code, String msg);
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static Toast360Payment getInstance() {
		if (instance == null) {
			instance = new Toast360Payment();
		}
		return instance;
	}

	/**
	 * Both flags start true. mPayCallback clears them on errors 4010201 and 4009911 and sets them
	 * back to true on results 0, 1, -1 and -2. While either is false, pay fails at once without
	 * opening the SDK.
	 */
	protected boolean isAccessTokenValid = true;
	protected boolean isQTValid = true;

	/**
	 * Checks run in order: negative member number, access-token flag, QT flag. The first failing
	 * check calls onHSP360PaymentFailed with -100 and a localized message. With a null paycb the
	 * failure produces no callback.
	 */
	public void pay(QihooPayInfo payInfo, Toast360PaymentCB paycb) {
		Log.d(TAG, "pay");
		hspPayCB = paycb;
		Activity activity = ResourceUtil.getActivity();
		boolean isLandScape = false;
		// Orientation comes from the current configuration, so the SDK screen opens in landscape
		// when the game is in landscape.
		Configuration cf = activity.getResources().getConfiguration();
		if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE)
			isLandScape = true;

		if (HSPCore.getInstance().getMemberNo() < 0) {

			if (paycb != null) {
				paycb.onHSP360PaymentFailed(-100, ResourceUtil.getString("hsp.pay.360.err.need_to_login"));
			}

		} else if(!isAccessTokenValid) {
			if (paycb != null) {
				paycb.onHSP360PaymentFailed(-100, ResourceUtil.getString("hsp.pay.360.err.access_token_invalid"));
			}
		} else if (!isQTValid){
			if (paycb != null) {
				paycb.onHSP360PaymentFailed(-100, ResourceUtil.getString("hsp.pay.360.err.qt_invalid"));
			}
		} else {
			Intent intent = getPayIntent(activity, isLandScape, payInfo);
			// function_code 1025 is set on the intent here and also inside the bundle built by
			// getPayIntent.
			intent.putExtra("function_code", 1025);
			Matrix.invokeActivity(activity, intent, mPayCallback);
		}
	}

	private static Intent getPayIntent(Activity a, boolean isLandScape,
			QihooPayInfo payInfo) {
		// Most fields use lowercase keys, while server and role details use uppercase keys. The
		// exchange rate is sent twice, as a string under rate and as an int under EXCHANGE_RATE,
		// so a rate of 1 gives "1" and 1. PRODUCT_COUNT is fixed at 1.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("qihoo_user_id", payInfo.getQihooUserId());
		bundle.putString("amount", payInfo.getMoneyAmount());
		bundle.putString("rate", payInfo.getExchangeRate() + "");
		bundle.putString("product_name", payInfo.getProductName());
		bundle.putString("product_id", payInfo.getProductId());
		bundle.putString("notify_uri", payInfo.getNotifyUri());
		bundle.putString("app_name", payInfo.getAppName());
		bundle.putString("app_user_name", payInfo.getAppUserName());
		bundle.putString("app_user_id", payInfo.getAppUserId());
		bundle.putString("app_ext_1", payInfo.getAppExt1());
		bundle.putString("app_ext_2", payInfo.getAppExt2());
		bundle.putString("app_order_id", payInfo.getAppOrderId());
		bundle.putInt("function_code", 1025);
		bundle.putInt("PRODUCT_COUNT", 1);

		bundle.putString("SERVER_ID", payInfo.getServerId());
		bundle.putString("SERVER_NAME", payInfo.getServerName());
		bundle.putInt("EXCHANGE_RATE", payInfo.getExchangeRate());
		bundle.putString("GAMEMONEY_NAME", payInfo.getGameMoney());

		bundle.putString("ROLE_ID", payInfo.getRoleId());
		bundle.putString("ROLE_NAME", payInfo.getRoleName());
		bundle.putInt("ROLE_GRADE", payInfo.getRoleGrade());
		bundle.putInt("ROLE_BALANCE", payInfo.getRoleBalance());
		bundle.putString("ROLE_VIP", payInfo.getRoleVip());
		bundle.putString("ROLE_USERPARTY", payInfo.getRoleParty());

		Log.d(TAG, "qihu pay bundle = " + bundle.toString());

		Intent intent = new Intent(a, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * One instance per singleton, shared by all pay calls. It reads hspPayCB when the SDK
	 * finishes, not when pay was called.
	 */
	private IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			// A null or empty result string is ignored and produces no callback.
			if (!TextUtils.isEmpty(data)) {
				boolean isCallbackParseOk = false;
				JSONObject jsonRes;
				try {
					jsonRes = new JSONObject(data);
					// optInt returns 0 when error_code is missing or not a number, and 0 takes the
					// success branch. Only text that is not valid JSON reaches the
					// data_format_error report below.
					int errorCode = jsonRes.optInt("error_code");
					isCallbackParseOk = true;
					Log.d(TAG, "on 360 pay finished. error_code: " + errorCode);
					// Codes 0, 1, -1 and -2 mark both flags valid. 4010201 clears only the
					// access-token flag and 4009911 only the QT flag. Any other code leaves the
					// flags unchanged and sends no callback.
					switch (errorCode) {
					case 0:
						isAccessTokenValid = true;
						isQTValid = true;
						if(hspPayCB != null){
							hspPayCB.onHSP360PaymentSuccess(errorCode);
						}
						break;
					case 1:
						isAccessTokenValid = true;
						isQTValid = true;
						String error_msg = jsonRes.optString("error_msg");
						if(hspPayCB != null){
							hspPayCB.onHSP360PaymentFailed(errorCode,error_msg);
						}						
						break;
					case -1:
						isAccessTokenValid = true;
						isQTValid = true;
						String errorMsg = jsonRes.optString("error_msg");
						if (hspPayCB != null) {
							hspPayCB.onHSP360PaymentCanceled(errorCode, errorMsg); // 取消支付
						}					
						break;
					case -2:
						isAccessTokenValid = true;
						isQTValid = true;
						String toastMsg = jsonRes.optString("error_msg");
						if(hspPayCB != null){
							// For -2 the code and SDK message are wrapped into a localized string
							// instead of passing the raw message.
							hspPayCB.onHSP360PaymentFailed(errorCode,ResourceUtil.getString("hsp.pay.360.err.pay_callback_toast",errorCode,toastMsg));
						}
						break;
					case 4010201:
						isAccessTokenValid = false;
						if(hspPayCB != null){
							hspPayCB.onHSP360PaymentFailed(errorCode,ResourceUtil.getString("hsp.pay.360.err.access_token_invalid"));
						}
						break;
					case 4009911:
						isQTValid = false;
						if(hspPayCB != null){
							hspPayCB.onHSP360PaymentFailed(errorCode,ResourceUtil.getString("hsp.pay.360.err.qt_invalid"));
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Still false only when the JSONObject constructor threw, because the flag is set
				// right after parsing.
				if(!isCallbackParseOk){
					if (hspPayCB != null) {
						hspPayCB.onHSP360PaymentFailed(-100,ResourceUtil.getString("hsp.pay.360.err.data_format_error"));
					}						
				}
			}
		}
	};

	/**
	 * The app name comes from the game activity's application label and stays empty if the package
	 * lookup fails. QihooPayInfoUtil fills user and role fields first. Then the access token saved
	 * in preferences and the given arguments are applied.
	 */
	public QihooPayInfo CreateQihooPayInfo( String priceAmount
			, String productName, String productId, String notifyUri
			, String appOrderId, String roleId, String roleName
			, String gameMoney, int roleBalance) {
	
		String appName = "";
		String appExt1 = null;
		String appExt2 = null;
		// The exchange rate is fixed at 1 for every order.
		int exchangeRate = 1;

		try {
			PackageManager pm = HSPCore.getInstance().getGameActivity().getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(HSPCore.getInstance().getGameActivity().getPackageName(), 0);
			appName = (String)pm.getApplicationLabel(info);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		QihooPayInfo qihooPayInfo = new QihooPayInfo();
		QihooPayInfoUtil.setUserIdAndNm(qihooPayInfo);
		QihooPayInfoUtil.setRoleInfo(qihooPayInfo);

		String access_token = PreferenceUtil.getPreference(PreferenceUtil.getPreferencesWithPackageNm(ResourceUtil.getContext())
				, "silos.login.360.accesstoken");
		qihooPayInfo.setAccessToken(access_token);
		qihooPayInfo.setMoneyAmount(priceAmount);
		qihooPayInfo.setExchangeRate(exchangeRate);
		qihooPayInfo.setProductName(productName);
		qihooPayInfo.setProductId(productId);
		qihooPayInfo.setNotifyUri(notifyUri);
		qihooPayInfo.setAppName(appName);
		// roleId and roleName are sent to the SDK as app_user_id and app_user_name.
		qihooPayInfo.setAppUserId(roleId);
		qihooPayInfo.setAppUserName(roleName);
		if (!StringUtil.isEmpty(appExt1))
			qihooPayInfo.setAppExt1(appExt1);
		if (!StringUtil.isEmpty(appExt2))
			qihooPayInfo.setAppExt2(appExt2);
		qihooPayInfo.setAppOrderId(appOrderId);

		String gameMoneyInfo = gameMoney;
		// An empty gameMoney falls back to a localized default name.
		if (StringUtil.isEmpty(gameMoneyInfo)) {
			gameMoneyInfo = ResourceUtil.getString("hsp.360.payment.role.game.money");
		}
		qihooPayInfo.setGameMoney(gameMoneyInfo);
		// Sent as ROLE_BALANCE.
		qihooPayInfo.setRoleBalance(roleBalance);

		return qihooPayInfo;
	}
}
