package com.sj.pay.sdk.app.entity;

/**
 * 支付结果。payState 10001 成功，10002 失败；errorCode 区分失败原因。
 */
public class PayResult {
	public int payState;
	public int errorCode;
	public String errorMessage;
}
