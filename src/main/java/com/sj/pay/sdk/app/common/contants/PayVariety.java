/*
 * Enumerates the four payment channel kinds that the SDK names.
 */
package com.sj.pay.sdk.app.common.contants;

public enum PayVariety {
	Alipay,
	WeiXin,
	QQ,
	BankGather;
}
