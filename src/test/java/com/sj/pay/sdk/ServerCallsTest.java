package com.sj.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sj.pay.sdk.app.common.contants.ApiUrls;
import com.sj.pay.sdk.app.common.request.PayRequestManager;
import com.sj.pay.sdk.app.common.request.callback.ResultCallback;
import com.sj.pay.sdk.app.entity.OrderRequest;
import com.sj.pay.sdk.app.entity.PayDetail;
import com.sj.pay.sdk.app.entity.bean.Envelope;
import com.sj.pay.sdk.app.entity.bean.ResponseData;
import com.sj.pay.sdk.app.entity.bean.ResultData;
import com.sj.pay.sdk.app.parser.OrderListParser;
import com.sj.pay.sdk.app.parser.ParamParser;
import com.sj.pay.sdk.app.parser.PayOrderParser;
import com.sj.pay.sdk.app.parser.PayTokenParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Activity and main looper that the base class uses.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest extends PayTestBase {
	private Throwable cause;
	private int code;
	private String message;
	/**
	 * Set last in onFailure, so once await sees it the other three fields hold the reply.
	 */
	private boolean failed;

	private void createOrder(OrderRequest request) throws Exception {
		new PayRequestManager().createOrder(request, new ResultCallback<PayDetail>() {
			public void onSuccess(PayDetail data) {
			}

			public void onFailure(Throwable throwable, int resultCode, String resultJson) {
				cause = throwable;
				code = resultCode;
				message = resultJson;
				failed = true;
			}
		});
		// Waits only for a failure; a success leaves failed false until await times out.
		await(() -> failed);
	}

	private static OrderRequest request() {
		OrderRequest request = new OrderRequest();
		request.appKey = "k";
		request.bussOrderNum = "S1";
		request.orderName = "n";
		request.payMoney = "1";
		request.notifyUrl = "http://127.0.0.1/n";
		return request;
	}

	@Test
	public void createOrderAnswersTheOrderString() throws Exception {
		String paramStr = createOrder("S0", "12.5");
		assertTrue(paramStr, paramStr.contains("appKey=demoKey") && paramStr.contains("bussOrderNum=S0"));
	}

	@Test
	public void aMissingFieldReachesOnFailureWithTheServersStatusAndMessage() throws Exception {
		OrderRequest request = request();
		request.notifyUrl = null;
		createOrder(request);
		assertNull(cause);
		assertEquals(4001, code);
		assertEquals("缺少参数:notifyUrl", message);
	}

	@Test
	public void aServerThatIsNotThereReachesOnFailure() throws Exception {
		// With the server stopped the request cannot connect, so onFailure gets a throwable.
		server.stop();
		createOrder(request());
		assertNotNull(cause);
		// A new server and base URL are set up so that stopServer has a running server to stop.
		server = com.sj.pay.sdk.stubs.StubPayServer.start();
		ApiUrls.baseUrl = server.baseUrl();
	}

	@Test
	public void parsersReadGoodReplies() {
		ResponseData order = new OrderListParser("{\"resultCode\":200,\"message\":\"ok\",\"Data\":{\"orderNum\":\"SJ1\","
				+ "\"orderName\":\"n\",\"payMoney\":\"2\",\"walletList\":[{\"id\":\"11\",\"wayName\":\"w\","
				+ "\"isShow\":\"2\",\"maxMoney\":1,\"lastPayMoney\":2}],\"otherList\":[]}}").parse();
		assertEquals("SJ1", order.order.orderNo);
		assertEquals("w", order.order.bagList.get(0).name);
		// isShow "2" maps to not available, and maxMoney 1 to a limit of 1.0.
		assertEquals(false, order.order.bagList.get(0).available);
		assertEquals(1.0, order.order.bagList.get(0).limit, 0);
		assertEquals(0, order.order.otherWayList.size());
		Envelope envelope = new PayTokenParser("{\"resultCode\":200,\"Data\":{\"aliPay\":\"a\",\"token_id\":\"t\"}}").parse();
		assertEquals("a", envelope.bank.aliPay);
		assertEquals("t", envelope.bank.tokenId);
		ResultData state = new PayOrderParser("{\"resultCode\":200,\"Data\":{\"payOrder\":{\"orderNum\":\"SJ1\",\"payStatus\":3}}}").parse();
		assertEquals(3, state.detail.payOrder.status);
		PayDetail detail = new ParamParser("{\"resultCode\":200,\"Data\":{\"paramStr\":\"p\"}}").parse();
		assertEquals("p", detail.detail.paramStr);
	}

	@Test
	public void parsersAnswerNullForMalformedJsonAndNoDetailWithoutData() {
		assertNull(new OrderListParser("{oops").parse());
		assertNull(new PayTokenParser("{oops").parse());
		assertNull(new PayOrderParser("{oops").parse());
		assertNull(new ParamParser("{oops").parse());
		// For a valid reply without Data, the parsers still return an object with the status and
		// message, but leave the detail part null.
		String noData = "{\"resultCode\":4004,\"message\":\"订单不存在\"}";
		ResponseData order = new OrderListParser(noData).parse();
		assertEquals(4004, order.status);
		assertNull(order.order);
		assertNull(new PayTokenParser(noData).parse().bank);
		assertNull(new PayOrderParser(noData).parse().detail);
		assertEquals("订单不存在", new ParamParser(noData).parse().message);
		assertNull(new ParamParser(noData).parse().detail);
	}
}
