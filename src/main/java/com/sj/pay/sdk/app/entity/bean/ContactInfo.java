package com.sj.pay.sdk.app.entity.bean;

/**
 * 下单请求参数：address 订单字符串，email 设备号，street/phone 纬度和经度
 */
public class ContactInfo {
	public String address;
	public String email;
	public String street;
	public String phone;
}
