/*
 * Wraps the Matrix game-center SDK behind static helpers. doSdkInit registers mSDKCallback.
 * doSdkLogin, doSdkSwitchAccount, doSdkQuit and doSdkLogout each build an Intent carrying a
 * function_code extra and hand it to Matrix with an IDispatcherCallback, which parses the returned
 * JSON and forwards the outcome to the caller's callback interface. All state is static and
 * shared: the latest callbacks, the offline flag, the cached commonIntent that account switching
 * reuses, and the role-report map. The SDK can only deliver init and switch notifications after
 * doSdkInit has registered mSDKCallback; the remaining methods forward Activity lifecycle events
 * to Matrix.
 */
package com.obdano.hsp.toast360;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 360 SDK平台的工具类
 */
class HSPQihooUtils {
    private static final String TAG = "HSPQihooUtils";

    /**
     * 判断是否是离线模式
     */
    private static boolean mIsInOffline = false;

    /**
     * 当前accesstoken
     */
    protected static String mAccessToken = null;
    /**
     * 当前accesstoken是否是有效的, true-有效，false-无效
     */
    protected static boolean isAccessTokenValid = true;
    /**
     * QT是否有效
     */
    protected static boolean isQTValid = true;


    /**
     * Each caller-supplied callback lives in one static slot, so a later doSdkInit, doSdkLogin,
     * setChangeAccountCB or doSdkQuit replaces the earlier one; the login, switch and quit
     * dispatchers skip the call when their slot is null.
     */
    private static QihooInitCB qihooInitCB = null;
    private static QihooLoginCB qihooLoginCB = null;
    private static QihooQuitCB qihooQuitCB = null;
    private static QihooSwitchAccountCB qihooSwitchCB = null;


    /**
     * When non-null, this supplies the fallback role id and name in doSdkGetUserInfoByCP; it is
     * reset to null after a quit is reported.
     */
    private static QihooUserInfo info = null;
    /**
     * Holds the last Intent built by getCommonIntent. getSwitchAccountIntent reuses it, so a
     * switch after login keeps the login's UI options while its function_code is overwritten.
     */
    private static Intent commonIntent = null;

    /*
     * 角色扩展参数的存储
     */
    private static HashMap<String, Object> eventParams = null;


