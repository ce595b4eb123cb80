/*
 * Builds each server endpoint address by appending a fixed path and a trailing "?" to the shared
 * base address, so callers can add a query string.
 */
package com.sj.pay.sdk.app.common.contants;

public class ApiUrls {

	public static String baseUrl = "https://payapi.example/";

	public static String payOrderDetailUrl() {

		return baseUrl + "pay/payOrderDetail.do?";
	}

	public static String payForOrderUrl() {
		return baseUrl + "payDetail/payForOrder.do?";

	}

	public static String queryOrderNumUrl() {
		return baseUrl + "payDetail/queryOrderNum.do?";
	}

	public static String demoPayUrl() {
		return baseUrl + "demo/demoPay.do?";
	}

	/**
	 * The package limit flag picks the path: the sdk payment path when limited, and the
	 * multifunction path otherwise.
	 */
	public static String sdkPaymentUrl() {
		if(!AppConfiguration.isLimitPackage()){
			return baseUrl + "pay/multifunctionPayment.do?";
		}
		return baseUrl + "pay/sdkPayment.do?";
	}

}
