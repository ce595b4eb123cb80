/*
 * Internal payment events: cancel and start, besides success and failure.
 */
package com.sj.pay.sdk.app.listener;

import com.sj.pay.sdk.app.entity.PayResult;

/**
 * SDK内部的支付过程监听器
 */
public interface PaymentListener {

	void onPaySuccess(PayResult result);

	void onPayFail(PayResult result);

	void onCancel();

	void onPayStart(String appKey, String orderNo, String payWay);
}
