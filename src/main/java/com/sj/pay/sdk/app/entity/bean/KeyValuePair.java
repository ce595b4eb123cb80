/*
 * Plain pair of strings with no behaviour of its own.
 */
package com.sj.pay.sdk.app.entity.bean;

public class KeyValuePair {
	public String key;
	public String value;
}
