/*
 * Drives a 360 purchase from start to end, with the outside services answering canned values: the
 * prepare call to the payment server, the 360 pay screen through Matrix, and the add-item call. A
 * purchase takes three hops. purchase() shows a progress dialog and queues the prepare on the HSP
 * pool, Host.drainPool waits for that work and runs what it posted back, and Host.startNext starts
 * the payment view that was launched. Each purchase needs a current payment header, and a finished
 * purchase clears it, so the tests set a new one before each run. Outcomes are read from the last
 * runPurchaseCallback line that PaymentUtil logs.
 */
package com.ixrorio.hsp.payment.toast360;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.callatra.kingdom.GameActivity;
import com.callatra.kingdom.Host;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.toast360.command.Toast360AddItemCommand;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.obdano.hsp.toast360.HSP360;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Toast360PurchaseTest {
    /**
     * A successful prepare answer, with the price filled in per test. Both txId and
     * billingPaymentSequence must be set: a zero txId or a missing sequence fails the purchase, as
     * the prepare-failure test shows.
     */
    private static final String PREPARED = "{\"code\":0,\"txId\":77,\"billingPaymentSequence\":\"PAY-1\","
            + "\"price\":\"%s\",\"productName\":\"100 Gems\"}";

    private GameActivity game;
    private final Toast360Purchase purchase = new Toast360Purchase();

    @Before
    public void setUp() {
        // Gives the purchase everything it reads besides the header: a started game, a logged-in
        // member whose reserved data holds the 360 id q42, the saved access token and the role
        // info. The idle runs anything sendRoleInfo left on the main looper.
        Host.reset();
        game = Host.startGame();
        HSPSilosService.setMemberInfo(new LoginMemberInfo(1001, "{\"id\":\"q42\",\"name\":\"Li\"}"));
        PreferenceUtil.savePreference(PreferenceUtil.getPreferencesWithPackageNm(game), "silos.login.360.accesstoken", "tok");
        HSP360.sendRoleInfo("r9", "Hero", "s2", "Zone 2", "30", "5", "", "", "", "", "", "", "", "", "Guild", "", "",
                "", "", 1);
        Host.idle();
        newHeader();
    }

    private static void newHeader() {
        // The header names the product gem_100 and carries the role name and id that become the
        // pay screen's app_user_name and app_user_id.
        PaymentStateManager.setCurrentPaymentHeader(new PaymentHeader("gem_100", "{\"roleName\":\"Paladin\",\"roleId\":\"p7\"}"));
    }

    /** Starts the purchase, lets the prepare run, and starts the HSP host if the view was launched. */
    private Activity purchaseAt(String price) throws Exception {
        // If the prepare fails, no view is launched and startNext throws for lack of an intent, so
        // use this only for prepares that succeed.
        ServerRequestManager.setPrepareAnswer(String.format(PREPARED, price));
        assertTrue(purchase.purchase(game));
        Host.drainPool();
        return Host.startNext(game);
    }

    private static String lastCallback() {
        List<String> logs = Host.logs("PaymentUtil");
        // Walks the log from its end so the newest callback wins. A null result means no purchase
        // has reported yet.
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).startsWith("runPurchaseCallback")) {
                return logs.get(i);
            }
        }
        return null;
    }

    private static String payIntent() {
        for (String log : Host.logs("Matrix")) {
            // The Matrix call with function code 1025 is the pay screen. A trailing space is added
            // so every extra, the last one included, can be matched as " name=value ". An empty
            // string means the screen was never called.
            if (log.contains("function_code=1025")) {
                return log + " ";
            }
        }
        return "";
    }

    @Test
    public void aPaidPurchaseFinishesAndAddsTheItemSixSecondsLater() throws Exception {
        // Answers the pay screen with error_code 0. With no answer set, the purchase instead fails
        // at CL400, as the next test shows.
        Matrix.setAnswer(1025, "{\"error_code\":0}");
        ServerRequestManager.setPrepareAnswer(String.format(PREPARED, "4.99"));
        assertTrue(purchase.purchase(game));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(game.getResources().getIdentifier("hsp.payment.msg.processing", "string",
                game.getPackageName())), shadowOf((ProgressDialog) progress).getMessage());
        Host.drainPool();
        // The view's URI carries the price, the product name and the prepare's
        // billingPaymentSequence as order_id.
        String uri = HSPUiFactory.getUiUri("payment.360.purchase").toString();
        for (String parameter : new String[] {"price=4.99", "productName=100 Gems", "order_id=PAY-1"}) {
            assertTrue(uri.contains(parameter));
        }
        Activity host = Host.startNext(game);

        String pay = payIntent();
        // The price 4.99 is sent in cents as amount=499. The role and server fields come from
        // sendRoleInfo, the app user fields from the header, and qihoo_user_id from the member's
        // reserved data.
        for (String extra : new String[] {"amount=499", "product_name=100 Gems", "product_id=gem_100",
                "notify_uri=https://alpha-mobill.toast.com/transactions/CN360", "app_order_id=PAY-1",
                "app_user_id=p7", "app_user_name=Paladin", "ROLE_ID=r9", "ROLE_NAME=Hero", "ROLE_GRADE=30", "ROLE_VIP=5",
                "ROLE_USERPARTY=Guild", "SERVER_ID=s2", "SERVER_NAME=Zone 2", "qihoo_user_id=q42",
                "GAMEMONEY_NAME=Gold", "app_name=Kingdom", "rate=1"}) {
            assertTrue(pay + " lacks " + extra, pay.contains(" " + extra + " "));
        }
        // On a paid order the finish status is reported at once, but the purchase callback waits:
        // there is no callback yet and the view is still open.
        assertTrue(Host.logged("PaymentUtil", "updateClientStatus ClientStatusData[CL410_FINISH_PURCHASE SUCCESS"));
        assertNull(lastCallback());
        assertFalse(host.isFinishing());

        // Six seconds later the add-item step runs. It reports success through the callback,
        // closes the view, records SUCCESS and clears the header.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertTrue(lastCallback().startsWith("runPurchaseCallback gem_100 CL500_ADD_ITEM SUCCESS 0 "));
        assertTrue(host.isFinishing());
        assertEquals(PaymentStateManager.PurchaseResult.SUCCESS, PaymentStateManager.getPurchaseResult());
        assertNull(PaymentStateManager.getCurrentPaymentHeader());
    }

    @Test
    public void anUnpaidPurchaseFailsAtCL400AndClosesTheView() throws Exception {
        Activity host = purchaseAt("6");
        // A price of 6 becomes amount=600. With no Matrix answer set, the pay screen fails and the
        // purchase ends at CL400 with FAILURE.
        assertTrue(payIntent().contains(" amount=600 "));
        assertEquals("runPurchaseCallback gem_100 CL400_PREPAY_PURCHASE RESPONSE_FAIL 528389 "
                + "360 payment :. It is canceled or failed to 360 purchase / user canceled", lastCallback());
        assertTrue(host.isFinishing());
        assertEquals(PaymentStateManager.PurchaseResult.FAILURE, PaymentStateManager.getPurchaseResult());
    }

    @Test
    public void theConfirmPopupPaysOnYesAndReportsNoOrCancelAsAUserCancel() throws Exception {
        // With the confirm popup on, the pay screen is called only after a yes. The first purchase
        // checks that, and the loop then answers no and cancels in turn.
        CacheManager.setUseConfirmPopup(true);
        purchaseAt("6");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("", payIntent());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(payIntent().contains(" amount=600 "));

        for (int i = 0; i < 2; i++) {
            newHeader();
            Activity host = purchaseAt("6");
            confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            if (i == 0) {
                confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            } else {
                // Cancelling the dialog is treated like pressing no: both end at CL200 as a user
                // cancel and close the view.
                confirm.cancel();
            }
            Host.idle();
            assertTrue(lastCallback().startsWith("runPurchaseCallback gem_100 CL200_PREPARE_PURCHASE USER_CANCELED 524296 "
                    + "360 GameShop User Canceled."));
            assertTrue(host.isFinishing());
        }
    }

    @Test
    public void eachPrepareFailureReachesThePurchaseCallback() throws Exception {
        // Without an activity, the purchase refuses at once and returns false.
        assertFalse(purchase.purchase(null));
        // Each row pairs a prepare answer with the callback it must produce. The rows cover no
        // answer, a zero txId, a txId without billingPaymentSequence (which fails only at CL300),
        // a code that needs agreement, any other non-zero code with its message, and text that is
        // not JSON.
        String[][] cases = {
                {null, "CL200_PREPARE_PURCHASE NO_RESPONSE 528384 Server has responded incorrectly / The network timed out."},
                {"{\"code\":0,\"txId\":0}", "CL200_PREPARE_PURCHASE RESPONSE_FAIL 524289 prepareResponse txId is zero."},
                {"{\"code\":0,\"txId\":5}", "CL300_REQUEST_PURCHASE RESPONSE_FAIL 528389 paySeq is null"},
                {"{\"code\":655618,\"returnUrl\":\"https://agree.example/\"}",
                        "CL200_PREPARE_PURCHASE DISAGREEMENT 655618 Needs Payment Agreement / null"},
                {"{\"code\":777,\"message\":\"sold out\"}", "CL200_PREPARE_PURCHASE RESPONSE_FAIL 777 sold out / sold out"},
                {"not json", "CL200_PREPARE_PURCHASE LIBRARY_EXCEPTION 528387 Toast360PrepareCommand exception"}};
        for (String[] c : cases) {
            newHeader();
            ServerRequestManager.setPrepareAnswer(c[0]);
            purchase.purchase(game);
            Host.drainPool();
            assertTrue(c[1], lastCallback().startsWith("runPurchaseCallback gem_100 " + c[1]));
            assertEquals(PaymentStateManager.PurchaseResult.FAILURE, PaymentStateManager.getPurchaseResult());
        }
        // Only the agreement case opens anything: its returnUrl in a view intent. Nothing is
        // started after it.
        Intent agreement = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertEquals("https://agree.example/", agreement.getDataString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void addItemAnswersReachThePurchaseCallbackAndCloseTheView() throws Exception {
        // A failed add-item answer's message joins status, code and message with no separators, as
        // the expected RESPONSE_FAIL text shows.
        String[][] cases = {
                {"{\"code\":0,\"message\":\"given\"}", "SUCCESS 0 given / null"},
                {null, "NO_RESPONSE 528384 Server has responded incorrectly / The network timed out."},
                {"{\"code\":5,\"message\":\"bad\",\"paymentStatus\":\"X\"}",
                        "RESPONSE_FAIL 5 AddItem fail. status : Xcode : 5message : bad / The item could not be given."},
                {"not json", "LIBRARY_EXCEPTION 528387 Toast360AddItemCommand exception / The item could not be given."}};
        for (String[] c : cases) {
            newHeader();
            ServerRequestManager.setAddItemAnswer(c[0]);
            // Each add-item outcome, success or not, must close the view, which adds exactly one
            // HSPUiLauncher log line.
            int closes = Host.logs("HSPUiLauncher").size();
            // The command runs directly on the test thread, and its callback is already logged
            // when run returns, with no idle in between.
            new Toast360AddItemCommand().run();
            assertTrue(c[1], lastCallback().startsWith("runPurchaseCallback gem_100 CL500_ADD_ITEM " + c[1]));
            assertEquals(closes + 1, Host.logs("HSPUiLauncher").size());
        }
    }
}
