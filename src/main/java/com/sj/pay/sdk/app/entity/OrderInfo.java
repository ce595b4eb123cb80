/*
 * Plain holder whose fields are all strings, amounts and timestamp included.
 */
package com.sj.pay.sdk.app.entity;

/**
 * 支付列表页面填写的支付请求
 */
public class OrderInfo {
	public String payWayId;
	public String wayName;
	public String favorableAmount;
	public String orderAmount;
	public String orderId;
	public String amount;
	public String timestamp;
}
