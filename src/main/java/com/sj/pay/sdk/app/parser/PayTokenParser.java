/*
 * Parses the place-order response into an Envelope. The top level gives status and message. Data
 * fills a BankInfo with the order number, way type, dict value, the aliPay string and the token
 * id. A null string, or any exception during parsing, gives null.
 */
package com.sj.pay.sdk.app.parser;

import com.sj.pay.sdk.app.entity.bean.BankInfo;
import com.sj.pay.sdk.app.entity.bean.Envelope;
import com.sj.pay.sdk.app.util.Logger;

import org.json.JSONObject;

/**
 * 支付下单请求的返回json解析
 * 
 */
public class PayTokenParser {
	private Envelope result;
	private String json;

	public PayTokenParser(String json) {
		this.json = json;
	}

	public Envelope parse() {
		try {
			if (json != null) {
				JSONObject jsonObj = new JSONObject(json);
				result = new Envelope();

				/**
				 * 请求的返回码
				 */
				if (jsonObj.has("resultCode")) {
					result.status = jsonObj.getInt("resultCode");
				}

				/**
				 * 请求说明
				 */

				if (jsonObj.has("message")) {
					result.message = jsonObj.getString("message");
				}

				// Attached as result.bank only when Data is present.
				BankInfo bankInfo = new BankInfo();

				if (jsonObj.has("Data")) {
					// Data is read as a string and parsed again, so either a nested object or a
					// JSON string is accepted.
					JSONObject dataObj = new JSONObject(
							jsonObj.getString("Data"));

					result.bank = bankInfo;

					if (dataObj.has("orderNum")) {
						result.bank.orderNum = dataObj.getString("orderNum");
					}

					if (dataObj.has("wayType")) {
						result.bank.wayType = dataObj.getString("wayType");
					}

					if (dataObj.has("dictValue")) {
						result.bank.dictValue = dataObj.getString("dictValue");
					}
					if (dataObj.has("aliPay")) {
						result.bank.aliPay = dataObj.getString("aliPay");
					}

					if (dataObj.has("token_id")) {
						// The JSON key token_id maps to tokenId.
						result.bank.tokenId = dataObj.getString("token_id");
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
