package com.sj.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sj.pay.sdk.api.JFPaySdk;
import com.sj.pay.sdk.app.common.contants.ApiUrls;
import com.sj.pay.sdk.app.common.request.PayRequestManager;
import com.sj.pay.sdk.app.common.request.callback.ResultCallback;
import com.sj.pay.sdk.app.entity.OrderRequest;
import com.sj.pay.sdk.app.entity.PayDetail;
import com.sj.pay.sdk.app.entity.PayResult;
import com.sj.pay.sdk.app.listener.Callback;
import com.sj.pay.sdk.app.listener.PaymentCallback;
import com.sj.pay.sdk.stubs.StubPayServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the stand-in server, points the SDK at it and gives each test an initialised SDK. */
public abstract class PayTestBase {
	protected StubPayServer server;
	protected Activity host;
	protected JFPaySdk sdk;
	protected final Recorder result = new Recorder();

	@Before
	public void startServer() throws Exception {
		server = StubPayServer.start();
		ApiUrls.baseUrl = server.baseUrl();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = JFPaySdk.getInstance();
		sdk.jfPayInit(host, new Callback() {
			public void onSuccess(Bundle bundle) {
			}

			public void onFail(int errorCode, String errorMessage) {
				// An init failure ends the test at once with the SDK's message.
				fail(errorMessage);
			}
		});
	}

	@After
	public void stopServer() {
		sdk.jfPayDestroy(host);
		server.stop();
	}

	/** Idles the main looper until the condition holds, while requests finish on their threads. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Gives up 10 seconds after the first check.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// idleFor runs tasks posted to the main looper that fall due in the next 10 ms, and
			// the sleep gives other threads time to finish their work.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
	}

	/** Makes an order through the stand-in's demo endpoint and answers its paramStr. */
	protected String createOrder(String bussOrderNum, String payMoney) throws Exception {
		OrderRequest request = new OrderRequest();
		request.appKey = "demoKey";
		request.bussOrderNum = bussOrderNum;
		request.orderName = "测试商品";
		request.payMoney = payMoney;
		request.notifyUrl = "http://127.0.0.1/notify";
		// A one-slot array lets the anonymous callback store the answer; null means no answer yet,
		// and a failure stores an empty string so the wait still ends.
		final String[] paramStr = new String[1];
		new PayRequestManager().createOrder(request, new ResultCallback<PayDetail>() {
			public void onSuccess(PayDetail data) {
				paramStr[0] = data.detail.paramStr;
			}

			public void onFailure(Throwable throwable, int code, String message) {
				paramStr[0] = "";
			}
		});
		await(() -> paramStr[0] != null);
		assertNotNull(paramStr[0]);
		return paramStr[0];
	}

	protected static Intent nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	protected void assertFail(int errorCode, String message) throws Exception {
		await(() -> result.fail != null);
		// Each failure checked here must carry payState 10002 along with the given code and
		// message.
		assertEquals(10002, result.fail.payState);
		assertEquals(errorCode, result.fail.errorCode);
		assertEquals(message, result.fail.errorMessage);
	}

	/** The host's callback: keeps what reached it. */
	public static class Recorder implements PaymentCallback {
		public String success;
		public PayResult fail;
		/**
		 * Counts both kinds of delivery, so a test can tell whether the host was called more than
		 * once.
		 */
		public int calls;

		public void onPaySuccess(String result) {
			success = result;
			calls++;
		}

		public void onPayFail(PayResult result) {
			fail = result;
			calls++;
		}
	}
}
