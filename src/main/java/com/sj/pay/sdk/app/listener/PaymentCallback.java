/*
 * Host-facing payment outcome: a string on success, a PayResult on failure.
 */
package com.sj.pay.sdk.app.listener;

import com.sj.pay.sdk.app.entity.PayResult;

/**
 * 支付结果回调，由接入方传入
 */
public interface PaymentCallback {

	void onPaySuccess(String result);

	void onPayFail(PayResult result);
}
