/*
 * Plain holder of demo order fields; createOrder skips null optional ones and an empty remark.
 */
package com.sj.pay.sdk.app.entity;

/**
 * 商户演示订单，提交到 demo/demoPay.do
 */
public class OrderRequest {
	public String appKey;
	public String bussOrderNum;
	public String orderName;
	public String groupValue;
	public String payMoney;
	public String orderDescribe;
	public String notifyUrl;
	public String returnUrl;
	public String ip;
	public String payPlatform;
	public String appType;
	public String remark;
}
