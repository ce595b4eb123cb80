package com.sj.pay.sdk.app.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters, kept in the order they were put.
 */
public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A null value is skipped.
	 */
	public void put(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	/**
	 * The form body, url-encoded as UTF-8: key=value&key=value.
	 */
	@Override
	public String toString() {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
