/*
 * Runs one payment screen: it checks the network and the needed wallet app, opens wallet apps from
 * the URIs the payment page hands over, and later asks the server for the order status. Every
 * outcome goes through notifyPayResult, which fills the shared PayResult, sets the static
 * payCompleted flag, closes a PayActivity host and passes the result to PaymentDispatcher. The
 * setters for payType, orderNo, appKey and the pause listener must run before startPay, handleUri
 * or queryOrder, because those methods read the fields directly. The flags leaving, paying and
 * waitingForReturn decide whether delayQuery actually sends a query.
 */
package com.sj.pay.sdk.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sj.pay.sdk.app.common.contants.ErrorMessages;
import com.sj.pay.sdk.app.common.contants.PayResultDialogSwitch;
import com.sj.pay.sdk.app.common.request.callback.ResultCallback;
import com.sj.pay.sdk.app.entity.PayResult;
import com.sj.pay.sdk.app.entity.bean.ResultData;
import com.sj.pay.sdk.app.util.AppUtil;
import com.sj.pay.sdk.app.util.Logger;
import com.sj.pay.sdk.app.util.NetworkUtil;
import com.sj.pay.sdk.app.payment.PaymentDispatcher;
import com.sj.pay.sdk.app.ui.view.dialog.PayStatusDialog;
import com.sj.pay.sdk.app.ui.view.loading.LoadingDialogManager;
import com.sj.pay.sdk.app.ui.view.loading.PayApiClient;

/**
 * 支付界面UI处理
 */
public class PayController {
    /**
     * Host screen, used as the Context for toasts, app checks and dialogs; notifyPayResult
     * finishes it when it is a PayActivity.
     */
    private Activity activity;
    /**
     * Static, so it is shared by all controllers; each notifyPayResult sets it to true and nothing
     * in this class resets it.
     */
    public static boolean payCompleted = false;
    /**
     * One object is reused for every report, so a later notifyPayResult overwrites the fields of
     * an earlier one before dispatching it again.
     */
    private PayResult payResult = new PayResult();
    private boolean toastOnly = false;//仅仅弹出提示，不用调用返回函数
    /**
     * Milliseconds delayQuery waits before it checks the flags and sends the query; it is public,
     * so callers can tune it.
     */
    public int queryDelay = 800;//支付完成后延迟再查询订单是否真的成功
    private final int redirectDelay = 100;//H5支付接口回调后拉起微信或QQ的延迟
    private final int dialogShowDelay = 1000;
    private final String h5PayPath = "page/pay/h5Pay.html";
    private final String businessPath = "dl/business/";
    /**
     * Must be true when the delayed query fires, otherwise delayQuery skips the query; it is
     * cleared after a query is sent so the query is not repeated.
     */
    private boolean paying = false; // 是否在支付过程当中
    private boolean leaving = false;//用户离开此界面
    /**
     * Only launchIntentUri sets this, and nothing here clears it, so after one external launch
     * delayQuery never queries again for this instance.
     */
    private boolean waitingForReturn = false;//微信H5支付情况下，等待用户从外部回来。
    private boolean isH5Pay = false;
    private String orderNo;
    private String payType;
    private String appKey;
    private LoadingDialogManager loadingHelper = new LoadingDialogManager();
    private PayStatusDialog confirmDialog;
    private PayApiClient orderQuery = new PayApiClient();
    /**
     * Needed only by the Alipay H5 branch; when it is null there, the payment is reported as
     * internal error 10015.
     */
    private PayActivity.PauseCallback payStateListener; //延迟查询回调

    /**
     * Both handlers are created without a Looper argument, so the controller must be built on a
     * thread that has a Looper, normally the main thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * Holds the querying flag that stops a second delayed query from being queued while one is
     * pending.
     */
    private QueryState queryState = new QueryState();

