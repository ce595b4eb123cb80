/*
 * Status, message and nested detail parsed from the demo order reply.
 */
package com.sj.pay.sdk.app.entity;

/**
 * 演示下单接口的返回
 */
public class PayDetail {
	public int status;
	public String message;
	public Detail detail;

	public class Detail {
		/** 交给 jfPayment 的订单字符串 */
		public String paramStr;
	}
}
