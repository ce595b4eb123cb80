/*
 * Runs one payment inside a WebView. The intent's paySign is turned into a payment URL, loaded
 * into an initially hidden WebView, and navigation and load errors are handed to a PayController.
 * The controller calls back through PauseCallback to make the WebView visible, and pause/resume
 * and the back key lead to delayed result queries. The static PayController.payCompleted flag is
 * reset at creation, and onDestroy checks it to decide whether an unpaid result must still be
 * reported before the controller, the WebView and plugins are released.
 */
package com.sj.pay.sdk.app.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sj.pay.sdk.app.common.contants.AppConfiguration;
import com.sj.pay.sdk.app.common.contants.ApiUrls;
import com.sj.pay.sdk.app.common.contants.ErrorMessages;
import com.sj.pay.sdk.app.payment.PaymentDispatcher;
import com.sj.pay.sdk.app.util.plugin.core.PluginCleaner;
import com.sj.pay.sdk.app.util.Logger;

import java.net.URLEncoder;

public class PayActivity extends Activity {
    static {
        // Must be loaded before getUrl is called; readPayIntent calls it during onCreate when
        // AppConfiguration.isLimitPackage() is true.
        System.loadLibrary("SJPaySDK");
    }

    /**
     * Implemented in the loaded native library. It takes the base URL, this app's package name and
     * the already URL-encoded sign. A null or empty result is turned into an empty URL by
     * readPayIntent.
     */
    public native String getUrl(String sdkPaymentUrl, String packageName, String paramStr);
    private int screenWidth;
    private int screenHeight;
    private PayController payManager;
    private PauseCallback callback;
    private WebView webView;
    private Uri payUri;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
        setContentView(createContentView());
        startPayRequest();
    }

    /**
     * Back is consumed here. super.onKeyDown is skipped, so instead of the default handling the
     * WebView is shrunk and a result query is scheduled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug("paydebug", "onKeyDown():>>>");
            queryPayResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
        Logger.debug("paytrace", "onPause:" + System.currentTimeMillis());
        // Marks the controller as leaving so the next onResume can tell it is coming back from a
        // pause.
        payManager.setLeaving(true);
    }

    protected void onResume() {
        super.onResume();
        Logger.debug("paytrace", "onResume:" + System.currentTimeMillis());
        // A delayed result query is queued only when the leaving flag was set. The flag is then
        // cleared, so a later resume without a pause does not query again.
        if (payManager.isLeaving()) {
            payManager.delayQuery();
        }
        payManager.setLeaving(false);
    }

    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("paydebug", "PayActivity:onDestroy:>>>>"
            + PayController.payCompleted);
        // payCompleted is static and is reset in initPayManager. If nothing has set it since,
        // closing the activity counts as an unpaid order and is reported with codes 10002/10014.
        if (!PayController.payCompleted) {
            payManager
                .notifyPayResult(
                    10002,
                    10014,
                    "订单未支付成功");
        }
        payManager.onDestroy();
        payUri = null;
        // The WebView is detached from its parent before destroy. The field is then cleared so
        // nothing later touches the destroyed instance.
        if (webView != null) {
            final ViewGroup layout = (ViewGroup) webView.getParent();
            if (layout != null) {
                layout.removeView(webView);
            }
            webView.destroy();
            webView.removeAllViews();
            webView = null;
        }
        PluginCleaner.release();
    }

    public class PauseCallback {
        /**
         * Called by the controller through the listener registered in initPayManager. Only the
         * unpaused state shows the hidden WebView; a paused state changes nothing.
         */
        public void onPausedChanged(boolean paused) {
            if (!paused) {
                PayActivity.this.showWebView();
            }
        }
    }

    /**
     * Runs before setContentView because requestWindowFeature in configureWindow must come before
     * content is set. The controller must also exist before readPayIntent can report a bad sign to
     * it.
     */
    private void initState() {
        configureWindow();
        initPayManager();
        readPayIntent(getIntent());
    }

    private View createContentView() {
        final LinearLayout contentView = new LinearLayout(this);
        contentView
            .setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        this.webView = new WebView(this);
        configureWebView();
        contentView.addView(webView);
        return contentView;
    }

    private void configureWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundColor(
            Color.parseColor("#00000000"));
        // Keeps the screen on. Alpha 1 keeps the window content fully opaque, and dimAmount 0
        // leaves whatever is behind the activity undimmed despite FLAG_DIM_BEHIND.
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layoutParams = getWindow()
            .getAttributes();
        layoutParams.alpha = 1.0F;
        layoutParams.dimAmount = 0.0F;
        getWindow().setAttributes(layoutParams);
    }

    private void initPayManager() {
        PayController.payCompleted = false;
        payManager = new PayController(this);
        callback = new PauseCallback();
        payManager.setPayStateListener(callback);

        // Stored so showWebView can size the WebView to the full display in pixels.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Logger.debug("paydebug", "屏幕宽高：" + screenWidth + " ," + screenHeight);
    }

    @SuppressLint("NewApi")
    private void readPayIntent(Intent intent) {
        final String paySign = intent.getExtras().getString("paySign");
        // payWay falls back to "1" when absent and is passed to the controller as the pay type.
        final String payWay = intent.getExtras().getString("payWay", "1");

        // An empty or missing sign is reported as failure 10002/10003. payUri then stays null,
        // which makes startPayRequest return at once.
        if (TextUtils.isEmpty(paySign)) {
            payManager.notifyPayResult(
                10002,
                10003,
                "订单信息异常");
        } else {
            if (!AppConfiguration.isLimitPackage()) {
                // The sign is URL-encoded as the value of paramStr; e.g. a sign of a=1&b=2 is
                // appended as paramStr=a%3D1%26b%3D2.
                payUri = Uri.parse(ApiUrls.sdkPaymentUrl()
                    + "paramStr="
                    + URLEncoder.encode(paySign));
            } else {
                String url = getUrl(
                    ApiUrls.sdkPaymentUrl(),
                    getPackageName(),
                    URLEncoder.encode(paySign));
                // A null or empty native result becomes an empty URL. payUri is then set but
                // empty, so startPayRequest reports error 2016 instead of loading.
                if (TextUtils.isEmpty(url)) {
                    url = "";
                }
                payUri = Uri.parse(url);
            }
            // The raw, unencoded sign is parsed as a query string. If bussOrderNum or appKey is
            // missing, the value is null.
            final Uri signUri = Uri.parse(ApiUrls.sdkPaymentUrl() + paySign);
            final String orderNo = signUri.getQueryParameter("bussOrderNum");
            final String appKey = signUri.getQueryParameter("appKey");
            payManager.setOrderNo(orderNo);
            payManager.setAppKey(appKey);
            payManager.setPayType(payWay);
        }
    }

    private void startPayRequest() {
        // No pay sign was given; the failure has already been reported.
        if (payUri == null) {
            return;
        }
        // The controller is started and marked paying before the empty-URL check, so the 2016
        // failure path also runs with this state set.
        payManager.startPay();
        payManager.setPaying(true);
        Logger.error("paydebug", "订单支付请求:>>>" + payUri.toString());
        if (TextUtils.isEmpty(payUri.toString())) {
            int errorCode = 2016;
            String message = ErrorMessages.getMessage(errorCode);
            payManager.notifyPayResult(
                10002, errorCode, message);
        } else {
            // Listeners are told the payment has started, with the app key and order number taken
            // from the sign, before the page begins to load.
            PaymentDispatcher
                .getInstance()
                .getListenerSet()
                .onPayStart(payManager.getAppKey(),
                    payManager.getOrderNo(), "");
            Logger.error("paydebug", "订单支付请求:>>>"+ "111");
            webView.loadUrl(payUri.toString());
        }
    }

    protected void configureWebView() {
        // Hidden until PauseCallback reports an unpaused state, then shown at full screen size.
        webView.setVisibility(View.GONE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                Logger.debug("paytrace", "SslError error>>"
                    + error.toString() + "code>>"
                    + error.getPrimaryError());
                // Every SSL error except SSL_INVALID hands its URL to the controller for checking.
                // In all cases the handler cancels, so a page with a certificate error is never
                // loaded.
                if (error.getPrimaryError() != SslError.SSL_INVALID) {
                    payManager.checkUrl(error.getUrl());
                }
                handler.cancel();
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Load failures go through the same URL check as SSL errors.
                payManager.checkUrl(failingUrl);
            }

            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // The controller decides for each URL. Returning true stops the WebView from
                // loading it itself, while false lets it load normally.
                return payManager.handleUri(
                    view.getContext(), url);
            }
        });
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        // Restores the full display size, undoing the 1x1 size set by queryPayResult.
        webView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
            screenHeight));
        payManager.showLoading();
    }

    private void queryPayResult() {
        Logger.debug("paydebug", "查询支付宝H5支付结果");
        // Shrunk to 1x1 pixel rather than set to GONE, so it stays in the layout while the delayed
        // query runs; showWebView later restores its size.
        webView.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        payManager.hideLoading();
        payManager.delayQuery();
    }
}
