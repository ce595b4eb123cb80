/*
 * One payment way, Serializable so it can travel inside OrderInfo and ResponseData. Amounts and
 * limits are doubles; display settings are strings.
 */
package com.sj.pay.sdk.app.entity.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class BankWayItem implements Serializable {
	/**
	 * Fixed serialization version id; changing it makes previously serialized objects unreadable.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String iconUrl;
	public double favorableAmount;
	public double amount;
	public String wayLoadingType;
	public String loadingPicType;
	public String wayApkUrl;
	public String endingShow;
	public String progressColor;
	public String progressGrooveColor;
	public String showWords;
	public String showWordsColor;
	public String showWordsShadowColor;
	public String wayTransitionEffect;
	public String wayTransitionTime;
	public String wayTransitionType;
	public String subtitle;
	/** 是否可用，服务器返回 isShow 为 "2" 时不可用 */
	public boolean available = true;
	public double limit;
	public double oneMaxMoney;
	public String timestamp;
}
