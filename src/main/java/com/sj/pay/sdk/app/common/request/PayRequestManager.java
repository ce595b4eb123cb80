/*
 * Sends the SDK's four server calls as form posts through FormPoster and turns each text reply
 * into a typed result with its own parser. Each method fills RequestParams from its inputs, logs
 * the address and parameters, posts, then parses the reply and checks its status. Only status 200
 * reaches the caller's onSuccess. Any other status goes through the inner onFailure with the
 * server's code and message, a null parse result becomes code 2001 with an empty message, and
 * transport failures pass through unchanged.
 */
package com.sj.pay.sdk.app.common.request;

import android.text.TextUtils;

import com.sj.pay.sdk.app.parser.OrderListParser;
import com.sj.pay.sdk.app.parser.ParamParser;
import com.sj.pay.sdk.app.parser.PayOrderParser;
import com.sj.pay.sdk.app.parser.PayTokenParser;
import com.sj.pay.sdk.app.common.http.FormPoster;
import com.sj.pay.sdk.app.common.http.RequestParams;
import com.sj.pay.sdk.app.common.contants.ApiUrls;
import com.sj.pay.sdk.app.common.request.callback.ResultCallback;
import com.sj.pay.sdk.app.util.Logger;
import com.sj.pay.sdk.app.entity.OrderRequest;
import com.sj.pay.sdk.app.entity.PayDetail;
import com.sj.pay.sdk.app.entity.bean.ContactInfo;
import com.sj.pay.sdk.app.entity.bean.Envelope;
import com.sj.pay.sdk.app.entity.bean.ResponseData;
import com.sj.pay.sdk.app.entity.bean.ResultData;

public class PayRequestManager {

	/**
	 * 根据组装的json参数获取后台订单对象
	 */
	public void fetchPayOrderDetail(final ContactInfo info,
			final ResultCallback<ResponseData> callback) {
		// info must not be null; its four fields are sent as lat, lon, paramStr and
		// userDeviceToken, and OrderListParser turns the reply into a ResponseData.
		final String url = ApiUrls.payOrderDetailUrl();
		RequestParams params = new RequestParams();
		params.put("lat", info.lat);
		params.put("lon", info.lon);
		params.put("paramStr", info.paramStr);
		params.put("userDeviceToken", info.userDeviceToken);

		Logger.debug("paydev", "请求地址:>>>" + url + params.toString());

		FormPoster formPoster = new FormPoster();
		formPoster.post(url, params, new ResultCallback<Object>() {

			@Override
			public void onSuccess(Object data) {
				Logger.debug("paydev", "请求结果：>>>" + data.toString());
				ResponseData responseData = new OrderListParser(data.toString())
						.parse();
				if (responseData != null) {
					if (responseData.status == 200) {
						callback.onSuccess(responseData);
					} else {
						// Calls this anonymous class's own onFailure, which forwards to the
						// caller, so non-200 replies arrive the same way as transport errors, with
						// a null throwable.
						onFailure(null, responseData.status, responseData.message);
					}
				} else {
					// 2001 marks a reply the parser returned null for; the message is empty
					// because no server text is available.
					onFailure(null, 2001, "");
				}

			}

			@Override
			public void onFailure(Throwable throwable, int resultCode, String errorMsg) {
				callback.onFailure(throwable, resultCode, errorMsg);
			}

		});
	}

	/**
	 * 请求后台支付方式
	 */
	public void payForOrder(String orderNum, String payWayId,
			final ResultCallback<Envelope> callback) {
		// Requests payment for an order with the chosen pay way; appType is always sent as "1",
		// and PayTokenParser builds the Envelope.
		final String url = ApiUrls.payForOrderUrl();
		RequestParams params = new RequestParams();
		params.put("orderNum", orderNum);
		params.put("payWayId", payWayId);
		params.put("appType", "1");

		Logger.debug("paydev", "请求地址:>>>" + url + params.toString());

		FormPoster formPoster = new FormPoster();
		formPoster.post(url, params, new ResultCallback<Object>() {

			@Override
			public void onSuccess(Object data) {
				Logger.debug("paydev", "请求结果：>>>" + data.toString());
				Envelope envelope = new PayTokenParser(data.toString()).parse();
				if (envelope != null) {
					if (envelope.status == 200) {
						callback.onSuccess(envelope);
					} else {
						onFailure(null, envelope.status, envelope.message);
					}
				} else {
					onFailure(null, 2001, "");
				}
			}

			@Override
			public void onFailure(Throwable throwable, int resultCode, String errorMsg) {
				callback.onFailure(throwable, resultCode, errorMsg);
			}
		});
	}

