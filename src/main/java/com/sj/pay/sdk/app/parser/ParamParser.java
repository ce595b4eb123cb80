/*
 * Parses the payment-parameter response into a PayDetail with status, message and the paramStr
 * inside Data. A null string gives null, and any exception also gives null. Unlike the other
 * parsers it reads resultCode with optInt, so a non-numeric code becomes 0 instead of failing the
 * parse.
 */
package com.sj.pay.sdk.app.parser;

import com.sj.pay.sdk.app.entity.PayDetail;
import com.sj.pay.sdk.app.util.Logger;

import org.json.JSONObject;

/**
 * 支付参数的json解析
 * 
 */
public class ParamParser {
	private PayDetail result;
	private String json;

	public ParamParser(String json) {
		this.json = json;
	}

	public PayDetail parse() {
		try {
			if (json != null) {
				JSONObject jsonObj = new JSONObject(json);
				result = new PayDetail();

				/**
				 * 请求的返回码
				 */
				if (jsonObj.has("resultCode")) {
					result.status = jsonObj.optInt("resultCode");
				}

				/**
				 * 请求说明
				 */

				if (jsonObj.has("message")) {
					result.message = jsonObj.optString("message");
				}

				if (jsonObj.has("Data")) {
					// detail exists only when Data is present. Data is read as a string and parsed
					// again, so either an object or a JSON string works.
					result.detail = result.new Detail();
					JSONObject dataObj = new JSONObject(
							jsonObj.getString("Data"));
					if (dataObj.has("paramStr")) {
						result.detail.paramStr = dataObj.optString("paramStr");
					}
				}

			}
		} catch (Exception e) {
			Logger.debug("payparse", "有异常");
			if (result != null) {
				result = null;
			}
			e.printStackTrace();
		}
		return result;
	}

}
