/*
 * A stand-in for the payment server, used by the project's tests and its example.
 * It is NOT the real server: it keeps orders in memory and computes every reply
 * from the stored orders and a fixed catalogue of pay ways.
 */
package com.sj.pay.sdk.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubPayServer {
	private static final String UTF8 = "UTF-8";
	private static final Way[] WAYS = {
		new Way("11", "余额钱包", "alipay", 5000, true),
		new Way("12", "零钱钱包", "weixin", 200, true),
		new Way("21", "支付宝", "alipay", 50000, false),
		new Way("22", "微信支付", "weixin", 20000, false),
		new Way("23", "银联快捷", "alipay", 10, false),
	};

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, Order> byKey = new ConcurrentHashMap<String, Order>();
	private final Map<String, Order> byNum = new ConcurrentHashMap<String, Order>();
	private final AtomicInteger counter = new AtomicInteger(1000);

	private StubPayServer(HttpServer server) { this.server = server; }

	public static StubPayServer start() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		final StubPayServer stub = new StubPayServer(http);
		http.createContext("/", ex -> stub.serve(ex));
		http.setExecutor(stub.executor);
		http.start();
		return stub;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void markPaid(String appKey, String bussOrderNum) {
		Order o = byKey.get(key(appKey, bussOrderNum));
		if (o == null) throw new IllegalArgumentException("no such order: " + appKey + "/" + bussOrderNum);
		o.paid = true;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void serve(HttpExchange ex) {
		try {
			JSONObject reply = new JSONObject();
			try {
				JSONObject data = route(ex.getRequestURI().getPath().replaceAll("/+", "/"), params(ex));
				reply.put("resultCode", 200).put("message", "成功").put("Data", data);
			} catch (Fail f) {
				reply.put("resultCode", f.code).put("message", f.getMessage());
			} catch (RuntimeException e) {
				reply.put("resultCode", 500).put("message", "服务器错误:" + e);
			}
			byte[] body = reply.toString().getBytes(UTF8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} catch (IOException | JSONException e) {
			// the client went away or the reply could not be built; nothing more to do
		} finally {
			ex.close();
		}
	}

	private JSONObject route(String path, Map<String, String> p) throws Fail, JSONException {
		if (path.equals("/demo/demoPay.do")) return demoPay(p);
		if (path.equals("/pay/payOrderDetail.do")) return orderDetail(p);
		if (path.equals("/payDetail/payForOrder.do")) return payForOrder(p);
		if (path.equals("/payDetail/queryOrderNum.do")) return queryOrder(p);
		throw new Fail(404, "未知接口");
	}

	private JSONObject demoPay(Map<String, String> p) throws Fail, JSONException {
		StringBuilder q = new StringBuilder();
		for (String n : new String[] {"appKey", "bussOrderNum", "orderName", "payMoney", "notifyUrl"}) {
			q.append(q.length() == 0 ? "" : "&").append(n).append('=').append(url(need(p, n), true));
		}
		Order o = new Order("SJ" + counter.incrementAndGet(), p.get("appKey"), p.get("bussOrderNum"),
				p.get("orderName"), p.get("payMoney"), q.toString());
		Order old = byKey.put(key(o.appKey, o.bussOrderNum), o);
		if (old != null) byNum.remove(old.num);
		byNum.put(o.num, o);
		return new JSONObject().put("paramStr", o.paramStr);
	}

	private JSONObject orderDetail(Map<String, String> p) throws Fail, JSONException {
		Map<String, String> q = parse(need(p, "paramStr"));
		Order o = find(need(q, "appKey"), need(q, "bussOrderNum"));
		double money = o.money();
		JSONArray wallet = new JSONArray();
		JSONArray other = new JSONArray();
		for (Way w : WAYS) {
			JSONObject j = new JSONObject().put("id", w.id).put("wayName", w.name).put("wayType", w.type)
					.put("wayIcon", "").put("discountMoney", 0).put("lastPayMoney", money)
					.put("isShow", money > w.max ? "2" : "1").put("maxMoney", w.max).put("oneMaxMoney", w.max)
					.put("waySlogan", w.name + "，单笔限额" + w.max + "元");
			(w.wallet ? wallet : other).put(j);
		}
		return new JSONObject().put("orderNum", o.num).put("orderName", o.name).put("payMoney", o.payMoney)
				.put("walletList", wallet).put("otherList", other);
	}

	private JSONObject payForOrder(Map<String, String> p) throws Fail, JSONException {
		Order o = byNum.get(need(p, "orderNum"));
		String wayId = need(p, "payWayId");
		if (o == null) throw new Fail(4004, "订单不存在");
		Way way = null;
		for (Way w : WAYS) if (w.id.equals(wayId)) way = w;
		if (way == null) throw new Fail(4004, "支付方式不存在");
		return new JSONObject().put("orderNum", o.num).put("wayType", way.type).put("dictValue", way.id)
				.put("alipay".equals(way.type) ? "aliPay" : "token_id", o.paramStr);
	}

	private JSONObject queryOrder(Map<String, String> p) throws Fail, JSONException {
		Order o = find(need(p, "appKey"), need(p, "bussOrderNum"));
		JSONObject payOrder = new JSONObject().put("orderNum", o.num).put("payStatus", o.paid ? 1 : 3);
		return new JSONObject().put("payOrder", payOrder);
	}

	private Order find(String appKey, String bussOrderNum) throws Fail {
		Order o = byKey.get(key(appKey, bussOrderNum));
		if (o == null) throw new Fail(4004, "订单不存在");
		return o;
	}

	private static String need(Map<String, String> p, String name) throws Fail {
		String v = p.get(name);
		if (v == null || v.isEmpty()) throw new Fail(4001, "缺少参数:" + name);
		return v;
	}

	private static String key(String appKey, String bussOrderNum) {
		return appKey + "\u0000" + bussOrderNum;
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
		p.putAll(parse(new String(buf.toByteArray(), UTF8)));
		return p;
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> p = new HashMap<String, String>();
		if (query == null) return p;
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(url(name, false), url(value, false));
		}
		return p;
	}

	private static String url(String s, boolean encode) {
		try {
			return encode ? URLEncoder.encode(s, UTF8) : URLDecoder.decode(s, UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String message) { super(message); this.code = code; }
	}

	private static final class Way {
		final String id, name, type;
		final int max;
		final boolean wallet;

		Way(String id, String name, String type, int max, boolean wallet) {
			this.id = id; this.name = name; this.type = type; this.max = max; this.wallet = wallet;
		}
	}

	private static final class Order {
		final String num, appKey, bussOrderNum, name, payMoney, paramStr;
		volatile boolean paid;

		Order(String num, String appKey, String bussOrderNum, String name, String payMoney, String paramStr) {
			this.num = num; this.appKey = appKey; this.bussOrderNum = bussOrderNum;
			this.name = name; this.payMoney = payMoney; this.paramStr = paramStr;
		}

		double money() {
			try {
				return Double.parseDouble(payMoney.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}
}
