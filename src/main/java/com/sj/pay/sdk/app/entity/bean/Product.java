package com.sj.pay.sdk.app.entity.bean;

/**
 * 查询到的订单：订单号和支付状态（1、5 已支付，2 失败，3 未支付）
 */
public class Product {
	public String orderNum;
	public int status;
}
