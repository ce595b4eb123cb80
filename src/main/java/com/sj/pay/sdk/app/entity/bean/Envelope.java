/*
 * Reply of payForOrder; only status 200 reaches the caller's onSuccess.
 */
package com.sj.pay.sdk.app.entity.bean;

/**
 * 支付下单的返回
 */
public class Envelope {
	public int status;
	public String message;
	public BankInfo bank;
}
