/*
 * Runs one purchase through Toast360Payment inside a translucent content view. The constructor
 * keeps the product id and para map from the current PaymentHeader, and the product name, price
 * and order id from URI parameters. onCreate installs _360CB, logs the start, and may ask for
 * confirmation before start360Purchase builds a QihooPayInfo and calls pay. A success records
 * finish-purchase and sends the add-item callback 6 seconds later, while a cancel or failure
 * reports a prepay failure at once. closeIAPView unlocks internal state and closes every view, and
 * onClose reports a user cancel when no result was recorded and then clears the shared current
 * header.
 */
package com.ixrorio.hsp.payment.toast360;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.CallbackManager;
import com.ixrorio.hsp.payment.core.manager.HSPPaymentCB;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.toast360.service.QihooPayInfo;
import com.ixrorio.hsp.payment.toast360.service.Toast360Payment;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Toast360IAPView extends ContentViewContainer {
	private static final String TAG = "Toast360IAPView";

	/**
	 * Read later by start360Purchase, so each holds the value from the moment the view was built.
	 */
	private String mProductId = null;
	private String mProductName = null;
	private String mPrice = null;
	private String mOrderId = null;
	/**
	 * JSON text that may carry roleName, roleId, gameMomey and roleBalance for the payment
	 * request.
	 */
	private String mParamMap = null;
	
	public Toast360IAPView(HSPUiUri uri) {
		super(uri);
		
		setView(ResourceUtil.getLayout("hsp_payment_translucent"));
		
		// A current PaymentHeader must already be set when this view is built.
		mProductId = PaymentStateManager.getCurrentPaymentHeader().getProductId();
		mProductName = uri.getParameter("productName");
		mPrice = uri.getParameter("price");
		mOrderId = uri.getParameter("order_id");
		mParamMap = PaymentStateManager.getCurrentPaymentHeader().getParaMap();
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		Log.d(TAG, "onCreate called.");
		final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		
		// Shared by the start-log runnable and the exception handler below.
		final ClientStatusData data = new ClientStatusData(paymentHeader);
		
		///////////////////////////////////////////////////
		//			Initialize 360SDK callback			 //
		///////////////////////////////////////////////////
		CallbackManager.mHSPPaymentCB = new _360CB();
	
		try {

			Log.d(TAG, "360 purchase start.");
			
			// The server log write goes to the thread pool so it does not hold up the UI thread.
			HSPThreadPoolManager.execute(new Runnable() {
				@Override
				public void run() {
					data.setDetailMessage("360 sdk payment start.");
					ServerRequestManager.writeLog(data);
				}
			});

			// With the popup on, the purchase starts only from the Yes button; No and a dialog
			// cancel both log and close the view without ever calling the payment SDK.
			if (CacheManager.isUseConfirmPopup()) {
				Log.d(TAG, "isUseConfirmPopup: true");
				
				DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.payment.msg.confirm.purchase"),
						ResourceUtil.getString("hsp.payment.btn.yes"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Log.d(TAG, "start 360 Purchase");
								start360Purchase();
							}
				}, ResourceUtil.getString("hsp.payment.btn.no"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						HSPThreadPoolManager.execute(new Runnable() {

							@Override
							public void run() {
								// The header is read again at click time instead of reusing data
								// from onCreate.
								ClientStatusData data = new ClientStatusData(PaymentStateManager.getCurrentPaymentHeader());
								data.setDetailMessage("Cancel payment before the start of 360 payment.");
								ServerRequestManager.writeLog(data);
							}
						});
						
						// Toast Payment 창 닫기
						closeIAPView();
					}
					}, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						
						HSPThreadPoolManager.execute(new Runnable() {

							@Override
							public void run() {
								ClientStatusData data = new ClientStatusData(PaymentStateManager.getCurrentPaymentHeader());
								data.setDetailMessage("Cancel payment before the start of 360 payment.");
								ServerRequestManager.writeLog(data);
							}
						});
						
						// Toast Payment 창 닫기
						closeIAPView();
					}
				});
				
			} else {
				Log.d(TAG, "start 360 purchase - isUseConfirmPopup: false");
				start360Purchase();
			}
			
		} catch (Exception e) {
			// Only exceptions thrown directly while this block runs land here, reported as a
			// prepare-stage library exception; the pooled runnable and the dialog listeners run
			// later, outside this try.
			data.setDetailMessage("Toast360IAPView exception");
			PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
					ClientStatusCode.LIBRARY_EXCEPTION, 528387,
					data.getDetailMessage(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		}
	}
	
	@Override
	public void onResume() {
		try {
			Log.d(TAG, "onResume called.");
			
			super.onResume();
		} catch (Exception e) {
			Log.e(TAG, "onResume exception : ", e);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		
		Log.d(TAG, "onPause Called.");
		
		// Leaving the view dismisses the spinner and stops the payment timer.
		DialogManager.closeProgressDialog();
		
		PaymentStateManager.cancelTimer();
	}
	
	@Override
	public void onClose() {
		super.onClose();

		Log.d(TAG, "onClose Called.");
		
		final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		try {
			DialogManager.closeProgressDialog();
			PaymentStateManager.setShowingProgressDialog(false);
		} catch (Exception e) {
			Log.e(TAG, "onDestroy Fail.", e);
		} finally {
			Log.d(TAG ,"PaymentStateManager.getPurchaseResult() : ." + PaymentStateManager.getPurchaseResult());
			// NONE means neither a success nor a failure was recorded, so closing the view counts
			// as a user cancel, sent with the header's current status.
			if ( PaymentStateManager.getPurchaseResult() == PaymentStateManager.PurchaseResult.NONE) {
				ClientStatusData data = new ClientStatusData(paymentHeader);
				data.setDetailMessage("360 GameShop User Canceled.");
				PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(),
						ClientStatus.getClientStatus(paymentHeader.getStatus()),
						ClientStatusCode.USER_CANCELED, 524296,
						data.getDetailMessage(),
						ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
			}
			
			// Ends this purchase's shared state; code that runs after this must not rely on the
			// current header.
			PaymentStateManager.setCurrentPaymentHeader(null);
		}
	}
	
	/**
	 * Static so the dialog listeners and _360CB can call it. It releases the HSPInternalState lock
	 * taken by the result handlers, clears the spinner and its flag, and closes all HSP views; any
	 * exception is logged and swallowed.
	 */
	public static void closeIAPView() {
		Log.d(TAG, "closeIAPView Called.");
		
		try {
			HSPInternalState.unlock();
			
			DialogManager.closeProgressDialog();
			PaymentStateManager.setShowingProgressDialog(false);

			HSPUiLauncher.getInstance().closeAllView();
		} catch (Exception e) {
			Log.e(TAG, "onPurchaseStateChange error", e);
		}
	}
	
	private void start360Purchase(){

		String roleId = "";
		String roleName = "";
		String gameMoney = "";
		int rolebalance = 0;
        
		String notiURL;
		
		// The notify address depends on whether the configuration is the real launching zone, and
		// both forms end with the CN_360 store id.
		if(HSPConfiguration.getInstance(ResourceUtil.getContext()).isRealLaunchingZone()){
			notiURL = "https://mobill.toast.com/transactions/" + StoreId.CN_360.getValue();
		}else{
			notiURL = "https://alpha-mobill.toast.com/transactions/" + StoreId.CN_360.getValue();
		}
		
		// roleName and roleId are required: getString throws on a missing one, which skips every
		// later key, so values already read stay and the rest keep the defaults above.
		if (!StringUtil.isEmpty(mParamMap)) {
			try {
				JSONObject jsonObj = new JSONObject(mParamMap);
				roleName = jsonObj.getString("roleName");
				roleId = jsonObj.getString("roleId");
				if(jsonObj.has("gameMomey")){
					gameMoney = jsonObj.optString("gameMomey");
				}
				if(jsonObj.has("roleBalance")){
					String str_rolebalance = jsonObj.optString("roleBalance");
					try {
						// A non-numeric roleBalance leaves rolebalance at 0.
						rolebalance = Integer.parseInt(str_rolebalance);
					} catch (NumberFormatException e) {
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Price is passed in cents, rounded to the nearest cent.
		QihooPayInfo param = Toast360Payment.getInstance().CreateQihooPayInfo("" + Math.round(Float.parseFloat(mPrice) * 100), mProductName, mProductId, notiURL, mOrderId, roleId, roleName, gameMoney, rolebalance);
		
		////////////////////////////////////////////////////////
		// 	Call 360sdk Purchase			 				   //
		////////////////////////////////////////////////////////
		
		Toast360Payment.getInstance().pay(param, new Toast360Payment.Toast360PaymentCB() {
			
			// Only success takes the delayed add-item path; failure and cancel share one handler.
			@Override
			public void onHSP360PaymentSuccess(int resultCode) {
				onPurchaseSuccess(resultCode);
			}
			
			@Override
			public void onHSP360PaymentFailed(int resultCode, String errorMsg) {
				onPurchaseCancelOrFailed(resultCode, errorMsg);
			}

			@Override
			public void onHSP360PaymentCanceled(int resultCode, String errorMsg) {
				onPurchaseCancelOrFailed(resultCode, errorMsg);
			}
			
		});
	}
	
	/**
	 * Locks HSPInternalState and records CL410 finish-purchase both locally and through the server
	 * log. It then swaps in a processing spinner and schedules the CL500 add-item callback on the
	 * main looper. closeIAPView is what releases the lock.
	 */
	private void onPurchaseSuccess(int resultCode){
		Log.d(TAG, "on 360PurchaseSuccess!!");
		final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		
		final ClientStatusData clientStatusData  = new ClientStatusData(paymentHeader);
		HSPInternalState.lock();

		clientStatusData.setDetailMessage("360's sdk payment is success. resultCode :" + resultCode);
		PaymentUtil.updateClientStatus(ResourceUtil.getContext(), clientStatusData, ClientStatus.CL410_FINISH_PURCHASE,
				ClientStatusCode.SUCCESS);
		
		HSPThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				ServerRequestManager.writeLog(clientStatusData);
			}
		});

		// Stops any spinner already showing so only the processing one remains.
		PaymentUtil.stopProgressDialog(ResourceUtil.getActivity());
		PaymentUtil.showProgressDialog(ResourceUtil.getActivity(), ResourceUtil.getString("hsp.payment.msg.processing"));
		
		Log.d(TAG, "360 payment resultCode :" + resultCode);
		
		// 6 * 1000 = 6000 ms before the add-item callback fires.
		int addItemDelayTime = 6 * 1000; // 6초

		// Add Item 콜백을 지연 후 실행한다.
		Handler handler = new Handler(Looper.getMainLooper());
		// The runnable uses the clientStatusData and paymentHeader captured here, so it still has
		// them even if onClose clears the current header before the delay ends.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				clientStatusData.setDetailMessage("360 payment resultCode :" + resultCode);

				PaymentUtil.runPurchaseCallback(
						clientStatusData,
						paymentHeader.getProductId(),
						ClientStatus.CL500_ADD_ITEM,
						ClientStatusCode.SUCCESS,
						0,
						clientStatusData.getDetailMessage(),
						null, null);
			}
		}, addItemDelayTime);
		
	}
	
	/**
	 * Reports a CL400 response failure with the SDK's errorMsg as the user-facing message, then
	 * clears the processing flag; resultCode is only logged. The lock taken here is released in
	 * closeIAPView.
	 */
	private void onPurchaseCancelOrFailed(int resultCode, String errorMsg){
		Log.d(TAG, "360 payment resultCode :" + resultCode
				+ ". It is canceled or failed to 360 purchase");
		final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		final ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
		
		HSPInternalState.lock();

		clientStatusData.setDetailMessage("360 payment :. It is canceled or failed to 360 purchase");
		PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
				ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
				528389, clientStatusData.getDetailMessage(), errorMsg, null);
		
		PaymentStateManager.setProcessingPurchase(false);
	}
	
	/**
	 * Redeem events are ignored; the end of a purchase closes the view.
	 */
	public class _360CB extends HSPPaymentCB {
		private static final String TAG = "_360CB";

		@Override
		protected void onAfterRedeemListener() {
			
		}
		
		@Override
		protected void onAfterPurchaseListener() {
			Log.d(TAG, "onAfterPaymentListener");
			closeIAPView();
		}
	}
}
