/*
 * Acts as the single shared hub that turns a PayResult into calls on one PaymentCallback and on
 * the PaymentListenerSet. dispatchResult tells the callback first and then the listeners. The
 * callback must be set beforehand, because with none set the listeners are not told either.
 */
package com.sj.pay.sdk.app.payment;

import android.text.TextUtils;

import com.sj.pay.sdk.app.util.Logger;
import com.sj.pay.sdk.app.entity.PayResult;
import com.sj.pay.sdk.app.listener.PaymentCallback;
import com.sj.pay.sdk.app.listener.PaymentListener;
import com.sj.pay.sdk.app.listener.PaymentListenerSet;

public class PaymentDispatcher {
    private static PaymentDispatcher instance;
    private PaymentCallback callback ;

    private PaymentListenerSet listenerSet = new PaymentListenerSet();

    private PaymentDispatcher() {
    }

    public synchronized static PaymentDispatcher getInstance() {
        if (instance == null) {
            instance = new PaymentDispatcher();
        }
        return instance;
    }

    public void setCallback(PaymentCallback listener) {
        // A later call replaces the earlier callback, since only one is kept.
        this.callback =listener;
    }

    public void addListener(PaymentListener listener) {
        listenerSet.addListener(listener);
    }

    public PaymentListenerSet getListenerSet() {
        return listenerSet;
    }
    /**
     * 充值结果回调.
     */
    public void dispatchResult(PayResult result) {
        Logger.debug("pay_notify","onPayment>>回调");
        if (callback != null) {
            // Any payState other than 10001 and 10002 is dropped without notice.
            switch (result.payState) {
                case 10001: // succeeded
                    // On success the callback gets only the error code as a string, while the
                    // listeners get the whole result.
                    callback.onPaySuccess(String.valueOf(result.errorCode));
                    listenerSet.onPaySuccess(result);
                    break;
                case 10002: // failed
                    // The default message is written into the passed object itself, before either
                    // receiver sees it.
                    if (TextUtils.isEmpty(result.errorMessage)) {
                        result.errorMessage = "支付失败";
                    }
                    callback.onPayFail(result);
                    listenerSet.onPayFail(result);
                    break;
            }
        }
    }

}
