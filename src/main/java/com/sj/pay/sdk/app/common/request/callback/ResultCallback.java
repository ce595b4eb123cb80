/*
 * Delivers an asynchronous result: the typed data on success, or an optional throwable with a code
 * and message text on failure.
 */
package com.sj.pay.sdk.app.common.request.callback;

public interface ResultCallback<T> {
	
	void onSuccess(T data);
	void onFailure(Throwable throwable, int code, String resultJson);
}
