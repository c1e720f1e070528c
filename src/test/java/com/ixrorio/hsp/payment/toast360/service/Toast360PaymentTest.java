/*
 * Drives the payment singleton through its callback interface under Robolectric, feeding canned
 * answers for function code 1025 to Matrix and recording each callback as a string. Each test
 * starts from an open HSP UI host with a logged-in member and pays with an empty pay info. It then
 * checks the recorded callbacks and, where it matters, how many pay requests Matrix logged. The
 * token and QT validity flags live on the shared singleton, so tearDown restores them for later
 * tests.
 */
package com.ixrorio.hsp.payment.toast360.service;

import com.callatra.kingdom.Host;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Toast360PaymentTest {
    /**
     * Filled by the recorder in callback order. assertCalls compares and then clears it, so each
     * check sees only the callbacks made since the previous check.
     */
    private final List<String> calls = new ArrayList<String>();
    private final Toast360Payment payment = Toast360Payment.getInstance();

    private final Toast360Payment.Toast360PaymentCB recorder = new Toast360Payment.Toast360PaymentCB() {
        public void onHSP360PaymentSuccess(int code) { calls.add("success " + code); }
        public void onHSP360PaymentFailed(int code, String msg) { calls.add("failed " + code + " " + msg); }
        public void onHSP360PaymentCanceled(int code, String msg) { calls.add("canceled " + code + " " + msg); }
    };

    /** The HSP host is open, as when the payment view pays, with a logged-in member. */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.startNext(openHost());
        HSPSilosService.setMemberInfo(new LoginMemberInfo(1001, "{\"id\":\"q42\",\"name\":\"Li\"}"));
    }

    private static com.callatra.kingdom.GameActivity openHost() {
        com.callatra.kingdom.GameActivity game = Host.startGame();
        // Registers a blank content view so the launcher has a screen to open. Host.idle then lets
        // the launch run before the game activity is handed back.
        HSPUiFactory.registerUiUri("blank", ContentViewContainer.class.getName(), "");
        HSPUiLauncher.getInstance().launch(HSPUiFactory.getUiUri("blank"));
        Host.idle();
        return game;
    }

    @After
    public void tearDown() {
        // A test that sets either flag false leaves it so on the singleton, and later payments
        // would then fail at once with -100.
        payment.isAccessTokenValid = true;
        payment.isQTValid = true;
    }

    private void pay(String answer) {
        // The answer is what Matrix gives back for the pay request. A null answer is expected to
        // come back as a cancel with -1.
        Matrix.setAnswer(1025, answer);
        payment.pay(new QihooPayInfo(), recorder);
    }

    private void assertCalls(String... expected) {
        // Runs Host.idle before comparing, so callbacks that need it are counted too.
        Host.idle();
        assertEquals(Arrays.asList(expected), calls);
        calls.clear();
    }

    private static String text(String name) {
        return ResourceUtil.getString(name);
    }

    private static int payRequests() {
        int n = 0;
        for (String log : Host.logs("Matrix")) {
            // Counts only invokeActivity log lines carrying function code 1025; execute calls and
            // other codes are not counted.
            n += log.startsWith("invokeActivity") && log.contains("function_code=1025") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aPaidAnswerIsASuccess() {
        pay("{\"error_code\":0}");
        assertEquals(1, payRequests());
        assertCalls("success 0");
    }

    @Test
    public void aPlayerWhoIsNotLoggedInCannotPay() {
        HSPSilosService.setMemberInfo(null);
        pay("{\"error_code\":0}");
        // Without a member the payment fails with -100 and the need-to-login text, and the next
        // check shows no request reached Matrix.
        assertCalls("failed -100 " + text("hsp.pay.360.err.need_to_login"));
        assertEquals(0, payRequests());
    }

    @Test
    public void eachResultCodeTakesItsBranch() {
        // A positive error code fails with the answer's own code and message.
        pay("{\"error_code\":1,\"error_msg\":\"denied\"}");
        assertCalls("failed 1 denied");
        pay(null);
        assertCalls("canceled -1 user canceled");
        // Code -2 fails with a message formatted from the code and the answer's text, not with the
        // bare text.
        pay("{\"error_code\":-2,\"error_msg\":\"busy\"}");
        assertCalls("failed -2 " + ResourceUtil.getString("hsp.pay.360.err.pay_callback_toast", -2, "busy"));
        // An answer that is not JSON fails with -100 and the data-format message.
        pay("oops");
        assertCalls("failed -100 " + text("hsp.pay.360.err.data_format_error"));
        // An empty answer and an unknown code such as 99 produce no callback at all.
        pay("");
        assertCalls();
        pay("{\"error_code\":99}");
        assertCalls();
    }

    @Test
    public void anInvalidAccessTokenOrQtBlocksPayingUntilAPaidAnswer() {
        // Code 4010201 marks the access token invalid, so the next paid answer is refused with
        // -100 before any request, and the request count stays at one.
        pay("{\"error_code\":4010201}");
        assertCalls("failed 4010201 " + text("hsp.pay.360.err.access_token_invalid"));
        pay("{\"error_code\":0}");
        assertCalls("failed -100 " + text("hsp.pay.360.err.access_token_invalid"));
        assertEquals(1, payRequests());

        // Setting the flag back by hand unblocks paying; the same sequence is then checked for the
        // QT flag with code 4009911.
        payment.isAccessTokenValid = true;
        pay("{\"error_code\":4009911}");
        assertCalls("failed 4009911 " + text("hsp.pay.360.err.qt_invalid"));
        pay("{\"error_code\":0}");
        assertCalls("failed -100 " + text("hsp.pay.360.err.qt_invalid"));

        payment.isQTValid = true;
        // No idle runs between these three pays, so each is checked before any answer has set a
        // flag, and all three reach Matrix.
        pay("{\"error_code\":4010201}");
        pay("{\"error_code\":4009911}");
        pay("{\"error_code\":0}");
        assertCalls("failed 4010201 " + text("hsp.pay.360.err.access_token_invalid"),
                "failed 4009911 " + text("hsp.pay.360.err.qt_invalid"), "success 0");
        // The paid answer that came last is expected to clear both flags, since this next pay goes
        // through.
        pay("{\"error_code\":0}");
        assertCalls("success 0");
    }
}
