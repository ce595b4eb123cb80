/*
 * Turns the order-list response JSON into a ResponseData that holds the order number, name, amount
 * and two lists of payment ways. A null string gives null. Any exception during parsing also gives
 * null, even if some fields were already filled. The Data value and each list are read as strings
 * and parsed again. parseWayList maps each array element to a BankWayItem, and a key that is
 * missing leaves that field at its default.
 */
package com.sj.pay.sdk.app.parser;

import com.sj.pay.sdk.app.entity.bean.BankWayItem;
import com.sj.pay.sdk.app.entity.bean.OrderInfo;
import com.sj.pay.sdk.app.entity.bean.ResponseData;
import com.sj.pay.sdk.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单及支付方式列表解析器
 */
public class OrderListParser {
	private ResponseData result;
	private String json;

	public OrderListParser(String json) {
		this.json = json;
	}

	/**
	 * getInt on resultCode throws if the value cannot be read as an int, and the catch then makes
	 * the whole result null.
	 */
	public ResponseData parse() {
		try {
			if (json != null) {
				JSONObject jsonObj = new JSONObject(json);
				result = new ResponseData();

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

				// Built every time, but attached to result only when Data is present.
				OrderInfo order = new OrderInfo();

				order.bagList = new ArrayList<BankWayItem>();

				if (jsonObj.has("Data")) {
					// Reading Data with getString and parsing it again accepts either a nested
					// object or a string that holds JSON.
					JSONObject dataObj = new JSONObject(
							jsonObj.getString("Data"));

					result.order = order;

					if (dataObj.has("orderNum")) {
						result.order.orderNo = dataObj.getString("orderNum");
					}

					if (dataObj.has("orderName")) {
						result.order.payInfo = dataObj.getString("orderName");
					}

					if (dataObj.has("payMoney")) {
						result.order.orderAmount = dataObj.getString("payMoney");
					}
					// walletList fills bagList, which is an empty list if the key is absent.
					// otherList fills otherWayList, which is left untouched if its key is absent.
					if (dataObj.has("walletList")) {
						result.order.bagList = parseWayList(new JSONArray(dataObj.getString("walletList")));
					}

					if (dataObj.has("otherList")) {
						result.order.otherWayList = parseWayList(new JSONArray(dataObj.getString("otherList")));
					}

				}

			}
		} catch (Exception e) {
			// Any failure, whether bad JSON, a wrong type or a list element that is not an object,
			// discards the partial result, so callers get null.
			Logger.debug("payparse", "有异常");
			if (result != null) {
				result = null;
			}
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns an empty list for a null or empty array. One element that is not a JSON object makes
	 * getJSONObject throw, which aborts the whole parse.
	 */
	private List<BankWayItem> parseWayList(JSONArray array) throws JSONException {
		List<BankWayItem> items = new ArrayList<BankWayItem>();

		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject dataObj = array.getJSONObject(i);
				BankWayItem item = new BankWayItem();
				if (dataObj.has("id")) {
					item.id = dataObj.getString("id");

				}
				if (dataObj.has("wayName")) {
					item.name = dataObj.getString("wayName");
				}
				if (dataObj.has("wayIcon")) {
					item.iconUrl = dataObj.getString("wayIcon");
				}
				if (dataObj.has("discountMoney")) {
					// optDouble yields NaN when the value is not numeric, so the adapter's
					// favorableAmount > 0 test then hides the discount.
					item.favorableAmount = dataObj.optDouble("discountMoney");
				}
				if (dataObj.has("lastPayMoney")) {
					item.amount = dataObj.optDouble("lastPayMoney");
				}
				if (dataObj.has("wayLodingType")) {
					item.wayLoadingType = dataObj.getString("wayLodingType");
				}
				if (dataObj.has("loadingPicType")) {
					item.loadingPicType = dataObj.optString("loadingPicType");
				}

				if (dataObj.has("wayApkUrl")) {
					item.wayApkUrl = dataObj.getString("wayApkUrl");
				}

				if (dataObj.has("endingShow")) {
					item.endingShow = dataObj.getString("endingShow");
				}
				if (dataObj.has("progressColor")) {
					item.progressColor = dataObj.getString("progressColor");
				}
				if (dataObj.has("progressGrooveColor")) {
					item.progressGrooveColor = dataObj
							.getString("progressGrooveColor");
				}

				if (dataObj.has("showWords")) {
					item.showWords = dataObj.optString("showWords");// 显示文字

				}

				if (dataObj.has("showWordsColor")) {
					item.showWordsColor = dataObj
							.optString("showWordsColor");// 显示文字颜色

				}
				if (dataObj.has("showWordsShadowColor")) {

					item.showWordsShadowColor = dataObj
							.optString("showWordsShadowColor");// 显示文字阴影色
				}

				if (dataObj.has("wayTransitionEffect")) {

					item.wayTransitionEffect = dataObj
							.optString("wayTransitionEffect");// 过渡效果
				}

				if (dataObj.has("wayTransitionTime")) {

					item.wayTransitionTime = dataObj
							.optString("wayTransitionTime");// 过渡时间
				}

				if (dataObj.has("wayTransitionType")) {

					item.wayTransitionType = dataObj
							.optString("wayTransitionType");// 过渡类型
				}

				if (dataObj.has("waySlogan")) {

					item.subtitle = dataObj
							.optString("waySlogan");// 支付方式标语
				}

				// Only the string "2" marks the way unavailable. Any other value, such as "1" or
				// "", marks it available. When the key is missing, available is left unchanged.
				if (dataObj.has("isShow")) {
					String isShow = dataObj.optString("isShow");// 支付方式是否显示,2:不显示

					if ("2".equals(isShow)) {
						item.available = false;
					} else {
						item.available = true;
					}

				}

				if (dataObj.has("maxMoney")) {
					item.limit = dataObj.optDouble("maxMoney");// 支付方式限额
				} 
				
				if (dataObj.has("oneMaxMoney")) {
					item.oneMaxMoney = dataObj.optDouble("oneMaxMoney");// 单卡限额
				}

				items.add(item);
			}
		}

		return items;
	}

}
