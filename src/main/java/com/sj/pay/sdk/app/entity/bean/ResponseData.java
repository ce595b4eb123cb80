/*
 * Reply of fetchPayOrderDetail; being Serializable, everything beneath it must be too.
 */
package com.sj.pay.sdk.app.entity.bean;

import java.io.Serializable;

/**
 * 订单及支付方式列表的返回，作为 Serializable 传给支付列表页面
 */
public class ResponseData implements Serializable {
	private static final long serialVersionUID = 1L;
	public int status;
	public String message;
	public OrderInfo order;
}
