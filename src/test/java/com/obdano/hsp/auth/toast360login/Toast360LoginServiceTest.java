/*
 * Tests the 360 login service end to end under Robolectric. initialize registers the login view
 * and the service. Launching the view runs the 360 login with a canned Matrix answer for function
 * code 257, and the token is then exchanged for an HSP login whose result appears in the Host
 * logs. setUp seeds the launching info the token URL is built from: the idp's app id, client id
 * and empty secret, and the base login URL. Failure paths are checked by the HSP result handed
 * over and by the float view being destroyed.
 */
package com.obdano.hsp.auth.toast360login;

import android.app.Activity;

import com.callatra.kingdom.GameActivity;
import com.callatra.kingdom.Host;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.obdano.hsp.auth.toast360login.view.Toast360LoginView;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.toastgamenew.hsp.auth.login.LoginUtil;
import com.toastgamenew.hsp.auth.login.ToastLoginService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Toast360LoginServiceTest {
    private GameActivity game;
    /**
     * One service per test instance. The initialize call in setUp is what registers it, so every
     * test relies on that call having run.
     */
    private final Toast360LoginService service = new Toast360LoginService();

    @Before
    public void setUp() {
        Host.reset();
        game = Host.startGame();
        service.initialize(game);
        // A space and an ampersand in the app id check URL encoding: it appears as
        // snsClientId=app+1%262 in the token login URL.
        LncInfoManager.setIdpInfo("360", new LncIdpInfo("app 1&2", "hsp-client", ""));
        // The token login URL is this base with tokenLogin.nhn and the encoded query appended.
        LncInfoManager.getLoginUrlMap().put("toastLoginUrl", "https://alpha-id.example/");
    }

    /** HSP's part: launches the registered 360 login screen and lets the system start its host. */
    private Activity launchLoginView() throws Exception {
        // The launch is queued and Host.idle runs it. startNext then starts the next activity with
        // the game passed in, and that host is returned so tests can check whether it finishes.
        HSPUiLauncher.getInstance().launch(HSPUiFactory.getUiUri("auth.login.360"));
        Host.idle();
        return Host.startNext(game);
    }

    /** The login result HSP was handed last. */
    private static String loginResult() {
        List<String> results = Host.logs("HSPSilosService");
        // Takes the last HSPSilosService log line and cuts off its "setLoginResult " prefix. If
        // nothing was logged, get(-1) throws and the test fails.
        return results.get(results.size() - 1).substring("setLoginResult ".length());
    }

    @Test
    public void initializeRegistersTheViewAndTheServiceUnder360() {
        assertTrue(HSPUiFactory.getUiUri("auth.login.360").toString().contains(Toast360LoginView.class.getName()));
        assertSame(service, ToastLoginService.mIdpLoginMap.get("360"));
        // initialize is also expected to turn the welcome login off.
        assertTrue(Host.logged("HSPLoginService", "setWelcomeLogin false"));
    }

    @Test
    public void aTokenFromThe360LoginLogsTheMemberIntoHsp() throws Exception {
        // The token holds a space and an ampersand, so both the stored preference and the encoded
        // snsToken=a+b%26c can be checked.
        Matrix.setAnswer(257, "{\"errno\":0,\"data\":{\"access_token\":\"a b&c\"}}");
        LoginUtil.setAnswer(new LoginMemberInfo(1001, "{\"id\":\"42\"}"));
        Activity host = launchLoginView();
        // A successful login finishes the login host.
        assertTrue(host.isFinishing());
        assertEquals("a b&c", PreferenceUtil.getPreference(PreferenceUtil.getPreferencesWithPackageNm(game),
                "silos.login.360.accesstoken"));
        assertTrue(Host.logs("LoginUtil").contains("loginByOAuthWithTokenUrl https://alpha-id.example/tokenLogin.nhn"
                + "?agreeYn=N&returnType=JSON&snsCd=360&clientId=hsp-client&snsClientId=app+1%262"
                + "&snsClientSecret=&snsToken=a+b%26c"));
        // Member 1001 from LoginUtil's canned answer is now logged in.
        assertEquals(1001, HSPCore.getInstance().getMemberNo());
        assertTrue(Host.logs("LoginUtil").contains("handleResult HSPResult[LOGINSERVICE 0 0 login success]"));
        // On success the float view stays, unlike on the failure paths below.
        assertFalse(Host.logged("Matrix", "destroy"));
    }

    @Test
    public void aRefusedHspLoginClosesTheFloatViewAndLogsOutOf360() throws Exception {
        // No LoginUtil answer is set here, and the HSP login is expected to be refused with code
        // 16385 and no member.
        Matrix.setAnswer(257, "{\"errno\":0,\"data\":{\"access_token\":\"tok\"}}");
        launchLoginView();
        assertEquals(-1, HSPCore.getInstance().getMemberNo());
        assertTrue(Host.logged("LoginUtil", "handleResult HSPResult[LOGINSERVICE 16385 0 login refused]"));
        assertTrue(Host.logged("Matrix", "destroy " + game));
        // A refused login also logs out of 360 through execute with function code 265.
        assertTrue(Host.logged("Matrix", "execute null function_code=265"));
    }

    @Test
    public void a360LoginWithoutTokenOrCanceledHandsItsResultToHspAndClosesTheFloatView() throws Exception {
        // A success answer without a token and a null answer both end before any token exchange.
        // Codes 16385 and 16389 tell the two cases apart.
        String[][] cases = {{"{\"errno\":0,\"data\":{}}", "HSPResult[LOGINSERVICE 16385 -2130653182 get access_token failed!]"},
                {null, "HSPResult[LOGINSERVICE 16389 0 user canceled]"}};
        for (String[] c : cases) {
            Matrix.setAnswer(257, c[0]);
            launchLoginView();
            assertEquals(c[1], loginResult());
            assertTrue(Host.logs("LoginUtil").contains("handleResult " + c[1]));
            assertTrue(Host.logged("Matrix", "destroy " + game));
            assertFalse(Host.logged("LoginUtil", "loginByOAuthWithTokenUrl"));
        }
    }

    @Test
    public void anInitFailureHandsItsResultToHspAndClosesTheFloatView() throws Exception {
        HSPUiLauncher.getInstance().launch(HSPUiFactory.getUiUri("auth.login.360"));
        Host.idle();
        // HSPCore is re-initialized with a new, unattached Activity after the launch is queued but
        // before the host starts, and the 360 init is expected to fail then.
        Activity unattached = new Activity();
        HSPCore.initialize(unattached);
        Host.startNext(game);
        assertEquals("HSPResult[LOGINSERVICE 16385 -2130653182 onHSP360InitFailed]", loginResult());
        assertTrue(Host.logged("Matrix", "destroy " + unattached));
        // After the failed init, Matrix is never given an activity.
        assertFalse(Host.logged("Matrix", "setActivity"));
    }

    @Test
    public void logoutReturnsTheHspResultAndLogsOutOf360() {
        HSPSilosService.setMemberInfo(new LoginMemberInfo(1001, "{\"id\":\"42\",\"name\":\"Li\",\"avatar\":\"\"}"));
        // logout returns its result at once; the 360 logout and the float view teardown are
        // checked only after idle.
        assertEquals("HSPResult[LOGINSERVICE 0 0 logout success]", service.logout().toString());
        Host.idle();
        assertEquals(-1, HSPCore.getInstance().getMemberNo());
        assertTrue(Host.logged("Matrix", "execute null function_code=265"));
        assertTrue(Host.logged("Matrix", "destroy " + game));
    }
}
