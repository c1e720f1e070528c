/*
 * Exercises the HSP360 singleton's wrappers around Matrix: init, login, logout, the quit popup,
 * account switching, user info and role reports. Each request is checked through the last execute
 * or invokeActivity line Matrix logged, whose extras are matched as space-delimited key=value
 * pairs. Each answer is checked through a Recorder that appends every callback to one list. The
 * static landscape flag carries over between tests, so setUp clears it by reflection after
 * resetting the host. Most tests call startAndInit first, so there is a game activity and a
 * finished init before the action under test.
 */
package com.obdano.hsp.toast360;

import com.callatra.kingdom.Host;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HSP360Test {
    /**
     * Shared by every Recorder made in a test, so callbacks from several recorders land in one
     * ordered list.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // mIsLandScape is static, hence the null target, so one landscape test would otherwise
        // make later orientation checks read true.
        Field landscape = HSP360.class.getDeclaredField("mIsLandScape");
        landscape.setAccessible(true);
        landscape.setBoolean(null, false);
    }

    /** Records every callback HSP360 makes, in order. */
    private class Recorder implements HSP360.HSP360InitCB, HSP360.HSP360LoginCB, HSP360.QuitCB, HSP360.ChangeAccountCB {
        public void onHSP360InitSuccess() { calls.add("init success"); }
        public void onHSP360InitFailed() { calls.add("init failed"); }
        public void onHSP360LoginSuccess(String accessToken) { calls.add("login " + accessToken); }
        public void onHSP360LoginFailed(String errorDesc) { calls.add("failed " + errorDesc); }
        public void onHSP360LoginCanceled() { calls.add("canceled"); }
        public void onQuit() { calls.add("quit"); }
        public void onChangeAccountSuccess() { calls.add("changed"); }
        public void onChangeAccountFailed() { calls.add("change failed"); }
    }

    /**
     * Unlike the payment test's helper, this does not idle, so callers run Host.idle first when
     * callbacks are expected.
     */
    private void assertCalls(String... expected) {
        assertEquals(Arrays.asList(expected), calls);
        calls.clear();
    }

    private static String lastMatrixCall() {
        List<String> logs = Host.logs("Matrix");
        // Searches backwards so the newest request wins. A space is appended so the last extra can
        // also be matched with a trailing space. Gives an empty string when no such call was
        // logged, and any extra check then fails.
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).startsWith("execute") || logs.get(i).startsWith("invokeActivity")) {
                return logs.get(i) + " ";
            }
        }
        return "";
    }

    private static void assertExtras(String call, String... extras) {
        for (String extra : extras) {
            // The surrounding spaces keep an extra from matching part of a longer one; for
            // example, support_offline=false would not match support_offline=falsex.
            assertTrue(call + " lacks " + extra, call.contains(" " + extra + " "));
        }
    }

    private void startAndInit() {
        Host.startGame();
        HSP360.getInstance().init(new Recorder());
        Host.idle();
        // Drops the init callback, so tests see only what their own action reports.
        calls.clear();
    }

    @Test
    public void processStartUpSetsUpTheSdkOnce() {
        // The test application is expected to be HSP360Application, which sets Matrix up when the
        // process starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof HSP360Application);
        assertTrue(Host.logged("Matrix", "initInApplication com.callatra.kingdom"));
        int setUps = 0;
        for (String log : Host.logs("Matrix")) {
            setUps += log.startsWith("initInApplication") ? 1 : 0;
        }
        // Counting catches a second set-up that the logged check alone would miss.
        assertEquals(1, setUps);
    }

    @Test
    public void initTakesTheOrientationAndReportsTheSdksAnswer() {
        Host.startGame();
        HSP360.getInstance().init(new Recorder());
        // init reports nothing until idle runs.
        assertCalls();
        Host.idle();
        assertCalls("init success");
        // Matrix gets HSPCore's game activity with debug on.
        assertTrue(Host.logged("Matrix", "setActivity " + HSPCore.getInstance().getGameActivity() + " debug=true"));
        // The quit popup with a null callback is used only to read the orientation extra that init
        // stored.
        HSP360.showQuitPopup(null);
        assertExtras(lastMatrixCall(), "screen_orientation=false");

        // Adding the land qualifier and starting a new game makes init store landscape, so the
        // quit popup now passes screen_orientation=true.
        RuntimeEnvironment.setQualifiers("+land");
        Host.startGame();
        HSP360.getInstance().init(new Recorder());
        Host.idle();
        assertCalls("init success");
        HSP360.showQuitPopup(null);
        assertExtras(lastMatrixCall(), "screen_orientation=true");

        // With no game activity in HSPCore, init is expected to report failure.
        HSPCore.initialize(null);
        HSP360.getInstance().init(new Recorder());
        Host.idle();
        assertCalls("init failed");
    }

    @Test
    public void loginSendsTheLoginIntentAndReportsTheToken() {
        startAndInit();
        Matrix.setAnswer(257, "{\"errno\":0,\"data\":{\"access_token\":\"tok-1\"}}");
        HSP360.getInstance().login(new Recorder());
        // The login request carries these fixed flags. support_offline follows mIsSupportOffline,
        // which is false unless a test sets it.
        assertExtras(lastMatrixCall(), "function_code=257", "screen_orientation=false",
                "login_show_close_icon=false", "support_offline=false", "show_autologin_switch=true",
                "hide_wellcom=false", "autologin_noui=false", "show_dlg_on_failed_autologin=false",
                "social_share_debug=false");
        // Unlike the quit popup, login sends no background picture extra.
        assertFalse(lastMatrixCall().contains("ui_background"));
        Host.idle();
        assertCalls("login tok-1");
    }

    @Test
    public void loginWithoutATokenFailsAndAMissingOrMinusOneErrnoIsACancel() {
        startAndInit();
        // errno 0 without a token is a failure with that message; errno -1 and a missing errno are
        // both cancels.
        String[][] answers = {{"{\"errno\":0,\"data\":{}}", "failed get access_token failed!"},
                {"{\"errno\":-1}", "canceled"}, {"{}", "canceled"}};
        for (String[] answer : answers) {
            Matrix.setAnswer(257, answer[0]);
            HSP360.getInstance().login(new Recorder());
            Host.idle();
            assertCalls(answer[1]);
        }
    }

    @Test
    public void anOfflineLoginIsReportedAndPassesTheLoginCheckUntilTheNextLogin() throws Exception {
        startAndInit();
        Field supportOffline = HSP360.class.getDeclaredField("mIsSupportOffline");
        supportOffline.setAccessible(true);
        // The flag is set only for this one login call and cleared right after, so the second
        // login below sends support_offline=false.
        supportOffline.setBoolean(HSP360.getInstance(), true);
        Matrix.setAnswer(257, "{\"errno\":0,\"data\":{\"mode\":\"offline\",\"access_token\":\"tok-2\"}}");
        HSP360.getInstance().login(new Recorder());
        supportOffline.setBoolean(HSP360.getInstance(), false);
        assertExtras(lastMatrixCall(), "support_offline=true");
        Host.idle();
        assertCalls("login tok-2");
        // After an offline-mode answer, checkLoginInfo accepts even a null argument.
        assertTrue(HSPQihooUtils.checkLoginInfo(null));

        // Starting another login clears the offline state at once, before its answer is delivered.
        // The same answer then reports the token again after idle.
        HSP360.getInstance().login(new Recorder());
        assertFalse(HSPQihooUtils.checkLoginInfo(null));
        Host.idle();
        assertCalls("login tok-2");
    }

    @Test
    public void userInfoIsReadFromTheMembersReservedData() {
        // User info comes from the member's reserved data JSON; keys it lacks, such as area, stay
        // null.
        HSPSilosService.setMemberInfo(new LoginMemberInfo(7,
                "{\"id\":\"42\",\"name\":\"Li\",\"avatar\":\"a.png\",\"sex\":\"m\",\"nick\":\"Lee\"}"));
        QihooUserInfo info = HSP360.getInstance().getUserInfo();
        assertTrue(info.isValid());
        assertEquals("QihooUserInfo [id=42, name=Li, avatar=a.png, sex=m, area=null, nick=Lee]", info.toString());
    }

    @Test
    public void userInfoIsEmptyWithoutMemberReservedDataOrOneOfIdNameAvatar() {
        String empty = new QihooUserInfo().toString();
        // Null reserved data, and data with id and name but no avatar, both give an empty, invalid
        // user info.
        for (String reserved : new String[] {null, "{\"id\":\"42\",\"name\":\"Li\",\"area\":\"bj\"}"}) {
            HSPSilosService.setMemberInfo(new LoginMemberInfo(7, reserved));
            QihooUserInfo info = HSP360.getInstance().getUserInfo();
            assertFalse(info.isValid());
            assertEquals(empty, info.toString());
        }
        // No member at all also gives invalid user info.
        HSPSilosService.setMemberInfo(null);
        assertFalse(HSP360.getInstance().getUserInfo().isValid());
    }

    @Test
    public void logoutSendsTheLogoutRequestOnly() {
        startAndInit();
        HSP360.getInstance().logout();
        Host.idle();
        assertTrue(Host.logged("Matrix", "execute null function_code=265"));
        // Logout must leave no answer line in the Matrix log.
        assertFalse(Host.logged("Matrix", "answer"));
    }

    @Test
    public void quitPopupKeepsPlayingOnlyOnWhichZero() {
        startAndInit();
        HSP360.showQuitPopup(new Recorder());
        // The quit popup sends function code 2050 with an empty background picture extra.
        assertExtras(lastMatrixCall(), "function_code=2050", "screen_orientation=false", "ui_background_pictrue=");
        Host.idle();
        // The first popup, with no answer set for 2050 in this test, reports nothing. which=1 and
        // an answer without which both report quit.
        assertCalls();
        for (String answer : new String[] {"{\"which\":1}", "{}"}) {
            Matrix.setAnswer(2050, answer);
            HSP360.showQuitPopup(new Recorder());
            Host.idle();
            assertCalls("quit");
        }
    }

    @Test
    public void switchAccountSucceedsOnlyWithAToken() {
        startAndInit();
        // The change-account callback is set statically, so it also receives results of switches
        // that Matrix starts itself.
        HSP360.setChangeAccountCB(new Recorder());
        Matrix.setAnswer(258, "{\"errno\":0,\"data\":{\"access_token\":\"tok-2\"}}");
        HSP360.switchAccount();
        assertExtras(lastMatrixCall(), "function_code=258");
        Host.idle();
        assertCalls("changed");

        // A switch started from Matrix's side with notifyGame is expected to lead to a new 258
        // request and another success.
        Matrix.notifyGame(258);
        Host.idle();
        assertExtras(lastMatrixCall(), "function_code=258");
        assertCalls("changed");

        // errno 0 without a token and a null answer both count as a failed change.
        for (String answer : new String[] {"{\"errno\":0}", null}) {
            Matrix.setAnswer(258, answer);
            HSP360.switchAccount();
            Host.idle();
            assertCalls("change failed");
        }
    }

    @Test
    public void roleReportReachesTheSdkOnTheUiThreadWithTheGivenValues() {
        startAndInit();
        // Nineteen strings plus the state, where 2 gives levelUp. The argument order is not the
        // key order: the third argument "s2" becomes zoneid, the fifth "30" rolelevel, the sixth
        // "5" vip and the seventh "100" balance.
        HSP360.sendRoleInfo("r9", "Hero", "s2", "Zone 2", "30", "5", "100", "p1", "Mage", "f", "pr1", "Arch",
                "900", "g1", "Guild", "gr1", "Chief", "f1,f2", "3", 2);
        // The report is posted rather than sent at once; only idle delivers it to statEventInfo.
        assertFalse(Host.logged("Matrix", "statEventInfo"));
        Host.idle();
        HashMap<String, Object> role = HSP360.getRoleInfo();
        // The logged map is the one getRoleInfo returns, compared through its toString.
        assertTrue(Host.logged("Matrix", "statEventInfo " + role));
        String[] expected = {"type", "levelUp", "roleid", "r9", "rolename", "Hero", "rolelevel", "30", "zoneid", "s2",
                "zonename", "Zone 2", "balance", "100", "vip", "5", "professionid", "p1", "profession", "Mage",
                "gender", "f", "professionroleid", "pr1", "professionrolename", "Arch", "power", "900",
                "partyid", "g1", "partyname", "Guild", "partyroleid", "gr1", "partyrolename", "Chief",
                "friendlist", "f1,f2", "ranking", "3"};
        assertRole(role, expected);
    }

    private static void assertRole(HashMap<String, Object> role, String[] expected) {
        // The size is checked first, so extra keys in the map are caught and not only wrong
        // values.
        assertEquals(expected.length / 2, role.size());
        for (int i = 0; i < expected.length; i += 2) {
            // The key doubles as the assertion message, naming the field that differs.
            assertEquals(expected[i], expected[i + 1], role.get(expected[i]));
        }
    }

    @Test
    public void roleReportFillsEmptyValuesWithDefaultsAndTakesTheTypeFromTheState() {
        startAndInit();
        // States 0 to 4; state 4 gives enterServer again, the same as state 1.
        String[] types = {"createRole", "enterServer", "levelUp", "exitServer", "enterServer"};
        for (int state = 0; state < types.length; state++) {
            // Empty and null strings take defaults, and so does "0" for zone and level: roleid 1,
            // rolename roleName, rolelevel 1, zoneid 1 and zonename Kingdom. The other fields
            // default to 0 or none, as listed below.
            HSP360.sendRoleInfo("", null, "0", "", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", state);
            Host.idle();
            String[] expected = {"type", types[state], "roleid", "1", "rolename", "roleName", "rolelevel", "1",
                    "zoneid", "1", "zonename", "Kingdom", "balance", "none", "vip", "0", "professionid", "0",
                    "profession", "none", "gender", "none", "professionroleid", "0", "professionrolename", "none",
                    "power", "0", "partyid", "0", "partyname", "none", "partyroleid", "none", "partyrolename", "none",
                    "friendlist", "none", "ranking", "none"};
            assertRole(HSP360.getRoleInfo(), expected);
        }
        // HSPQihooUtils hands out the same map instance HSP360 keeps.
        assertSame(HSP360.getRoleInfo(), HSPQihooUtils.getRoleInfo());
    }
}
