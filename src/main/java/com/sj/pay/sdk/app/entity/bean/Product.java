package com.sj.pay.sdk.app.entity.bean;

/**
 * 查询到的订单：name 订单号，quantity 支付状态（1、5 已支付，2 失败，3 未支付）
 */
public class Product {
	public String name;
	public int quantity;
}
