package com.sj.pay.sdk.api;

import android.content.Context;

import com.sj.pay.sdk.app.common.contants.PayVariety;
import com.sj.pay.sdk.app.listener.Callback;
import com.sj.pay.sdk.app.listener.PaymentCallback;

/**
 * 支付集SDK接口类 用于拉起支付集SDK相关功能
 */
public interface IJFPaySdk {
	/**
	 * 支付集SDK初始化
	 * 
	 * @param ctx
	 * @param callback
	 *            初始化结果回调
	 */
	public void jfPayInit(Context ctx, Callback callback);

	/**
	 * 支付方法
	 * 
	 * @param ctx
	 * @param orderParam
	 *            订单字符串
	 * @param paytype
	 *            支付方式
	 * @param paymentCallback
	 *            支付结果回调
	 */
	public void jfPayment(Context ctx, String orderParam,
			PayVariety paytype, PaymentCallback paymentCallback);

	/**
	 * 支付集SDK销毁
	 * 
	 * @param ctx
	 */
	public void jfPayDestroy(Context ctx);
	
	/**
	 * 打印sdk日志输出到系统Log里
	 */
	public void isDebugLog(boolean logTag);
	
}
