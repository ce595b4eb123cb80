/*
 * Serializable order holding wallet ways and other ways as BankWayItem lists; the amounts here are
 * strings, unlike the doubles inside each item.
 */
package com.sj.pay.sdk.app.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单：订单号、订单名称、订单金额、钱包支付方式和其他支付方式
 */
public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orderNo;
	public String payInfo;
	public String orderAmount;
	public List<BankWayItem> bagList;
	public List<BankWayItem> otherWayList;
	public String maxFavorableAmount;
}
