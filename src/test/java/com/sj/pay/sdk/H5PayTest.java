/*
 * Robolectric tests of the web-page payment path. Each test starts a payment through the SDK,
 * builds PayActivity from the intent it launched and reaches the WebView inside the activity's
 * content view. It then drives the WebView through its WebViewClient and checks the codes and
 * messages sent to the shared result callback. sdk, host, server, result, createOrder,
 * nextStarted, await and assertFail come from PayTestBase. The @After step turns the result dialog
 * back on, so a test that switches it off does not leave it off.
 */
package com.sj.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.sj.pay.sdk.app.common.contants.ApiUrls;
import com.sj.pay.sdk.app.common.contants.PayVariety;
import com.sj.pay.sdk.app.ui.view.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class H5PayTest extends PayTestBase {
	private String paramStr;
	private ActivityController<PayActivity> controller;
	private PayActivity pay;
	private WebView webView;

	@After
	public void showResultDialogAgain() {
		sdk.showPayResultDialog(true);
	}

	private void startPay(String bussOrderNum, PayVariety variety) throws Exception {
		paramStr = createOrder(bussOrderNum, "3");
		sdk.jfPayment(host, paramStr, variety, result);
		Intent intent = nextStarted(host);
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
		pay = controller.get();
		ViewGroup content = pay.findViewById(android.R.id.content);
		// The WebView is the first child of the first child of android.R.id.content; a change to
		// PayActivity's view nesting breaks this lookup.
		webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private WebViewClient client() {
		// Robolectric's shadow returns the client PayActivity installed, so tests can feed it
		// addresses and errors directly.
		return shadowOf(webView).getWebViewClient();
	}

	private void installApp(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(host.getPackageManager()).installPackage(info);
	}

	@Test
	public void alipayLoadsThePayAddressAndBackQueriesTheOrder() throws Exception {
		startPay("H1", PayVariety.Alipay);
		// The loaded address is the SDK payment URL, followed by the URL-encoded order string and
		// the host's package name.
		assertEquals(ApiUrls.sdkPaymentUrl() + "paramStr=" + URLEncoder.encode(paramStr, "UTF-8")
				+ "&packageName=" + host.getPackageName(), shadowOf(webView).getLastLoadedUrl());
		// A back press with no result yet makes the activity query the order. The stub server has
		// not marked it paid, so 10014 comes back and the activity finishes.
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFail(10014, "订单未支付成功");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void aPaidOrderReachesOnPaySuccess() throws Exception {
		startPay("H2", PayVariety.Alipay);
		// Marking H2 paid under demoKey turns the same back press into onPaySuccess with "-1".
		server.markPaid("demoKey", "H2");
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The success answer is awaited rather than read at once.
		await(() -> result.success != null);
		assertEquals("-1", result.success);
		assertNull(result.fail);
	}

	@Test
	public void theH5CallbackReportsItsResultCode() throws Exception {
		startPay("H3", PayVariety.Alipay);
		// An h5Pay.html callback address carrying resultCode=20001 reaches onFail as 20001 with
		// 支付失败.
		client().shouldOverrideUrlLoading(webView, server.baseUrl() + "page/pay/h5Pay.html?resultCode=20001");
		assertFail(20001, "支付失败");
	}

	@Test
	public void alipayQrPayWithoutAlipayReports10012() throws Exception {
		startPay("H4", PayVariety.Alipay);
		// An alipays: address, with no Alipay package in the shadow package manager, ends the
		// activity with 10012.
		client().shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?appId=20000067");
		assertFail(10012, "未安装支付宝");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void weixinWithoutWeChatReports10009() throws Exception {
		paramStr = createOrder("H5", "3");
		sdk.jfPayment(host, paramStr, PayVariety.WeiXin, result);
		Intent intent = nextStarted(host);
		// WeiXin is passed to PayActivity as payWay "2". With WeChat absent, setup alone fails
		// with 10009.
		assertEquals("2", intent.getStringExtra("payWay"));
		pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		assertFail(10009, "未安装微信");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void aWeixinAddressStartsWeChatAndTheConfirmDialogQueries() throws Exception {
		// Installing com.tencent.mm in the shadow package manager lets the WeChat check pass.
		installApp("com.tencent.mm");
		startPay("H6", PayVariety.WeiXin);
		String address = "weixin://dl/business/?t=abc";
		client().shouldOverrideUrlLoading(webView, address);
		// Waits until the latest dialog is showing and holds a 已支付 button, the confirm step that
		// follows the WeChat launch.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已支付") != null);
		Intent weChat = nextStarted(pay);
		// The weixin: address is handed to the system as the data of an ACTION_VIEW intent.
		assertEquals(address, weChat.getDataString());
		assertEquals(Intent.ACTION_VIEW, weChat.getAction());
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming closes the dialog and queries the still unpaid order, so 10014 follows.
		findButton(confirm.getWindow().getDecorView(), "已支付").performClick();
		assertFalse(confirm.isShowing());
		assertFail(10014, "订单未支付成功");
	}

	@Test
	public void withTheResultDialogOffComingBackFromWeChatCloses() throws Exception {
		installApp("com.tencent.mm");
		// With the result dialog off, coming back from WeChat (pause then resume) finishes the
		// activity directly.
		sdk.showPayResultDialog(false);
		startPay("H7", PayVariety.WeiXin);
		client().shouldOverrideUrlLoading(webView, "weixin://dl/business/?t=abc");
		await(() -> shadowOf(pay).peekNextStartedActivity() != null);
		controller.pause().resume();
		assertTrue(pay.isFinishing());
		// Two seconds of main-looper time let any delayed dialog appear. The assertion after it
		// requires that none carries 已支付.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		Dialog latest = ShadowDialog.getLatestDialog();
		assertTrue(latest == null || findButton(latest.getWindow().getDecorView(), "已支付") == null);
	}

	@Test
	public void anAddressNoSchemeAcceptsReports10008() throws Exception {
		startPay("H8", PayVariety.Alipay);
		// A load error of -2 for an address outside the handled schemes is reported as the network
		// failure 10008.
		client().onReceivedError(webView, -2, "failed", "http://127.0.0.1:1/other.html");
		assertFail(10008, "网络异常，请检查网络情况");
	}

	@Test
	public void anEmptyPaySignReports10003() throws Exception {
		sdk.jfPayment(host, "x", PayVariety.Alipay, result);
		// Replacing paySign with an empty string makes PayActivity reject the order with 10003 at
		// setup.
		Intent intent = nextStarted(host).putExtra("paySign", "");
		pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		assertFail(10003, "订单信息异常");
	}

	@Test
	public void jfPayNewIntentQueriesAStartedPaymentOnce() throws Exception {
		startPay("H9", PayVariety.Alipay);
		// The first jfPayNewIntent queries the started payment and answers 10014. The second must
		// not answer again: after 300 ms and a looper idle, result.calls must still be 1.
		sdk.jfPayNewIntent(host);
		assertFail(10014, "订单未支付成功");
		sdk.jfPayNewIntent(host);
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, result.calls);
	}

	/**
	 * Searches the view tree depth-first for the first Button whose text equals text; returns null
	 * when none matches.
	 */
	private static Button findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
