/*
 * Drives one payment from the host side. onCreate initialises the SDK, and only a successful init
 * leads to createOrder. createOrder posts a demo order and, when the reply parses with status 200,
 * hands its order string to jfPayment with the BankGather variety. The outcome reaches
 * paymentCallback, which stores it in finalResult and prints it, so finalResult stays null until
 * one of its two methods runs.
 */
package com.sj.pay.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.sj.pay.sdk.api.JFPaySdk;
import com.sj.pay.sdk.app.common.contants.PayVariety;
import com.sj.pay.sdk.app.common.request.PayRequestManager;
import com.sj.pay.sdk.app.common.request.callback.ResultCallback;
import com.sj.pay.sdk.app.entity.OrderRequest;
import com.sj.pay.sdk.app.entity.PayDetail;
import com.sj.pay.sdk.app.entity.PayResult;
import com.sj.pay.sdk.app.listener.Callback;
import com.sj.pay.sdk.app.listener.PaymentCallback;

/**
 * The host app's part: initialise the SDK, make an order through the demo endpoint, pay it with
 * the pay list, and print each callback.
 */
public class HostActivity extends Activity {
	/** The result that reached the host, once one did. */
	public String finalResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JFPaySdk.getInstance().jfPayInit(this, new Callback() {
			@Override
			public void onSuccess(Bundle bundle) {
				System.out.println("[host] jfPayInit: onSuccess");
				createOrder();
			}

			@Override
			public void onFail(int errorCode, String errorMessage) {
				System.out.println("[host] jfPayInit: onFail " + errorCode + " " + errorMessage);
			}
		});
	}

	private void createOrder() {
		OrderRequest request = new OrderRequest();
		request.appKey = "demoAppKey";
		// The millisecond clock gives each run a distinct merchant order number: DEMO followed by
		// the current time.
		request.bussOrderNum = "DEMO" + System.currentTimeMillis();
		request.orderName = "会员月卡";
		request.payMoney = "12.5";
		request.notifyUrl = "http://127.0.0.1/notify";
		new PayRequestManager().createOrder(request, new ResultCallback<PayDetail>() {
			@Override
			public void onSuccess(PayDetail data) {
				System.out.println("[host] order string: " + data.detail.paramStr);
				// HostActivity.this is needed here because plain this is the anonymous
				// ResultCallback.
				JFPaySdk.getInstance().jfPayment(HostActivity.this, data.detail.paramStr,
						PayVariety.BankGather, paymentCallback);
			}

			@Override
			public void onFailure(Throwable throwable, int code, String message) {
				System.out.println("[host] createOrder failed: " + code + " " + message);
			}
		});
	}

	/**
	 * Initialised at construction, before onCreate runs, so it already exists when createOrder
	 * passes it to jfPayment.
	 */
	private final PaymentCallback paymentCallback = new PaymentCallback() {
		@Override
		public void onPaySuccess(String result) {
			finalResult = "onPaySuccess " + result;
			System.out.println("[host] " + finalResult);
		}

		@Override
		public void onPayFail(PayResult result) {
			// A failure is flattened into one string from the three PayResult fields.
			finalResult = "onPayFail payState=" + result.payState + " errorCode=" + result.errorCode
					+ " errorMessage=" + result.errorMessage;
			System.out.println("[host] " + finalResult);
		}
	};
}
