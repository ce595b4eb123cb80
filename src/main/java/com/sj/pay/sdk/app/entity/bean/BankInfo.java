package com.sj.pay.sdk.app.entity.bean;

/**
 * 支付下单结果：bankName 订单号，cardNumber 支付类型，branch 字典值，cardHolder 支付宝支付串，cardType 微信 token_id
 */
public class BankInfo {
	public String bankName;
	public String cardNumber;
	public String branch;
	public String cardHolder;
	public String cardType;
}
