/*
 * Reads an HTTP response body fully into memory and decodes it with the given character set. A
 * null entity yields null. The listener is optional and gets one call per chunk plus a final done
 * call.
 */
package com.sj.pay.sdk.app.common.download;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class StringDownloader {

	public Object readToString(HttpEntity entity, ProgressListener listener,
			String charSet) throws Exception {
		if (entity == null) {
			return null;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] bytes = new byte[1024];
		int n = -1;
		long downloadedLength = 0;
		// Negative when the length is unknown; it is only passed on to the listener and never
		// limits reading.
		long totalLength = entity.getContentLength();
		InputStream is = entity.getContent();
		try {
			while ((n = is.read(bytes)) != -1) {
				os.write(bytes, 0, n);
				downloadedLength += n;
				if (listener != null) {
					listener.onProgress(totalLength, downloadedLength, false);
				}
			}
		} finally {
			os.close();
			is.close();
		}

		// Reached only when reading finished without an exception, because an exception skips this
		// done call.
		if (listener != null) {
			listener.onProgress(totalLength, downloadedLength, true);
		}

		byte[] res = os.toByteArray();

		return new String(res, charSet);
	}

}
