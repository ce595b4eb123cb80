/*
 * Fans each PaymentListener event out to every registered listener in registration order. The
 * copy-on-write list lets a listener be added while an event is being delivered, and that new
 * listener misses the event already in flight.
 */
package com.sj.pay.sdk.app.listener;

import com.sj.pay.sdk.app.entity.PayResult;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to every listener in the set. A listener already in the set is not added
 * twice.
 */
public class PaymentListenerSet implements PaymentListener {
	private final CopyOnWriteArrayList<PaymentListener> listeners = new CopyOnWriteArrayList<PaymentListener>();

	public void addListener(PaymentListener listener) {
		// addIfAbsent compares with equals, so a listener equal to one already present is skipped.
		listeners.addIfAbsent(listener);
	}

	@Override
	public void onPaySuccess(PayResult result) {
		for (PaymentListener listener : listeners) {
			listener.onPaySuccess(result);
		}
	}

	@Override
	public void onPayFail(PayResult result) {
		for (PaymentListener listener : listeners) {
			listener.onPayFail(result);
		}
	}

	@Override
	public void onCancel() {
		for (PaymentListener listener : listeners) {
			listener.onCancel();
		}
	}

	@Override
	public void onPayStart(String appKey, String orderNo, String payWay) {
		for (PaymentListener listener : listeners) {
			listener.onPayStart(appKey, orderNo, payWay);
		}
	}
}
