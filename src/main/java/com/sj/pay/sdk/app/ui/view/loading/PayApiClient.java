/*
 * Thin facade over one PayRequestManager created in the constructor. Each request method forwards
 * its arguments to the matching manager call and passes the callback through unchanged, so results
 * arrive however that manager delivers them.
 */
package com.sj.pay.sdk.app.ui.view.loading;

import android.content.Context;

import com.sj.pay.sdk.app.common.request.PayRequestManager;
import com.sj.pay.sdk.app.common.request.callback.ResultCallback;
import com.sj.pay.sdk.app.entity.bean.ContactInfo;
import com.sj.pay.sdk.app.entity.bean.Envelope;
import com.sj.pay.sdk.app.entity.bean.KeyValuePair;
import com.sj.pay.sdk.app.entity.bean.ResultData;
import com.sj.pay.sdk.app.entity.bean.ResponseData;

public class PayApiClient {
	private PayRequestManager client = null;
	public PayApiClient(){
		client = new PayRequestManager();
	}
	public void requestPayment(Context context, ContactInfo contactInfo, ResultCallback<ResponseData> callback){
		client.fetchPayOrderDetail(contactInfo, callback);
	}
	
	public void requestPayForOrder(Context context, KeyValuePair keyValuePair, ResultCallback<Envelope>callback){
		// The pair is split so its key and value become the first and second arguments of
		// payForOrder; a null pair throws NullPointerException here.
		client.payForOrder(keyValuePair.key, keyValuePair.value, callback);
	}
	
	/**
	 * The app key and order number are passed straight to queryOrderNum.
	 */
	public void requestOrderStatus(String appKey, String orderNum, ResultCallback<ResultData> callback){
		client.queryOrderNum(appKey, orderNum, callback);
	}
	
}
