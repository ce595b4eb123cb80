/*
 * Runs the order flow through one shared instance. createOrder asks PayApiClient for an order and
 * opens PayListActivity with it. startPay or payForOrder asks for pay data and hands it to
 * PayStarter, which launches the payment activity. A failure at either step becomes a PayResult
 * with payState 10002 sent through PaymentDispatcher. Each entry point stores its context in a
 * field that the callbacks read, so a newer call replaces the context that an earlier pending
 * request will use.
 */
package com.sj.pay.sdk.app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sj.pay.sdk.app.common.contants.PayVariety;
import com.sj.pay.sdk.app.common.request.callback.ResultCallback;
import com.sj.pay.sdk.app.common.view.LoadingDialog;
import com.sj.pay.sdk.app.util.Logger;
import com.sj.pay.sdk.app.entity.PayResult;
import com.sj.pay.sdk.app.entity.bean.ContactInfo;
import com.sj.pay.sdk.app.entity.bean.Envelope;
import com.sj.pay.sdk.app.entity.bean.KeyValuePair;
import com.sj.pay.sdk.app.entity.bean.ResponseData;
import com.sj.pay.sdk.app.ui.view.PayListActivity;
import com.sj.pay.sdk.app.ui.view.loading.LoadingDialogManager;
import com.sj.pay.sdk.app.ui.view.loading.PayApiClient;

/**
 * 用于充值支付获取单例
 *
 */
public class PaymentManager {
    private static PaymentManager instance;
    private PayApiClient orderService = new PayApiClient();
    private Context context;
    /**
     * The dispatcher is the shared singleton, so results reach whatever callback was set on it
     * elsewhere.
     */
    private PaymentDispatcher dispatcher = PaymentDispatcher.getInstance();
    private ResponseData orderInfo;
    private PayStarter payLauncher;
    private LoadingDialogManager dialogHelper;
    private LoadingDialog loadingDialog;

    private PaymentManager() {
        payLauncher = PayStarter.getInstance();
        dialogHelper = new LoadingDialogManager();
    }

    public synchronized static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }


    /**
     * 创建订单。成功时打开支付列表页面，失败时通过 {@link PaymentDispatcher} 回调结果。
     *
     * @param contactInfo 订单参数
     */
    public void createOrder(Context context, ContactInfo contactInfo) {
        this.context = context;
        // The cast needs an Activity, and any other Context throws ClassCastException.
        showLoading((Activity) context, "正在创建订单...");
        orderService.requestPayment(context, contactInfo, new ResultCallback<ResponseData>() {
            //订单创建成功，转去支付。
            PayResult payResult = new PayResult();

            @Override
            public void onSuccess(final ResponseData response) {
                hideLoading();
                orderInfo = response;
                // A successful response with no order number is reported as a system-busy
                // failure, and the pay list is not opened.
                if (TextUtils.isEmpty(response.order.orderNo)) {
                    // The state is set to failure and the code to system busy, so onPayFail
                    // receives errorCode 10003.
                    payResult.payState = 10002; // failed
                    payResult.errorCode = 10003; // system busy
                    payResult.errorMessage = "系统繁忙，请稍后再试";
                    dispatcher.dispatchResult(payResult);
                } else {
                    startPayListActivity(PaymentManager.this.context, response);
                }
            }

            @Override
            public void onFailure(Throwable cause, int errorNo, String errorMessage) {
                Logger.debug("pay_dev", "errorNo>>" + errorNo + "======errorMessage>>" + errorMessage);
                hideLoading();
                payResult.payState = 10002; // failed
                payResult.errorMessage = errorMessage;
                payResult.errorCode = errorNo;
                // Error 2214 reaches the caller as the system-busy code 10003 with its message,
                // replacing the received code and message.
                if (errorNo == 2214) {
                    payResult.errorCode = 10003; // system busy
                    payResult.errorMessage = "系统繁忙，请稍后再试";
                }
                dispatcher.dispatchResult(payResult);
            }
        });
    }


    /**
     * 充值支付.
     *
     * @param context
     * @param keyValue KeyValuePair 对象。
     */
    public void payForOrder(Context context, KeyValuePair keyValue) {
        this.context = context;
        // This step uses LoadingDialogManager rather than the loadingDialog field, so hideLoading
        // does not close this dialog.
        dialogHelper.showWithMessage((Activity) this.context, "订单处理中...");
        orderService.requestPayForOrder(context, keyValue, new ResultCallback<Envelope>() {
            PayResult payResult = new PayResult();

            @Override
            public void onSuccess(Envelope envelope) {
                dialogHelper.dismiss();
                // aliPay wins when both are set, and when neither is set nothing is launched and
                // no result is dispatched.
                if (!TextUtils.isEmpty(envelope.bank.aliPay)) {
                    payLauncher.startPay(PaymentManager.this.context, envelope.bank, PayVariety.Alipay);
                } else if (!TextUtils.isEmpty(envelope.bank.tokenId)) {
                    payLauncher.startPay(PaymentManager.this.context, envelope.bank, PayVariety.WeiXin);
                }
            }

            @Override
            public void onFailure(Throwable cause, int errorNo, String errorMessage) {
                dialogHelper.dismiss();
                payResult.payState = 10002; // failed
                payResult.errorCode = errorNo;
                payResult.errorMessage = errorMessage;
                dispatcher.dispatchResult(payResult);
            }
        });
    }


    public void startPay(Context context, String key, String value) {
        this.context = context;
        KeyValuePair keyValue = new KeyValuePair();
        keyValue.key = key;
        keyValue.value = value;
        payForOrder(context, keyValue);
    }

    private void startPayListActivity(Context context, ResponseData orderInfo) {
        this.context = context;
        Intent intent = new Intent(context, PayListActivity.class);
        Bundle bundle = new Bundle();
        // The whole response goes in as a Serializable extra under "bankInfo", so ResponseData and
        // everything it holds must be serializable.
        bundle.putSerializable("bankInfo", orderInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 加载对话框
     */
    public void showLoading(Activity activity, String hint) {
        // An existing dialog is reused as it is, so a new hint is ignored until hideLoading has
        // cleared the dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, hint);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // The dialog is cleared only when it is showing, so a dialog that was created but is
        // hidden stays and is reused.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
