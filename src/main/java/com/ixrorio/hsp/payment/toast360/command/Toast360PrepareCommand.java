/*
 * Runs the prepare step of a purchase. It asks the server to prepare the payment for the current
 * header. On success it stores the returned transaction id on the header, records CL200 success,
 * and opens the registered purchase screen with price, product name and order id. Failures go
 * through PaymentUtil.runPurchaseCallback: CL200 for server and prepare errors, CL300 when the
 * purchase screen cannot be opened. A payment-agreement result reports DISAGREEMENT and then opens
 * the returned URL in a web view.
 */
package com.ixrorio.hsp.payment.toast360.command;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

public class Toast360PrepareCommand implements Runnable {
	private final String TAG = "Toast360PrepareCommand";

	/**
	 * Used only to get the application context when recording client status.
	 */
	private final Activity mActivity;

	public Toast360PrepareCommand(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void run() {

		PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData data = new ClientStatusData(header);

		try {
			HSPPaymentResult result = ServerRequestManager.requestPrepare(header,"");

			// Code 528389 is reported as NO_RESPONSE with code 528384 and the timeout message.
			if (result.getCode() == 528389) {
				data.setDetailMessage("Server has responded incorrectly");

				PaymentUtil.runPurchaseCallback(data, header.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.NO_RESPONSE, 528384,
						data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);

			} else if (result.getCode() == 0) {

				long txSeq = result.getTxId();
				// A zero result code with a zero transaction id is still a failure, reported as
				// RESPONSE_FAIL with code 524289.
				if (txSeq == 0) {
					data.setDetailMessage("prepareResponse txId is zero.");

					PaymentUtil.runPurchaseCallback(data,
							header.getProductId(),
							ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.RESPONSE_FAIL,
							524289, data.getDetailMessage(),
							ResourceUtil.getString("hsp.payment.err.msg.exception"), null);

				} else {
					// The header gets the txId before updateClientStatus, so the recorded status
					// carries it. Later failures in this branch are reported under CL300, because
					// prepare is already recorded as successful.
					header.setTxId(txSeq);
					Log.d(TAG, "Prepare success txId:" + txSeq);
					data.setHeader(header);
					data.setDetailMessage("Prepare success");
					
					PaymentUtil.updateClientStatus(mActivity.getApplicationContext(),
							data, ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.SUCCESS);

					HSPUiUri uri = HSPUiFactory.getUiUri("payment.360.purchase");
					if (uri == null) {
						data.setDetailMessage("HSP UiUri not registered");
						
						PaymentUtil.runPurchaseCallback(data,
								header.getProductId(),
								ClientStatus.CL300_REQUEST_PURCHASE,
								ClientStatusCode.RESPONSE_FAIL,
								528387, data.getDetailMessage(),
								ResourceUtil.getString("hsp.payment.err.msg.purchase.failed"), null);
					} else {
						// The JSON values are cast to String, so a non-string value throws
						// ClassCastException and is reported by the catch block as
						// LIBRARY_EXCEPTION.
						String paySeq = (String) result.getJsonInfos("billingPaymentSequence");
						
						// The pay sequence is stored through HSPBip and passed to the screen as
						// order_id. A null or empty value fails with code 528389.
						if(!TextUtils.isEmpty(paySeq)){
							HSPBip.setPaySeq(paySeq);
							String price = (String) result.getJsonInfos("price");
							String productName = (String) result.getJsonInfos("productName");
							
							uri.setParameter("price", price);
							uri.setParameter("productName", productName);
							uri.setParameter("order_id", paySeq);
							HSPUiLauncher.getInstance().launch(uri);
						}
						else{
							Log.d(TAG, "paySeq is null");
							data.setDetailMessage("paySeq is null");
							
							PaymentUtil.runPurchaseCallback(data,
									header.getProductId(),
									ClientStatus.CL300_REQUEST_PURCHASE,
									ClientStatusCode.RESPONSE_FAIL,
									528389, data.getDetailMessage(),
									ResourceUtil.getString("hsp.payment.err.msg.purchase.failed"), null);
						}
					}
				}
			} else if(result.getCode() == 655618 || result.getCode() == 655619){
				// Codes 655618 and 655619 mean an agreement is needed. The callback fires first,
				// then the return URL is shown in a web view.
				String url = result.getReturnUrl();
				data.setDetailMessage("Needs Payment Agreement");
				
				PaymentUtil.runPurchaseCallback(data,
						header.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.DISAGREEMENT, result.getCode(),
						data.getDetailMessage(), null, null);
				PaymentUtil.showWebView(url);
			} else{
				// Any other code is forwarded as is, with the server message used as both the
				// detail and the user message.
				data.setDetailMessage(result.getMessage());
				
				PaymentUtil.runPurchaseCallback(data,
						header.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.RESPONSE_FAIL, result.getCode(),
						data.getDetailMessage(), data.getDetailMessage(), null);
			}

		} catch (Exception e) {
			data.setDetailMessage("Toast360PrepareCommand exception");
			PaymentUtil.runPurchaseCallback(data, header.getProductId(),
					ClientStatus.CL200_PREPARE_PURCHASE,
					ClientStatusCode.LIBRARY_EXCEPTION, 528387,
					data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		}
	}
}