    /**
     * Callback for initialize
     */
    private static CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
        @Override
        public void execute(Context activityContext, int functionCode, String functionParams) {
            // Code 258 matches the function_code that getSwitchAccountIntent sends, so an SDK-side
            // switch request reopens the switch flow on HSPCore's game activity rather than on
            // activityContext; codes not listed are ignored.
            switch (functionCode) {
                case 258:// 切换账号
                    doSdkSwitchAccount(HSPCore.getInstance().getGameActivity());
                    break;

                case 2091:// 通知初始化成功
                    qihooInitCB.onQihooInitSuccess();
                    break;
            }
        }
    };
    /**
     * 登录回调
     */
    private static IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            Log.d(TAG, "mLoginCallback data: " + data);
            // A missing errno or an errno of -1 counts as a cancel; anything else, including
            // unparsable data, falls to the result branch.
            if (isCancelLogin(data)) {
                if (qihooLoginCB != null) {
                    qihooLoginCB.onQihooLoginCanceled();
                }
            } else {
                Log.d(TAG, "data: " + data);
                // A non-cancel online result clears the offline flag, so checkLoginInfo again
                // requires valid user info.
                mIsInOffline = false;
                if (qihooLoginCB != null) {
                    qihooLoginCB.onQihooLoginResult(data);
                }
            }
        }
    };
    /**
     * 切换账号回调
     */
    private static IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            Log.d(TAG, "mAccountSwitchCallback data: " + data);
            if (isCancelLogin(data)) {
                if (qihooSwitchCB != null) {
                    qihooSwitchCB.onQihooSwitchAccountCanceled();
                }
            } else {
                Log.d(TAG, "data: " + data);
                // As with login, a completed switch leaves the session online and hands the raw
                // JSON to the switch callback.
                mIsInOffline = false;
                if (qihooSwitchCB != null) {
                    qihooSwitchCB.onQihooSwitchAccountResult(data);
                }
            }
        }
    };
    /**
     * Used by doSdkLogin when offline support is requested. It separates offline logins by
     * data.mode and delegates every other non-cancel result to mLoginCallback.
     */
    private static IDispatcherCallback mLoginCallbackSupportOffline = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            if (isCancelLogin(data)) {
                if (qihooLoginCB != null) {
                    qihooLoginCB.onQihooLoginCanceled();
                }
            } else {
                try {
                    JSONObject json = new JSONObject(data);
                    // getJSONObject throws when "data" is absent, so a non-cancel result such as
                    // {"errno":0} lands in the catch and is reported as a failure rather than a
                    // result.
                    JSONObject dataJson = json.getJSONObject("data");
                    String mode = dataJson.optString("mode", "");
                    // In offline mode mIsInOffline is set and the result is reported as is.
                    if (!TextUtils.isEmpty(mode) && mode.equals("offline")) { // 离线模式
                        Log.d(TAG, "login success in offline mode");
                        // With the flag set, checkLoginInfo returns true even without user info
                        // until the next login or switch clears it.
                        mIsInOffline = true;
                        Log.d(TAG, "data: " + data);
                        if (qihooLoginCB != null) {
                            qihooLoginCB.onQihooLoginResult(data);
                        }
                    } else {
                        // Delegation re-runs the cancel check (already false here), clears
                        // mIsInOffline and reports through the same login callback.
                        mLoginCallback.onFinished(data);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "mLoginCallbackSupportOffline exception", e);
                    if (qihooLoginCB != null) {
                        qihooLoginCB.onQihooLoginFailed("mLoginCallbackSupportOffline exception");
                    }
                }
            }
        }
    };
    /**
     * 退出的 CallBack
     */
    private static IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            try {
                JSONObject json = new JSONObject(data);

                // which defaults to -1 when missing, and every value except 0 triggers onQuit. For
                // example, {"which":2} or {} calls onQuit, while {"which":0} does nothing.
                int which = json.optInt("which", -1);
                switch (which) {
                    case 0:
                        break;

                    default:
                        if (qihooQuitCB != null) {
                            qihooQuitCB.onQuit();
                            // info is cleared only when a quit callback is registered; with no
                            // callback the state is left as is.
                            info = null;
                        }
                        break;
                }
            } catch (Exception e) {
                // Unparsable quit data is only printed; no callback fires.
                e.printStackTrace();
            }
        }
    };

    /**
     * 初始化360SDK
     *
     * @param activity 主activity
     * @param cb       初始化回调函数
     */
    static void doSdkInit(Activity activity, QihooInitCB cb) {
        Log.d(TAG, "doSdkInit");

        boolean debug = false;
        // Any zone other than the real launching zone turns on the SDK's debug mode.
        if (!HSPConfiguration.getInstance(activity.getApplicationContext()).isRealLaunchingZone()) {
        	debug = true;
		}

        qihooInitCB = cb;
        // Registering mSDKCallback here is what lets the SDK later deliver codes 258 and 2091 to
        // this class.
        Matrix.setActivity(activity, mSDKCallback, debug);
    }


    /**
     * 弹出360SDK的登录界面
     *
     * @param isLandScape              是否按横屏的形式弹出登录界面
     * @param isShowClose              是否显示离开按钮
     * @param isSupportOffline         是否支持离线模式
     * @param isShowSwitchButton       是否显示切换按钮
     * @param isHideWelcome            是否隐藏欢迎界面
     * @param isAutoLoginHideUI        是否隐藏登录界面的UI
     * @param isShowDlgOnFailedAutoLogin 自动登录失败时是否显示对话框
     * @param isDebugSocialShare       是否debug社交化分享接口
     */
    static void doSdkLogin(Activity activity,
                           boolean isLandScape,
                           boolean isShowClose,
                           boolean isSupportOffline,
                           boolean isShowSwitchButton,
                           boolean isHideWelcome,
                           String uiBackgroundPicPath,
                           String uiBackgroundPathInAssets,
                           boolean isAutoLoginHideUI,
                           boolean isShowDlgOnFailedAutoLogin,
                           boolean isDebugSocialShare,
                           QihooLoginCB cb) {
        Log.d(TAG, "doSdkLogin");
        // The flag is cleared before each attempt, so a cancelled login never leaves an earlier
        // offline session active.
        mIsInOffline = false;
        // Building the login Intent also replaces commonIntent, which is how a later switch
        // inherits these UI options.
        Intent intent = getLoginIntent(activity, isLandScape, isShowClose, isSupportOffline, isShowSwitchButton,
                isHideWelcome, uiBackgroundPicPath, uiBackgroundPathInAssets,
                isAutoLoginHideUI, isShowDlgOnFailedAutoLogin, isDebugSocialShare);
        IDispatcherCallback callback = mLoginCallback;
        if (isSupportOffline) {
            callback = mLoginCallbackSupportOffline;
        }

        // The callback is stored before Matrix.execute so that the dispatcher can reach it once
        // the result arrives.
        qihooLoginCB = cb;
        Matrix.execute(activity, intent, callback);
    }


    /**
     * 销毁360SDK
     */
    protected static void doSdkDestroy(final Activity activity) {
        // Matrix.destroy is posted to the UI thread, so it runs after this method returns when
        // called from a background thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Matrix.destroy(activity);
            }

        });
    }

    /**
     * Returns true only when the JSON parses and errno is -1 or absent. {"errno":-1} and {} give
     * true, {"errno":0} gives false, and non-JSON text gives false because the exception is
     * swallowed.
     */
    private static boolean isCancelLogin(String data) {
        try {
            JSONObject json = new JSONObject(data);
            int resultCode = json.optInt("errno", -1);
            if (-1 == resultCode) {
                Log.d(TAG, "data: " + data);
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Returns null when the text is not JSON or lacks data.access_token. For example, {"data":{}}
     * yields null after the stack trace is printed.
     */
    static String parseAccessTokenFromLoginResult(String loginRes) {
        String accessToken = null;
        try {
            JSONObject json = new JSONObject(loginRes);
            JSONObject dataJson = json.getJSONObject("data");
            accessToken = dataJson.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessToken;
    }

    /**
     * 检测是否登录了
     */
    public static boolean checkLoginInfo(QihooUserInfo info) {
        // In offline mode the check is skipped and the method returns true even for a null info;
        // online, a null or invalid info returns false.
        if (!mIsInOffline) {
            Log.d(TAG, "info.isValid : " + (null != info && info.isValid()));
            if (null == info || !info.isValid()) {
                Log.e("TAG", ResourceUtil.getString("hsp.pay.360.err.need_to_login"));
                return false;
            }
        }
        return true;
    }


    private static Intent getLoginIntent(Activity activity,
                                         boolean isLandScape,
                                         boolean isShowClose,
                                         boolean isSupportOffline,
                                         boolean isShowSwitchButton,
                                         boolean isHideWelcome,
                                         String uiBackgroundPicPath,
                                         String uiBackgroundPathInAssets,
                                         boolean isAutoLoginHideUI,
                                         boolean isShowDlgOnFailedAutoLogin,
                                         boolean isDebugSocialShare) {
        Intent intent = getCommonIntent(activity, isLandScape, isShowClose, isSupportOffline, isShowSwitchButton,
                isHideWelcome, uiBackgroundPicPath, uiBackgroundPathInAssets,
                isAutoLoginHideUI, isShowDlgOnFailedAutoLogin, isDebugSocialShare);
        // Only function_code distinguishes a login Intent from the common one; every UI option
        // comes from getCommonIntent.
        intent.putExtra("function_code", 257);// 这个参数决定接下来需要做的动作种类：登录

        return intent;
    }

    /**
     * 生成360SDK的通用Intent，各种功能的Intent都是基于这个Intent修改出来的
     *
     * @param activity                 当前的上下文Activity
     * @param isLandScape              是否按横屏的形式弹出登录界面
     * @param isShowClose              是否显示离开按钮
     * @param isSupportOffline         是否支持离线模式
     * @param isShowSwitchButton       是否显示切换按钮
     * @param isHideWelcome            是否隐藏欢迎界面
     * @param isAutoLoginHideUI        是否隐藏登录界面的UI
     * @param isShowDlgOnFailedAutoLogin 自动登录失败时是否显示对话框
     * @param isDebugSocialShare       是否debug社交化分享接口
     * @return 返回Intent结果
     */
    private static Intent getCommonIntent(Activity activity,
                                          boolean isLandScape,
                                          boolean isShowClose,
                                          boolean isSupportOffline,
                                          boolean isShowSwitchButton,
                                          boolean isHideWelcome,
                                          String uiBackgroundPicPath,
                                          String uiBackgroundPathInAssets,
                                          boolean isAutoLoginHideUI,
                                          boolean isShowDlgOnFailedAutoLogin,
                                          boolean isDebugSocialShare) {
        // Each call overwrites the shared commonIntent with a fresh Intent aimed at
        // ContainerActivity, discarding extras added by earlier calls.
        commonIntent = new Intent(activity, ContainerActivity.class);
        commonIntent.putExtra("screen_orientation", isLandScape); //设置SDK的界面方向
        commonIntent.putExtra("login_show_close_icon", isShowClose); //是否展示离开按钮
        commonIntent.putExtra("support_offline", isSupportOffline); //是否支持离线模式
        commonIntent.putExtra("show_autologin_switch", isShowSwitchButton); //是否显示切换账号选项
        // 是否隐藏欢迎界面
        commonIntent.putExtra("hide_wellcom", isHideWelcome);

        // Null or empty background paths are left out entirely instead of being sent as empty
        // extras.
        if(uiBackgroundPicPath != null && !uiBackgroundPicPath.equals("") ) {
            // 自定义背景路径
            commonIntent.putExtra("ui_background_pictrue", uiBackgroundPicPath);
        }
        if(uiBackgroundPathInAssets != null && !uiBackgroundPathInAssets.equals("")) {
            // 可用于读取assets下的资源文件
            commonIntent.putExtra("ui_background_picture_in_assets", uiBackgroundPathInAssets);
        }
        // 自动登录时是否隐藏登录界面
        commonIntent.putExtra("autologin_noui", isAutoLoginHideUI);
        // 自动登录失败时是否显示对话框
        commonIntent.putExtra("show_dlg_on_failed_autologin", isShowDlgOnFailedAutoLogin);

        // 是否debug社交化分享接口
        commonIntent.putExtra("social_share_debug", isDebugSocialShare);

        return commonIntent;
    }


    /**
     * 开发者客户端调用登出
     */
    static void doSdkLogout(final Activity activity, QihooUserInfo usrInfo) {
        // Logout runs on the UI thread, and its result is only logged; no callback or local state
        // is changed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent in = getLogoutIntent();
                Matrix.execute(activity, in, new IDispatcherCallback() {

                    @Override
                    public void onFinished(String data) {
                        Log.d(TAG, "doSdkLogout onFinished data: " + data);
                    }

                });
            }

        });

    }

    static Intent getLogoutIntent() {
        // This Intent has no target component and no UI extras, only the function code.
        Intent intent = new Intent();
        intent.putExtra("function_code", 265);// 登出
        return intent;
    }


    /**
     * 参数描述：
     * activity                 当前的上下文Activity
     * isLandScape              是否按横屏的形式弹出退出界面
     */
    static void doSdkQuit(final Activity context, boolean isLandScape, QihooQuitCB cb) {

        // The quit Intent is built separately from commonIntent, so quitting leaves the options
        // reused by account switching untouched.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape); //设置SDK的界面方向
        bundle.putInt("function_code", 2050);// 这个参数决定接下来需要做的动作种类：退出
        bundle.putString("ui_background_pictrue", "");

        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);

        // The callback is stored before the SDK activity is invoked so that mQuitCallback can
        // reach it.
        qihooQuitCB = cb;
        Matrix.invokeActivity(context, intent, mQuitCallback);
    }


    /*
     * 上报角色信息
     */
    static void doSdkGetUserInfoByCP(String roleId,
                                     String roleName,
                                     String zoneId,
                                     String zoneName,
                                     String roleLevel,
                                     String vip,
                                     String balance,
                                     String professionid,
                                     String profession,
                                     String roleGender,
                                     String professionroleid,
                                     String professionrolename,
                                     String power,
                                     String partyId,
                                     String partyName,
                                     String partyRoleId,
                                     String partyRoleName,
                                     String friendlist,
                                     String ranking,
                                     int categoryId) {

        // The map is reused and cleared, so no keys from an earlier report survive. Callers
        // holding the map from getRoleInfo see each new report in the same object.
        if (null == eventParams) {
            eventParams = new HashMap<String, Object>();
        } else {
            eventParams.clear();
        }

        // 0:创建角色, 1:进入服务器, 2:等级提升, 3:退出服务器
        String type = "enterServer";
        // Values other than 0 to 3 keep the default type. For example, categoryId 7 reports
        // "enterServer".
        if (categoryId == 0) {
            type = "createRole";
        } else if (categoryId == 1) {
            type = "enterServer";
        } else if (categoryId == 2) {
            type = "levelUp";
        } else if (categoryId == 3) {
            type = "exitServer";
        }

        eventParams.put("type", type); //角色登入：enterServer，角色等级提升：levelUp，角色创建：createRole；角色退出：exitServer

        //游戏角色ID

        String role_id = roleId;
        // An empty roleId falls back to info's id, or to "1" when info is null.
        if (StringUtil.isEmpty(roleId)) {
            if (null != info) {
                role_id = info.getId();
            } else {
                role_id = "1";
            }
        }

        eventParams.put("roleid", role_id);

        //游戏角色名

        String role_name = roleName;
        if (StringUtil.isEmpty(roleName)) {
            if (null != info) {
                // The fallback name is the app's default name followed by the user name from info.
                role_name = AppUtil.getDefaultAppName(ResourceUtil.getContext()) + info.getName();
            } else {
                role_name = "roleName";
            }
        }
        eventParams.put("rolename", role_name);

        //游戏等级，如1级为1，50级为50。

        String role_Level = roleLevel;

        // An empty level or "0" is reported as "1". For example, "0" becomes "1", while "35" is
        // sent unchanged.
        if (StringUtil.isEmpty(roleLevel) || roleLevel.equals("0")) {

            role_Level = "1";
        }
        eventParams.put("rolelevel", role_Level);

        //游戏服ID

        String zone_id = zoneId;

        // The zone id uses the same rule as the level, so an empty or "0" zone is sent as "1".
        if (StringUtil.isEmpty(zoneId) || zoneId.equals("0")) {
            zone_id = "1";
        }

        eventParams.put("zoneid", zone_id);

        //游戏服名称

        String zone_name = zoneName;

        if (StringUtil.isEmpty(zoneName)) {
            // An empty zone name falls back to the app's default name.
            zone_name = AppUtil.getDefaultAppName(ResourceUtil.getContext());
        }
        eventParams.put("zonename", zone_name);

        //角色拥有的游戏币数量

        String roleBalance = balance;

        if (StringUtil.isEmpty(balance)) {
            // Empty text fields here and below are filled with a localized placeholder string, and
            // empty numeric-style fields with "0".
            roleBalance = ResourceUtil.getString("hsp.360.send.role.info.null");
        }

        eventParams.put("balance", roleBalance);

        //角色vip等级

        String vipLevel = vip;

        if (StringUtil.isEmpty(vip)) {
            vipLevel = "0";
        }

        eventParams.put("vip", vipLevel);

        //角色职业ID

        eventParams.put("professionid", StringUtil.isEmpty(professionid) ? "0" : professionid);

        //角色职业名称

        eventParams.put("profession", StringUtil.isEmpty(profession) ? ResourceUtil.getString("hsp.360.send.role.info.null") : profession);

        //角色性别

        eventParams.put("gender", StringUtil.isEmpty(roleGender) ? ResourceUtil.getString("hsp.360.send.role.info.null") : roleGender);

        //角色职业角色ID

        eventParams.put("professionroleid", StringUtil.isEmpty(professionroleid) ? "0" : professionroleid);

        //角色职业角色名称

        eventParams.put("professionrolename", StringUtil.isEmpty(professionrolename) ? ResourceUtil.getString("hsp.360.send.role.info.null") : professionrolename);

        //角色战力值，没有的话传入默认值0

        eventParams.put("power", StringUtil.isEmpty(power) ? "0" : power);

        //角色所属帮派ID，没有的话传入默认值0

        eventParams.put("partyid", StringUtil.isEmpty(partyId) ? "0" : partyId);

        //角色所属帮派名

        eventParams.put("partyname", StringUtil.isEmpty(partyName) ? ResourceUtil.getString("hsp.360.send.role.info.null") : partyName);

        //帮派角色ID

        eventParams.put("partyroleid", StringUtil.isEmpty(partyRoleId) ? ResourceUtil.getString("hsp.360.send.role.info.null") : partyRoleId);

        //帮派角色名

        eventParams.put("partyrolename", StringUtil.isEmpty(partyRoleName) ? ResourceUtil.getString("hsp.360.send.role.info.null") : partyRoleName);


        //好友列表

        eventParams.put("friendlist", StringUtil.isEmpty(friendlist) ? ResourceUtil.getString("hsp.360.send.role.info.null") : friendlist);

        //角色排行

        eventParams.put("ranking", StringUtil.isEmpty(ranking) ? ResourceUtil.getString("hsp.360.send.role.info.null") : ranking);

        // The report is sent with ResourceUtil's context rather than an Activity, so it needs no
        // Activity argument.
        Matrix.statEventInfo(ResourceUtil.getContext(), eventParams);
    }

    /**
     * Returns null until the first doSdkGetUserInfoByCP call, and the live shared map after it.
     */
    static HashMap<String, Object> getRoleInfo() {
        return eventParams;
    }


    /**
     * Each lifecycle method forwards its event to Matrix unchanged; the host Activity supplies the
     * matching callbacks.
     */
    static void onStart(Activity activity) {
    	Matrix.onStart(activity);
    }


    static void onResume(Activity activity) {
    	Matrix.onResume(activity);
    }


    static void onPause(Activity activity) {
    	Matrix.onPause(activity);
	}

    static void onStop(Activity activity) {
    	Matrix.onStop(activity);
	}


    static void onReStart(Activity activity){
    	Matrix.onRestart(activity);
    }

    /**
     * Passes the result through to Matrix so that it can finish flows it started with
     * invokeActivity or execute.
     */
    static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
    	Matrix.onActivityResult(activity, requestCode, resultCode,
				data);
    }

    static void onNewIntent(Activity activity, Intent newIntent) {
        Matrix.onNewIntent(activity, newIntent);
    }


    /**
     * 弹出切换账号dialog
     */
    static void doSdkSwitchAccount(final Activity activity) {
        // Results arrive at mAccountSwitchCallback and reach whatever callback setChangeAccountCB
        // last stored.
        Intent switchIntent = getSwitchAccountIntent();
        Matrix.invokeActivity(activity, switchIntent, mAccountSwitchCallback);
    }

    static void setChangeAccountCB(QihooSwitchAccountCB switchAccountCb) {
        qihooSwitchCB = switchAccountCb;
    }

    private static Intent getSwitchAccountIntent() {
        // Without a prior login Intent, a default one is built from the game activity's
        // orientation: no close icon, no offline mode, switch button shown and no custom
        // background, since the empty paths are skipped.
        if (commonIntent == null) {

            Activity activity = HSPCore.getInstance().getGameActivity();
            Configuration config = activity.getResources().getConfiguration();
            boolean isLandScape = (config.orientation == Configuration.ORIENTATION_LANDSCAPE);

            commonIntent = getCommonIntent(activity, isLandScape, false,
                    false, true, false, "", "", false, false, false);
        }
        // The function code is overwritten on the shared Intent, so commonIntent carries the
        // switch code from here on.
        commonIntent.putExtra("function_code", 258);// 切换账号

        return commonIntent;
    }

    /*
     * 订单更新后的回调
     */
    public interface QihooPayCB {
        void onQihooPaySuccess(int requestCode);

        void onQihooPayFailed(int requestCode, String msg);

        void onQihooPayCanceled(int requestCode, String msg);
    }

    /*
     * 登陆结果的回调接口
     */
    public interface QihooLoginCB {
        /**
         * Receives the raw JSON string; parseAccessTokenFromLoginResult can extract the token from
         * it.
         */
        void onQihooLoginResult(String result);

        /**
         * Fired only by the offline-capable dispatcher, when a non-cancel result cannot be parsed.
         */
        void onQihooLoginFailed(String msg);

        void onQihooLoginCanceled();
    }

    /*
     * 切换账号结果的回调接口
     */
    public interface QihooSwitchAccountCB {
        /**
         * Receives the raw JSON from the switch dispatcher, after the offline flag has been
         * cleared.
         */
        void onQihooSwitchAccountResult(String result);

        void onQihooSwitchAccountCanceled();
    }

    /*
     * 初始化结果的回调接口
     */
    public interface QihooInitCB {
        /**
         * Invoked when mSDKCallback receives code 2091 from the SDK.
         */
        void onQihooInitSuccess();

        void onQihooInitFailed(String msg);
    }

    /*
     * 退出回调接口
     */
    public static interface QihooQuitCB {
        /**
         * Called when the quit result's which is anything but 0, before info is cleared.
         */
        public void onQuit();
    }
}
