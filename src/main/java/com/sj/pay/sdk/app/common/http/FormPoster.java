/*
 * Sends one url-encoded POST per call on a shared cached thread pool and reports back through a
 * Handler on the main looper, so callers never see the result on the worker thread. One callback
 * runs per call: failure with the status for a non-2xx reply, success with the body read as a
 * UTF-8 string, or failure with status 0 when an exception is thrown.
 */
package com.sj.pay.sdk.app.common.http;

import android.os.Handler;
import android.os.Looper;

import com.sj.pay.sdk.app.common.download.StringDownloader;
import com.sj.pay.sdk.app.common.request.callback.ResultCallback;

import org.apache.http.entity.BasicHttpEntity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a form off the main thread and delivers the reply's body on the main thread: onSuccess
 * for a 2xx status, onFailure with the status for any other, and with status 0 for an I/O error.
 */
public class FormPoster {
	/**
	 * Static, so creating a new FormPoster per request does not create a new pool.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public void post(final String url, final RequestParams params,
			final ResultCallback<Object> callback) {
		// Created on the calling thread but bound to the main looper, so callbacks run on the main
		// thread whichever thread calls post.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(params.toString().getBytes("UTF-8"));
					out.close();
					final int status = conn.getResponseCode();
					// Integer division maps 200 to 299 to 2, so 204 passes while 301 or 500 fail.
					if (status / 100 != 2) {
						final String message = conn.getResponseMessage();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(null, status, message);
							}
						});
						return;
					}
					InputStream in = conn.getInputStream();
					BasicHttpEntity entity = new BasicHttpEntity();
					entity.setContent(in);
					// getContentLength gives -1 when the server sends no length.
					entity.setContentLength(conn.getContentLength());
					final Object body = new StringDownloader().readToString(entity, null, "UTF-8");
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e, 0, e.toString());
						}
					});
				} finally {
					// Runs on every path, including the early return for a non-2xx status.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}
}
