/*
 * Fills a QihooPayInfo from two sources: the user id inside the logged-in member's reserved JSON,
 * and the role map returned by HSP360.getRoleInfo(). Both methods are static, share no state, and
 * leave the object untouched when their source is null.
 */
package com.ixrorio.hsp.payment.toast360;

import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.ixrorio.hsp.payment.toast360.service.QihooPayInfo;
import com.ixrorio.hsp.util.Log;
import com.obdano.hsp.toast360.HSP360;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooPayInfoUtil {
	private static String TAG = QihooPayInfoUtil.class.getSimpleName();
	
	/**
	 * QihooPayInfo 에 QiHoo User ID를 설정한다.
	 */
	public static void setUserIdAndNm(QihooPayInfo param)
	{
		// With no logged-in member the method returns without touching param.
		LoginMemberInfo memberInfo = HSPSilosService.getMemberInfo();
		if (memberInfo != null) {
			try {
				Log.d(TAG, "reserved : " + memberInfo.reserved);
				// reserved must be a JSON object holding both "id" and "name"; getString throws on
				// a missing key, which is caught below before setQihooUserId runs, so param keeps
				// its earlier id. Only the id is stored, and name is just logged.
				JSONObject jsonObj = new JSONObject(memberInfo.reserved);
				String id = jsonObj.getString("id");
				String name = jsonObj.getString("name");
				Log.d(TAG,  "getUserInfo id: " + id + " name: " + name);
				
				param.setQihooUserId(id);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * QihooPayInfo 에 RoleInfo 를 설정한다.
	 */
	public static void setRoleInfo(QihooPayInfo payInfo)
	{
		HashMap<String, Object> map = HSP360.getRoleInfo();
		if (map != null) {
			Log.d(TAG,  "roleInfo = " + map.toString());
			
			// Falls back to 1 when the value is not an integer string, e.g. "12" gives 12 and
			// "abc" gives 1.
			int rolelevel = 1;
			try {
				rolelevel = Integer.parseInt(map.get("rolelevel").toString());
			} catch (NumberFormatException e) {
			}
			
			// All other role values are stored as their toString() text; only the level is passed
			// as an int.
			payInfo.setServerId(map.get("zoneid").toString());
			payInfo.setServerName(map.get("zonename").toString());
			payInfo.setRoleParty(map.get("partyname").toString());
			payInfo.setRoleId(map.get("roleid").toString());
			payInfo.setRoleName(map.get("rolename").toString());
			payInfo.setRoleGrade(rolelevel);
			payInfo.setRoleVip(map.get("vip").toString());
		}
	}
	
}
