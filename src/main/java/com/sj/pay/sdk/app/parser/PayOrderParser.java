/*
 * Parses the order-status response into a ResultData. It reads status and message from the top
 * level, and the order number and payStatus from Data.payOrder. Data and payOrder are each read as
 * strings and parsed again.
 */
package com.sj.pay.sdk.app.parser;

import com.sj.pay.sdk.app.entity.bean.Product;
import com.sj.pay.sdk.app.entity.bean.ResultData;
import com.sj.pay.sdk.app.util.Logger;

import org.json.JSONObject;

/**
 * 支付订单状态的返回json解析
 * 
 */
public class PayOrderParser {
	private ResultData result;
	private String json;

	public PayOrderParser(String json) {
		this.json = json;
	}

	/**
	 * Returns null on null or malformed JSON. detail exists only when Data is present, and payOrder
	 * only when payOrder is present.
	 */
	public ResultData parse() {
		try {
			if (json != null) {
				JSONObject jsonObj = new JSONObject(json);
				result = new ResultData();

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

				if (jsonObj.has("Data")) {
					result.detail = result.new Detail();
					JSONObject dataObj = new JSONObject(
							jsonObj.getString("Data"));

					if (dataObj.has("payOrder")) {
						JSONObject payOrderObj = new JSONObject(
								dataObj.getString("payOrder"));

						result.detail.payOrder = new Product();

						if (payOrderObj.has("orderNum")) {
							result.detail.payOrder.orderNum = payOrderObj
									.optString("orderNum");
						}

						if (payOrderObj.has("payStatus")) {
							// getInt here throws if payStatus is not numeric. That sends the whole
							// parse to null, even though the optInt on the next line would have
							// given 0.
							Logger.debug("orderstatus", "解析订单:>>>"+ payOrderObj.optInt("payStatus") +" ,"+payOrderObj.getInt("payStatus"));
							result.detail.payOrder.status = payOrderObj
									.optInt("payStatus");
						}

					}

				}

			}
		} catch (Exception e) {
			// Any exception at any depth discards the partial result.
			Logger.debug("payparse", "有异常");
			if (result != null) {
				result = null;
			}
			e.printStackTrace();
		}
		return result;
	}

}
