/*
 * Reply of queryOrderNum; detail.payOrder holds the queried order.
 */
package com.sj.pay.sdk.app.entity.bean;

/**
 * 订单状态查询的返回
 */
public class ResultData {
	public int status;
	public String message;
	public Detail detail;

	public class Detail {
		public Product payOrder;
	}
}