	/**
	 * 查询订单信息
	 */
	public void queryOrderNum(String appKey, String ownOrderNum,
			final ResultCallback<ResultData> callback) {
		// The caller's own order number is sent under the name bussOrderNum, together with the app
		// key; PayOrderParser builds the ResultData.
		final String url = ApiUrls.queryOrderNumUrl();
		RequestParams params = new RequestParams();
		params.put("appKey", appKey);
		params.put("bussOrderNum", ownOrderNum);

		Logger.debug("paydev", "请求地址:>>>" + url + params.toString());

		FormPoster formPoster = new FormPoster();
		formPoster.post(url, params, new ResultCallback<Object>() {

			@Override
			public void onSuccess(Object data) {
				Logger.debug("paydev", "请求结果：>>>" + data.toString());
				ResultData resultData = new PayOrderParser(data.toString())
						.parse();
				if (resultData != null) {
					if (resultData.status == 200) {
						callback.onSuccess(resultData);
					} else {
						onFailure(null, resultData.status, resultData.message);
					}
				} else {
					onFailure(null, 2001, "");
				}
			}

			@Override
			public void onFailure(Throwable throwable, int resultCode, String errorMsg) {
				callback.onFailure(throwable, resultCode, errorMsg);
			}
		});

	}

	/**
	 * 提交演示支付订单
	 */
	public void createOrder(OrderRequest request,
			final ResultCallback<PayDetail> callback) {
		// appKey, bussOrderNum, orderName, payMoney and notifyUrl are always sent; groupValue,
		// orderDescribe, returnUrl, ip, payPlatform and appType are sent only when not null.
		final String url = ApiUrls.demoPayUrl();
		RequestParams params = new RequestParams();
		params.put("appKey", request.appKey);
		params.put("bussOrderNum", request.bussOrderNum);
		params.put("orderName", request.orderName);
		if (request.groupValue != null) {
			params.put("groupValue", request.groupValue);
		}
		params.put("payMoney", request.payMoney);
		if (request.orderDescribe != null) {
			params.put("orderDescribe", request.orderDescribe);
		}
		params.put("notifyUrl", request.notifyUrl);
		if (request.returnUrl != null) {
			params.put("returnUrl", request.returnUrl);
		}
		if (request.ip != null) {
			params.put("ip", request.ip);
		}
		if (request.payPlatform != null) {
			params.put("payPlatform", request.payPlatform);
		}
		if (request.appType != null) {
			params.put("appType", request.appType);
		}
		// Uses isEmpty rather than a null check, so an empty remark "" is also left out of the
		// form.
		if (!TextUtils.isEmpty(request.remark)) {
			params.put("remark", request.remark);
		}

		Logger.debug("paydev", "请求地址:>>>" + url + params.toString());

		FormPoster formPoster = new FormPoster();
		formPoster.post(url, params, new ResultCallback<Object>() {

			@Override
			public void onSuccess(Object data) {
				Logger.debug("paydev", "请求结果：>>>" + data.toString());
				// ParamParser builds the PayDetail, and the same 200 check and 2001 fallback apply
				// as in the other calls.
				PayDetail parseResult = new ParamParser(data.toString())
						.parse();

				if (parseResult != null) {
					if (parseResult.status == 200) {
						callback.onSuccess(parseResult);
					} else {
						onFailure(null, parseResult.status, parseResult.message);
					}
				} else {
					onFailure(null, 2001, "");
				}
			}

			@Override
			public void onFailure(Throwable throwable, int resultCode, String errorMsg) {
				callback.onFailure(throwable, resultCode, errorMsg);

			}
		});

	}
}
