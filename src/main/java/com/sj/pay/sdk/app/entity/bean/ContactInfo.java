/*
 * The four values fetchPayOrderDetail posts; a null one is left out.
 */
package com.sj.pay.sdk.app.entity.bean;

/**
 * 下单请求参数：订单字符串、设备号、纬度和经度
 */
public class ContactInfo {
	public String paramStr;
	public String userDeviceToken;
	public String lat;
	public String lon;
}
