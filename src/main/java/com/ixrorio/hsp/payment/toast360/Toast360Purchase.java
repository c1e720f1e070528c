/*
 * Store action for this payment path. The constructor maps the payment.360.purchase UI URI to
 * Toast360IAPView with the top bar and navigation bar hidden. purchase shows a processing spinner
 * on the activity's UI thread and hands off to Toast360PrepareCommand on the thread pool. One
 * instance is kept in sInstance, created lazily by getInstance and dropped by releaseInstance.
 */
package com.ixrorio.hsp.payment.toast360;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.toast360.command.Toast360PrepareCommand;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

public class Toast360Purchase extends StoreAction {
	private static final String TAG = "Toast360Purchase";

	public Toast360Purchase() {
		HSPUiFactory.registerUiUri("payment.360.purchase", "com.ixrorio.hsp.payment.toast360.Toast360IAPView",
				"_topbarShow=false&_gnbShow=false");
	}

	private static Toast360Purchase sInstance = null;

	@Override
	public synchronized Toast360Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Toast360Purchase();
		}
		return sInstance;
	}

	public static void releaseInstance() {
		sInstance = null;
	}

	@Override
	public boolean purchase(final Activity activity) {
		// A null activity returns false and starts nothing; otherwise true is returned at once,
		// before the posted runnable or the command has run.
		if (activity == null) {
			return false;
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
					PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));

					try {
						Log.d(TAG, "360PrepareCommand start.");
						Runnable command = new Toast360PrepareCommand(activity);
						HSPThreadPoolManager.execute(command);
					} catch (Exception e) {
						ClientStatusData data = new ClientStatusData(paymentHeader);
						data.setDetailMessage("Fail to start 360 shop View.");
						PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(),
								ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
								528387, data.getDetailMessage(),
								ResourceUtil.getString("hsp.payment.err.msg.exception"), e);

					}
				}
			});
			return true;
		}
	}

	@Override
	public boolean closePaymentService() {
		// Returns false and closes nothing.
		return false;
	}
}