    private Handler delayHandler = new Handler();
    /**
     * Posted by scheduleDialog and removed by cancelDialog; it must be the same instance for
     * removeCallbacks to find it.
     */
    private Runnable showDialogRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("PayFlow", "开始弹窗");
            if (confirmDialog != null) {
                confirmDialog.show();
            }
        }
    };

    public PayController(Activity activity) {
        this.activity = activity;
        // The dialog is built right away, so the activity passed in must already be usable for
        // dialogs.
        confirmDialog = new PayStatusDialog(activity);
        initConfirmDialog();
    }

    private void initConfirmDialog() {
        // Both buttons dismiss the dialog and query the stored order, so the user's answer does
        // not change the result; the server status decides it.
        confirmDialog.setOnPayStatusListener(new PayStatusDialog.PayStatusListener() {
            @Override
            public void onPaidClick(View v) {
                //支付状态确认去支付回调，查询
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                queryOrder(appKey, orderNo);
            }

            @Override
            public void onUnpaidClick(View v) {
                //支付状态确认去支付回调，查询
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                queryOrder(appKey, orderNo);
            }
        });
    }

    /**
     * If the check fails, the failure has already been reported, or only toasted when toastOnly is
     * set, so the only step left here is closing the screen.
     */
    public void startPay() {
        if (!checkPayEnvironment()) {
            finishActivity();
            return;
        }
        if (loadingHelper != null)
            loadingHelper.show(activity);
    }

    private void finishActivity() {
        activity.finish();
    }

    /**
     * The pending confirm dialog is cancelled only in the external-launch flow; loadingHelper is
     * set to null, so later show or hide calls do nothing because of their null checks.
     */
    public void onDestroy() {
        if (waitingForReturn) {
            Logger.debug("PayFlow", "activity销毁，如果是公众号的通道就销毁弹窗");
            cancelDialog();
        }
        if (payStateListener != null) {
            payStateListener = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (null != loadingHelper) {
            loadingHelper.dismiss();
        }
        loadingHelper = null;
    }

    //检查网络，以及微信("2")或QQ("3")支付时对应的应用是否安装
    private boolean checkPayEnvironment() {
        // The network check comes first; without a network the user gets a toast and the result is
        // reported, whatever toastOnly is.
        if (!checkNetwork())
            return false;
        // Other payType values skip any app check here; Alipay is checked later, only for the QR
        // branch in handleAlipayQrPay.
        if ("2".equals(payType)) {
            if (!checkWechatInstalled()) {
                return false;
            }
        } else if ("3".equals(payType)) {
            if (!checkQqInstalled()) {
                return false;
            }
        }
        return true;
    }

    private boolean checkWechatInstalled() {
        boolean installed = AppUtil.isAppInstalled(activity, "com.tencent.mm");
        if (!installed) {
            if (!toastOnly)
                notifyPayResult(10002, 10009, "未安装微信");
            else
                showToast("未安装微信");
        }
        return installed;
    }

    public boolean checkQqInstalled() {
        boolean installed = AppUtil.isAppInstalled(activity, "com.tencent.mobileqq");
        if (!installed) {
            if (!toastOnly)
                notifyPayResult(10002, 10013, "未安装QQ");
            else
                showToast("未安装QQ");
        }
        return installed;
    }

    /**
     * Checks whether anything can handle an alipays: view intent instead of looking for a package
     * name; the parameter hides the field of the same name.
     */
    private boolean checkAlipayInstalled(boolean isH5Pay) {
        Uri alipayUri = Uri.parse("alipays://platformapi/startApp");
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
        boolean installed = alipayIntent.resolveActivity(activity.getPackageManager()) != null;
        if (!installed) {
            // With toastOnly set and an H5 payment, a missing Alipay is neither toasted nor
            // reported, and the method just returns false.
            if (toastOnly) {
                if (!isH5Pay) {
                    showToast("未安装支付宝");
                }
            } else {
                notifyPayResult(10002, 10012, "未安装支付宝");
            }
        }
        return installed;
    }

    public boolean checkNetwork() {
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(activity);
        if (!hasNetwork) {
            showToast("网络异常，请检查网络情况");
            notifyPayResult(10002, 10008, "网络异常，请检查网络情况");
        }
        return hasNetwork;
    }

    private void showToast(String text) {
        Toast.makeText(activity, text, 1000).show();
    }

    /**
     * In this class payState 10001 means success and 10002 means failure; the activity is finished
     * before the result is dispatched.
     */
    public void notifyPayResult(int payState, int errorCode, String errorMessage) {
        Logger.debug("PayFlow", "payResultCallBack>>回调");
        payCompleted = true;
        payResult.payState = payState;
        payResult.errorCode = errorCode;
        payResult.errorMessage = errorMessage;
        if (activity instanceof PayActivity)
            finishActivity();
        PaymentDispatcher.getInstance().dispatchResult(payResult);
    }

    /**
     * Order statuses 1 and 5 count as paid, -1 as an empty server answer, 2 as failed and 3 as
     * unpaid. Failure codes from onFailure are fed in as well, so a code of 404 falls to 50001,
     * and a code of 2 reads as a failed payment.
     */
    private void handleOrderQueryState(int state) {
        if (state == 5 || state == 1) {
            Logger.debug("PayFlow", "订单查询，支付成功:>>>");
            notifyPayResult(10001, -1, "");
        } else if (state == -1) {
            Logger.debug("PayFlow", "订单查询失败，暂时定为支付失败:>>>>");
            notifyPayResult(10002, 13001, "服务器返回订单信息为空");
        } else if (state == 2) {
            Logger.debug("PayFlow", "订单查询，支付失败,将结果抛给上层:>>>");
            notifyPayResult(10002, 20001, "支付失败");
        } else if (state == 3) {
            Logger.debug("PayFlow", "订单查询，未支付成功:>>>");
            notifyPayResult(10002, 10014, "订单未支付成功");
        } else {
            notifyPayResult(10002, 50001, "未知异常");
        }
    }

    /**
     * Reports a network error for any URL that is not a weixin, alipays or mqqapi scheme and whose
     * text does not contain dl/business/; a URL with that path passes quietly.
     */
    public void checkUrl(String url) {
        Uri uri = Uri.parse(url);
        Logger.debug("PayQuery", "checkUrlError>>" + url);
        if (!("weixin".equals(uri.getScheme()))
                && !("alipays".equals(uri.getScheme()))
                && !("mqqapi".equals(uri.getScheme()))
                && !(url.contains(businessPath))) {
            notifyPayResult(10002, 10008, "网络异常，请检查网络情况");
        }
    }

    /**
     * 根据支付页面返回的URI拉起对应的支付应用，或回调H5支付结果
     */
    public boolean handleUri(Context context, String url) {
        Intent intent = new Intent();
        Uri uri = Uri.parse(url);
        Logger.debug("PayQuery", "resolveUri>>" + url);
        try {
            if (uri.getPath().contains(h5PayPath)) {//H5支付的回调
                // A missing or non-numeric resultCode throws NumberFormatException, which the
                // catch turns into 10011.
                int resultCode = Integer.parseInt(uri.getQueryParameter("resultCode"));
                notifyPayResult(10002, resultCode, ErrorMessages.getMessage(resultCode));
            } else if ("weixin".equals(uri.getScheme())) {//公众号支付
                // Business-path URIs go through the delayed launch, which also marks the
                // controller as waiting and may schedule the confirm dialog; other weixin URIs
                // start at once.
                if (uri.toString().contains(businessPath)) {
                    launchIntentUri(context, uri);
                } else {
                    intent.setData(uri);
                    ((Activity) context).startActivity(intent);
                }
            } else if ("intent".equals(uri.getScheme())) {//公众号支付
                if (uri.toString().contains(businessPath)) {
                    launchIntentUri(context, uri);
                } else {
                    // The intent: URI is parsed into a full Intent and limited to browsable
                    // handlers before it is started.
                    Intent in = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    limitToBrowsable(in);
                    ((Activity) context).startActivity(in);
                }
            } else if ("alipays".equals(uri.getScheme())) { //支付宝支付
                // An orderSuffix query parameter marks the H5 flow; without it the URI is handled
                // as a QR payment that needs the Alipay app.
                if (hasOrderSuffix(uri)) {//h5支付
                    handleAlipayH5Pay(context, uri);
                } else {//扫码支付
                    handleAlipayQrPay(context, uri);
                }
            } else if ("mqqapi".equals(uri.getScheme())) {//QQ钱包支付
                intent.setData(uri);
                ((Activity) context).startActivity(intent);
            }
        } catch (Exception e) {
            notifyPayResult(10002, 10011, "服务器返回异常");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens nothing itself; it only tells the pause listener false, and the host acts on that.
     */
    private void handleAlipayH5Pay(Context context, Uri uri) {
        Logger.debug("PayFlow", "支付宝H5支付");
        isH5Pay = true;
        if (payStateListener == null) { //没有设置回调，理论上不会发生此情况
            notifyPayResult(10002, 10015, "内部异常");
            return;
        }
        payStateListener.onPausedChanged(false);
    }

    private void handleAlipayQrPay(Context context, Uri uri) {
        Logger.debug("PayFlow", "支付宝扫码支付");
        isH5Pay = false;
        if (!checkAlipayInstalled(isH5Pay)) {
            finishActivity();
            return;
        }
        Intent intentAlipay = new Intent();
        intentAlipay.setData(uri);
        ((Activity) context).startActivity(intentAlipay);
    }

    /**
     * waitingForReturn is set before the delayed post, so a delayQuery that comes before the
     * launch already skips the query. The launch runs 100 ms later on a Handler bound to the
     * calling thread, and failures are reported as 10011.
     */
    private void launchIntentUri(final Context context, final Uri uri) {
        waitingForReturn = true;//开始等待activity返回
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intentAgain = new Intent();
                try {
                    if ("intent".equals(uri.getScheme())) {//非公众号支付
                        intentAgain = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        limitToBrowsable(intentAgain);
                        intentAgain.setAction(Intent.ACTION_VIEW);
                        // NEW_TASK opens the wallet app in its own task, apart from this
                        // activity's back stack.
                        intentAgain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {//公众号支付
                        intentAgain.setData(uri);
                        intentAgain.setAction(Intent.ACTION_VIEW);
                        intentAgain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ((Activity) context).startActivity(intentAgain);

                    // The confirm dialog is scheduled only when the switch allows it; otherwise
                    // delayQuery simply closes the screen once the user comes back.
                    if (PayResultDialogSwitch.isShowResultDialog()) {
                        scheduleDialog();//开始弹窗定时器
                    }
                } catch (Exception e) {
                    notifyPayResult(10002, 10011, "服务器返回异常");
                    e.printStackTrace();
                }
            }
        }, redirectDelay);
    }

    /**
     * Adds CATEGORY_BROWSABLE and clears the component and selector, so the parsed intent resolves
     * only through its action and data to activities that accept browsable intents.
     */
    private static void limitToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    //开始弹窗的定时器
    private void scheduleDialog(){
        Logger.debug("PayFlow", "开始弹窗");
        mainHandler.postDelayed(showDialogRunnable, dialogShowDelay);
    }

    private void cancelDialog() {
        Logger.debug("PayFlow", "取消弹窗");
        mainHandler.removeCallbacks(showDialogRunnable);
    }

    private boolean hasOrderSuffix(Uri uri) {
        return uri.getQueryParameter("orderSuffix") != null;
    }

    /**
     * When the dialog switch is off during an external launch, the screen closes without a query.
     * A pending query or a launch in progress means nothing is queued. Otherwise, after queryDelay
     * ms, the order is queried only if the user has not left and paying is still true; querying is
     * cleared in every case.
     */
    public void delayQuery() {
        Logger.debug("PayQuery", "delayQuery>>isQuerying>>" + queryState.querying + " ," + waitingForReturn);
        if(!PayResultDialogSwitch.isShowResultDialog() && waitingForReturn) {
            finishActivity();
            return;
        }
        if (queryState.querying || waitingForReturn) {
            //正在查询，或者等待调用返回
            return;
        }
        queryState.querying = true;
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug("PayQuery", "isLeave>>" + leaving + "=======isPay>>" + paying + " ," + queryDelay);
                //查询之前还是在前台，就触发查询
                if (!leaving && paying) {
                    Logger.debug("PayQuery", "delayQuery");
                    queryOrder(appKey, orderNo);
                    paying = false;//发起查询后，把支付状态设置为false;
                }
                queryState.querying = false;
            }
        }, queryDelay);
    }

    public void hideLoading() {
        if (loadingHelper != null)
            loadingHelper.dismiss();
    }

    public void showLoading() {
        if (loadingHelper != null)
            loadingHelper.show(activity);
    }

    /**
     * Mutable holder for the single querying flag that delayQuery reads and resets.
     */
    private class QueryState {
        private boolean querying=false;
    }

    public void setLeaving(boolean leaving) {
        this.leaving = leaving;
    }

    public boolean isLeaving() {
        return leaving;
    }

    /**
     * Must be set to true before delayQuery for its delayed query to run.
     */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * "2" needs WeChat and "3" needs QQ installed before startPay continues; any other value skips
     * that check.
     */
    public void setPayType(String payType){
        this.payType = payType;
    }

    public void setPayStateListener(PayActivity.PauseCallback payStateListener) {
        this.payStateListener = payStateListener;
    }


    public void queryOrder(String appKey, String orderNo) {
        // An empty order number fails with 12001 before any network call. appKey is passed on
        // unchecked.
        if (TextUtils.isEmpty(orderNo)) {
            notifyPayResult(10002, 12001, "服务器返回信息错误");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            Logger.debug("PayFlow", "订单查询,网络异常:>>>>");
            notifyPayResult(10002, 10008, "网络异常，请检查网络情况");
            return;
        }
        // The client is created again if it was ever null, so a query can always be sent.
        if (orderQuery == null) orderQuery = new PayApiClient();
        if (loadingHelper != null)
            loadingHelper.show(activity);
        // Both callback paths dismiss the loading dialog before they hand a state on to
        // handleOrderQueryState.
        orderQuery.requestOrderStatus(appKey, orderNo, new ResultCallback<ResultData>() {
            @Override
            public void onSuccess(final ResultData result) {
                if (loadingHelper != null)
                    loadingHelper.dismiss();
                // A null result, detail or payOrder falls through to onFailure with code -1.
                if (result != null) {
                    if (result.detail != null) {
                        if (result.detail.payOrder != null) {
                            Logger.debug("PayFlow", "订单查询成功:>>>" + result.detail.payOrder.status);
                            handleOrderQueryState(result.detail.payOrder.status);
                            return;
                        }
                    }
                }
                onFailure(null, -1, null);
            }

            @Override
            public void onFailure(Throwable t, int code, String strMsg) {
                if (loadingHelper != null)
                    loadingHelper.dismiss();
                Logger.debug("PayFlow", "订单查询失败:>>>" + strMsg);
                // The failure code is read as an order status, so for example -1 becomes 13001,
                // and codes outside the known statuses become 50001.
                handleOrderQueryState(code);
            }
        });
    }

}
