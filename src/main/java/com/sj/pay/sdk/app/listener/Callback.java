/*
 * SDK init outcome; HostActivity's onSuccess is where ordering starts.
 */
package com.sj.pay.sdk.app.listener;

import android.os.Bundle;

/**
 * 支付集SDK初始化结果回调，由接入方传入
 */
public interface Callback {

	void onSuccess(Bundle bundle);

	void onFail(int errorCode, String errorMessage);
}
