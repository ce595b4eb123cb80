/*
 * Robolectric tests of the public JFPaySdk entry points and of PaymentDispatcher. They cover init
 * answers, the checks jfPayment makes before launching anything, and initialising again after
 * jfPayDestroy. They also cover the dispatcher's routing by payState, the debug-log switch and the
 * version toast.
 */
package com.sj.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.sj.pay.sdk.api.JFPaySdk;
import com.sj.pay.sdk.app.common.contants.PayVariety;
import com.sj.pay.sdk.app.entity.PayResult;
import com.sj.pay.sdk.app.listener.Callback;
import com.sj.pay.sdk.app.listener.PaymentListener;
import com.sj.pay.sdk.app.payment.PaymentDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JFPaySdkTest extends PayTestBase {

	private int[] init(Context ctx) {
		// answer[0] counts successes and answer[1] keeps the last failure code. The immediate
		// assertions rely on jfPayInit answering before it returns.
		final int[] answer = { 0, 0 };
		JFPaySdk.getInstance().jfPayInit(ctx, new Callback() {
			public void onSuccess(Bundle bundle) {
				answer[0]++;
			}

			public void onFail(int errorCode, String errorMessage) {
				answer[1] = errorCode;
			}
		});
		return answer;
	}

	@Test
	public void initAnswersSuccessOr10001ForNoContext() {
		assertEquals(1, init(host)[0]);
		assertEquals(10001, init(null)[1]);
	}

	@Test
	public void jfPaymentRefusesEachMissingPrecondition() throws Exception {
		// Each precondition is checked in turn: no pay way gives 10007, an empty order gives 10003
		// and no active network gives 10008. None of these may start an activity.
		sdk.jfPayment(host, "a=1", null, result);
		assertFail(10007, "请选择支付方式");
		sdk.jfPayment(host, "", PayVariety.Alipay, result);
		assertFail(10003, "订单信息异常");
		shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		sdk.jfPayment(host, "a=1", PayVariety.Alipay, result);
		assertFail(10008, "网络异常，请检查网络情况");
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void afterDestroyANewInstanceMustBeInitialisedAgain() throws Exception {
		// After jfPayDestroy, getInstance yields an SDK that refuses payments with 10002 until
		// jfPayInit succeeds again. After that, a payment launches PayActivity.
		sdk.jfPayDestroy(host);
		sdk = JFPaySdk.getInstance();
		sdk.jfPayment(host, "a=1", PayVariety.Alipay, result);
		assertFail(10002, "请初始化支付集SDK");
		assertEquals(1, init(host)[0]);
		sdk.jfPayment(host, "a=1", PayVariety.Alipay, result);
		assertEquals(1, result.calls);
		assertEquals("com.sj.pay.sdk.app.ui.view.PayActivity",
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDispatcherRoutesSuccessAndFailureToCallbackAndListenersOnce() {
		final List<String> heard = new ArrayList<String>();
		PaymentListener listener = new PaymentListener() {
			public void onPaySuccess(PayResult r) {
				heard.add("success");
			}

			public void onPayFail(PayResult r) {
				heard.add("fail:" + r.errorMessage);
			}

			public void onCancel() {
			}

			public void onPayStart(String appKey, String orderNo, String payWay) {
			}
		};
		PaymentDispatcher dispatcher = PaymentDispatcher.getInstance();
		// The same listener is added twice, yet heard ends with only two entries for the two
		// results routed. So a duplicate registration is not called twice.
		dispatcher.addListener(listener);
		dispatcher.addListener(listener);
		dispatcher.setCallback(result);
		PayResult paid = new PayResult();
		// payState 10001 is routed as success, with errorCode -1 arriving as the string "-1".
		// 10002 is routed as failure with 支付失败. 10003 reaches neither the callback nor the
		// listener, so calls ends at 2.
		paid.payState = 10001;
		paid.errorCode = -1;
		dispatcher.dispatchResult(paid);
		assertEquals("-1", result.success);
		PayResult failed = new PayResult();
		failed.payState = 10002;
		dispatcher.dispatchResult(failed);
		assertEquals("支付失败", result.fail.errorMessage);
		PayResult other = new PayResult();
		other.payState = 10003;
		dispatcher.dispatchResult(other);
		assertEquals(2, result.calls);
		assertEquals(2, heard.size());
		assertEquals("fail:支付失败", heard.get(1));
	}

	@Test
	public void logsReachTheSystemLogOnlyWhileDebugLogIsOn() {
		// Logs under the SJPAY tag appear for init only while isDebugLog is true; the flag is set
		// back to false at the end.
		ShadowLog.clear();
		sdk.isDebugLog(false);
		init(host);
		assertTrue(ShadowLog.getLogsForTag("SJPAY").isEmpty());
		sdk.isDebugLog(true);
		init(host);
		sdk.isDebugLog(false);
		assertFalse(ShadowLog.getLogsForTag("SJPAY").isEmpty());
	}

	@Test
	public void showSDKVersionToastsTheVersion() {
		sdk.showSDKVersion(host);
		assertEquals("sdk_version_code_v1.3.8", ShadowToast.getTextOfLatestToast());
	}
}
