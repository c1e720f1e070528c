/*
 * Runs the add-item step for the current payment. It sends an add-item request for the header held
 * by PaymentStateManager and turns the server result code into a client status. That status is
 * reported through PaymentUtil.runPurchaseCallback under CL500_ADD_ITEM, and the Toast360 purchase
 * view is closed after the callback on every path, including a thrown exception.
 */
package com.ixrorio.hsp.payment.toast360.command;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.toast360.Toast360IAPView;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

public class Toast360AddItemCommand implements Runnable {

	private final String TAG = "Toast360AddItemCommand";

	@Override
	public void run() {
		PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData data = new ClientStatusData(header);

		try {
			// Both extra arguments are sent as empty strings. An exception from this request or
			// from reading the result goes to the catch block.
			HSPPaymentResult result = ServerRequestManager.requestAddItem(header, "", "");
			String status = result.getPaymentStatus();
			int code = result.getCode();
			String message = result.getMessage();

			Log.d(TAG, "status : " + status);
			Log.d(TAG, "code : " + code);
			Log.d(TAG, "message : "+message);	
			
			// Code 528389 is reported as NO_RESPONSE with code 528384 and the network-timeout
			// message, not with the code the server returned.
			if (code == 528389) {
				Log.d(TAG, "storegateway responded incorrectly");
				data.setDetailMessage("Server has responded incorrectly");

				PaymentUtil.runPurchaseCallback(data, header.getProductId(),
						ClientStatus.CL500_ADD_ITEM, ClientStatusCode.NO_RESPONSE, 
						528384, data.getDetailMessage(),
						ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
				Toast360IAPView.closeIAPView() ;
			} else if (code == 0) {
				Log.d(TAG, "storegateway AddItem success");
				data.setDetailMessage(message);
				PaymentUtil.runPurchaseCallback(data, header.getProductId(),
						ClientStatus.CL500_ADD_ITEM,
						ClientStatusCode.SUCCESS, code, message, null, null);
				Toast360IAPView.closeIAPView() ;
			} else {
				Log.d(TAG, "storegateway AddItem fail");
				data.setDetailMessage("AddItem fail. status : " + status + "code : " + code +"message : "+message);
				PaymentUtil.runPurchaseCallback(data, header.getProductId(),
						ClientStatus.CL500_ADD_ITEM,
						ClientStatusCode.RESPONSE_FAIL, code, data
								.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
				Toast360IAPView.closeIAPView() ;
			}
		} catch (Exception e) {
			data.setDetailMessage("Toast360AddItemCommand exception");
			PaymentUtil.runPurchaseCallback(data, header.getProductId(),
					ClientStatus.CL500_ADD_ITEM,
					ClientStatusCode.LIBRARY_EXCEPTION, 528387,
					data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
			Toast360IAPView.closeIAPView() ;
		}
	}
}
