/*
 * Lazily created singleton that fronts the payment SDK. jfPayInit must run first: it asks
 * SdkLoader to load and records the result, and jfPayment refuses to pay until that result is
 * true. jfPayment registers the caller's callback with the shared PaymentDispatcher, runs the
 * checks in verityPayBefore, then hands Alipay, WeiXin and QQ payments to PayStarter and every
 * other type to PaymentManager. Each failure is reported as a PayResult with payState 10002 and
 * its own errorCode. jfPayDestroy drops the collaborators and the singleton, so the next
 * getInstance builds a fresh object.
 */
package com.sj.pay.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sj.pay.sdk.app.common.contants.AppConfiguration;
import com.sj.pay.sdk.app.common.contants.PayResultDialogSwitch;
import com.sj.pay.sdk.app.common.contants.PayVariety;
import com.sj.pay.sdk.app.common.contants.StorageConstants;
import com.sj.pay.sdk.app.entity.PayResult;
import com.sj.pay.sdk.app.entity.bean.ContactInfo;
import com.sj.pay.sdk.app.listener.Callback;
import com.sj.pay.sdk.app.listener.PaymentCallback;
import com.sj.pay.sdk.app.payment.PayStarter;
import com.sj.pay.sdk.app.payment.PaymentDispatcher;
import com.sj.pay.sdk.app.payment.PaymentManager;
import com.sj.pay.sdk.app.util.EntityFactory;
import com.sj.pay.sdk.app.util.Logger;
import com.sj.pay.sdk.app.util.NetworkUtil;
import com.sj.pay.sdk.app.util.SdkLoader;

/**
 * 支付集SDK主类。支付的对外接口类。
 */
public class JFPaySdk implements IJFPaySdk {

	/**
	 * Cleared by jfPayDestroy, so the next getInstance call builds a new instance and fetches the
	 * collaborators again.
	 */
	private static JFPaySdk mJFSdk = null;
	/** 负责支付宝、微信、QQ方式支付 */
	private PayStarter mPayCtr;
	/** 负责其他方式支付 */
	private PaymentManager mBankCotroller;
	/**
	 * Gets the caller's callback at the start of every jfPayment, before any check runs, so it
	 * already holds that callback when a check calls dispatchResult.
	 */
	private PaymentDispatcher mHandlePay;
	/**
	 * Set only by jfPayInit. It is the first gate in verityPayBefore.
	 */
	private boolean isInitSuccess = false;

	private JFPaySdk() {
		mBankCotroller = PaymentManager.getInstance();
		mPayCtr = PayStarter.getInstance();
		mHandlePay = PaymentDispatcher.getInstance();
	}

	/**
	 * Synchronized so two threads that call this first at the same time still share one instance.
	 */
	public static synchronized JFPaySdk getInstance() {
		if (mJFSdk == null) {
			mJFSdk = new JFPaySdk();
		}
		return mJFSdk;
	}

	@Override
	public void jfPayInit(Context ctx, final Callback callback) {
		isInitSuccess = SdkLoader.getInstance().init(ctx);
		Logger.releaseDebug(StorageConstants.appName, "sdk_version:"
				+ AppConfiguration.getSDKVersion());
		if(isInitSuccess){
			callback.onSuccess(new Bundle());
		}else{
			// Init failure uses code 10001. Success passes an empty Bundle.
			callback.onFail(10001, "支付集SDK初始化失败");
		}
	}

	@Override
	public void jfPayment(Context ctx, String token, PayVariety payChoice,
			final PaymentCallback paymentCallback) {
		mHandlePay.setCallback(paymentCallback);
		// A failed check has already reported its own PayResult, so return without starting a
		// payment.
		if(!verityPayBefore(ctx, token, payChoice, paymentCallback))
		{
			return;
		}
		
		payment(ctx, token, payChoice);
	}

	/**
	 * Runs four checks in order: init, network, pay type, then token. The first one that fails
	 * builds a PayResult with payState 10002 and returns false, and the later checks are skipped.
	 * Example: initialized, network up, payChoice null gives errorCode 10007, and the token is
	 * never looked at. Only the init failure (10002) calls paymentCallback directly. The others go
	 * through the dispatcher.
	 */
	private boolean verityPayBefore(Context ctx, String token,
			PayVariety payChoice, PaymentCallback paymentCallback) {
		if(!isInitSuccess)
		{
			PayResult result = new PayResult();
			result.payState = 10002;
			result.errorCode = 10002;
			result.errorMessage = "请初始化支付集SDK";
			paymentCallback.onPayFail(result);
			return false;
		}
		
		if(!NetworkUtil.isNetworkAvailable(ctx)){
			PayResult result = new PayResult();
			result.payState = 10002;
			result.errorCode = 10008;
			result.errorMessage = "网络异常，请检查网络情况";
			mHandlePay.dispatchResult(result);
			return false;
		}
		
		if (payChoice == null) {
			PayResult result = new PayResult();
			result.payState = 10002;
			result.errorCode = 10007;
			result.errorMessage = "请选择支付方式";
			mHandlePay.dispatchResult(result);
			return false;
		}

		if (TextUtils.isEmpty(token)) {
			PayResult result = new PayResult();
			result.payState = 10002;
			result.errorCode = 10003;
			result.errorMessage = "订单信息异常";
			mHandlePay.dispatchResult(result);
			return false;
		}
		
		return true;
	}

	/**
	 * Passes straight to PayStarter.resumePending. It needs mPayCtr, which jfPayDestroy sets to
	 * null.
	 */
	public void jfPayNewIntent(Context ctx) {
		mPayCtr.resumePending(ctx);
	}

	@Override
	public void jfPayDestroy(Context ctx) {
		// After this the instance's payment fields are null, so callers must get a new object from
		// getInstance before paying again.
		if (mHandlePay != null) {
			mHandlePay = null;
		}
		mBankCotroller = null;
		mPayCtr = null;
		mJFSdk = null;
	}

	/**
	 * Builds a ContactInfo from the order string, then routes by type. Types other than the three
	 * wallet types reach PaymentManager only when SdkLoader reports its resources as loaded.
	 * Otherwise the payment fails with 10010.
	 */
	private void payment(Context ctx, String orderParam, PayVariety payType) {
		ContactInfo info = EntityFactory.create(ctx, orderParam);
		if (PayVariety.Alipay == payType || PayVariety.WeiXin == payType
				|| PayVariety.QQ == payType) {
			mPayCtr.startPay(ctx, info, payType);
		} else {
			// 检查资源加载状态，失败则反馈给用户
			if(SdkLoader.getInstance().getResourceLoaded())
				mBankCotroller.createOrder(ctx, info);
			else
				handlePayFailed();
		}
	}

	/**
	 * Uses the same payState 10002 as the checks, with errorCode 10010, and reports through the
	 * dispatcher singleton.
	 */
	private void handlePayFailed()
	{
		PayResult result = new PayResult();
		result.payState = 10002;
		result.errorCode = 10010;
		result.errorMessage = "资源加载异常";
		PaymentDispatcher.getInstance().dispatchResult(result);
	}
	
	public void showSDKVersion(Context ctx) {
		Toast.makeText(ctx, AppConfiguration.getSDKVersion(),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sets a global switch that PayResultDialogSwitch holds for the whole SDK.
	 */
	public void showPayResultDialog(boolean can) {
		PayResultDialogSwitch.setShowResultDialog(can);
	}

	@Override
	public void isDebugLog(boolean logTag) {
		Logger.setReleaseLogEnabled(logTag);
	}

	static class test {
		public static void settime(String tag, String time) {
		}
	}
}
