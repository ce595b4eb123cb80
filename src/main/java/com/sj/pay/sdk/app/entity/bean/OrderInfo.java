package com.sj.pay.sdk.app.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单：orderId 订单号，currency 订单名称，title 订单金额，items 钱包支付方式，discounts 其他支付方式
 */
public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orderId;
	public String currency;
	public String title;
	public List<BankWayItem> items;
	public List<BankWayItem> discounts;
	public String maxFavorableAmount;
}
