/*
 * Opens the payment activity for a chosen pay variety and keeps a pending order that can be
 * resumed later. Each startPay records the variety, registers this class's one listener with
 * PaymentDispatcher, and launches PayActivity with the pay sign and a numeric payWay code. The
 * listener ignores success, failure and cancel. Its onPayStart stores the app key, order number
 * and pay way, and resumePending queries that order through PayController once and then clears the
 * flag.
 */
package com.sj.pay.sdk.app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sj.pay.sdk.app.common.contants.PayVariety;
import com.sj.pay.sdk.app.entity.PayResult;
import com.sj.pay.sdk.app.entity.bean.BankInfo;
import com.sj.pay.sdk.app.entity.bean.ContactInfo;
import com.sj.pay.sdk.app.listener.PaymentListener;
import com.sj.pay.sdk.app.ui.view.PayController;

public class PayStarter {
    private static PayStarter instance;
    /**
     * It is private and is only assigned here, so the hasUi extra is sent as false.
     */
    private boolean hasUi = false;
    private PaymentListener listener;
    private PayVariety payVariety  ;

    private String pendingAppKey;
    private String pendingOrderNo;
    private String pendingPayWay;
    private boolean pendingStart = false;

    public synchronized static PayStarter getInstance() {
        if (instance == null) {
            instance = new PayStarter();
        }
        return instance;
    }

    private PayStarter() {
        listener = new PaymentListener() {
            @Override
            public void onPaySuccess(PayResult result) {
            }

            @Override
            public void onPayFail(PayResult result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onPayStart(String appKey,String orderNo,String payWay){
                // Each call overwrites the previous pending order, so only the latest one is
                // resumed.
                pendingAppKey = appKey;
                pendingOrderNo=orderNo;
                pendingPayWay = payWay;
                pendingStart=true;
            }
        };
    }

    public void startPay(Context context, BankInfo bankInfo, PayVariety payVariety) {
        this.payVariety = payVariety;
        PaymentDispatcher.getInstance().addListener(listener);
        // The chosen way's value is the pay sign: aliPay for Alipay, token_id for WeiXin.
        launchPayActivity(context, payVariety == PayVariety.WeiXin ? bankInfo.tokenId : bankInfo.aliPay);
    }

    public void startPay(Context context, ContactInfo orderParam, PayVariety payVariety) {
        this.payVariety = payVariety;
        // Registering here lets onPayStart record the pending app key and order number.
        PaymentDispatcher.getInstance().addListener(listener);
        // The order string is what is sent as the pay sign.
        launchPayActivity(context, orderParam.paramStr);
    }

    private void launchPayActivity(Context context, String paySign) {
        Intent intent = new Intent();
        // The activity is named by a string inside the caller's own package, so it must be
        // declared in the app manifest or startActivity throws.
        intent.setClassName(context.getPackageName(), "com.sj.pay.sdk.app.ui.view.PayActivity");
        Bundle bundle = new Bundle();
        bundle.putString("paySign", paySign);
        // Alipay maps to 1, WeiXin to 2 and QQ to 3, and any other variety sends no payWay extra
        // at all.
        if(payVariety == PayVariety.Alipay){
            bundle.putString("payWay","1");
        }else if(payVariety == PayVariety.WeiXin){
            bundle.putString("payWay","2");
        }else if(payVariety == PayVariety.QQ){
            bundle.putString("payWay","3");
        }
        bundle.putBoolean("hasUi", hasUi);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void showWebPay(Context context,String appKey,String orderNo){
         // The context is cast to Activity, so resumePending must be passed an Activity.
         PayController payController = new PayController((Activity) context);
         payController.queryOrder(appKey,orderNo);
    }

    public void resumePending(Context context){
        if(!pendingStart){
            return;
        }

        showWebPay(context,pendingAppKey,pendingOrderNo);
        // The flag is cleared after the query starts, so a second call does nothing until
        // onPayStart runs again.
        pendingStart = false;
    }
}
