/*
 * Maps an SDK error code to its user-facing Chinese text. Any code not listed falls to the default
 * unknown-error text, including the 2001 the request layer uses for an unparsable reply.
 */
package com.sj.pay.sdk.app.common.contants;

/**
 * The text of each error code the SDK reports.
 */
public class ErrorMessages {

	public static String getMessage(int code) {
		switch (code) {
		case 2016:
			return "支付地址生成失败";
		case 10001:
			return "支付集SDK初始化失败";
		case 10002:
			return "请初始化支付集SDK";
		case 10003:
			return "订单信息异常";
		case 10007:
			return "请选择支付方式";
		case 10008:
			return "网络异常，请检查网络情况";
		case 10009:
			return "未安装微信";
		case 10010:
			return "资源加载异常";
		case 10011:
			return "服务器返回异常";
		case 10012:
			return "未安装支付宝";
		case 10013:
			return "未安装QQ";
		case 10014:
			return "订单未支付成功";
		case 10015:
			return "内部异常";
		case 12001:
			return "服务器返回信息错误";
		case 13001:
			return "服务器返回订单信息为空";
		case 20001:
			return "支付失败";
		default:
			return "未知异常";
		}
	}
}
