/*
 * Plain string holder for the order-placing result, read from Envelope.bank.
 */
package com.sj.pay.sdk.app.entity.bean;

/**
 * 支付下单结果：订单号、支付类型、字典值、支付宝支付串和微信 token_id
 */
public class BankInfo {
	public String orderNum;
	public String wayType;
	public String dictValue;
	public String aliPay;
	public String tokenId;
}
