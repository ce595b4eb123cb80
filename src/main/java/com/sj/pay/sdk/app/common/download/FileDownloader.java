/*
 * Streams an HTTP response body into a file. It either overwrites the file or appends to the bytes
 * already there, so a partial download can resume. After each chunk the listener gets progress
 * counted from the file's starting length, then one more call with done set. The cancelled flag is
 * checked before the stream is opened, before reading and on every loop pass. A blank path gives
 * null; otherwise the File is returned.
 */
package com.sj.pay.sdk.app.common.download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class FileDownloader {
	private boolean cancelled = false;

	public Object downloadToFile(HttpEntity entity, ProgressListener listener,
			String filePath, boolean append) throws Exception {
		// A null, empty or whitespace-only path returns null before anything touches the disk.
		if (TextUtils.isEmpty(filePath)) {
			return null;
		} else {
			if (filePath.trim().length() == 0) {
				return null;
			}
		}

		File file = new File(filePath);
		if (!file.exists()) {
			file.createNewFile();
		}
		if (cancelled) {
			return file;
		}

		FileOutputStream fileOS = null;
		InputStream is = null;
		long downloadedLength = 0;
		// In append mode the size already on disk is the starting count, so 400 bytes on disk
		// start the count at 400; otherwise the file is truncated and the count starts at 0.
		if (append) {
			downloadedLength = file.length();
			fileOS = new FileOutputStream(filePath, true);
		} else {
			fileOS = new FileOutputStream(filePath);
		}
		try {
			if (cancelled) {
				return file;
			}

			is = entity.getContent();
			// The total includes bytes already on disk, e.g. 400 existing plus 600 remaining gives
			// 1000. It stays negative when the length is unknown, and the body is read to its end.
			long totalLength = entity.getContentLength() < 0 ? entity.getContentLength()
					: entity.getContentLength() + downloadedLength;

			if ((totalLength >= 0 && downloadedLength >= totalLength) || cancelled) {
				// Nothing left to read, or the download was cancelled
				return file;
			}

			int count = 0;
			byte data[] = new byte[1024];
			// Stops on cancel, once a known total is reached, or when read returns 0 or -1; with
			// an unknown (negative) total, only the end of the stream stops it.
			while (!cancelled && (totalLength < 0 || downloadedLength < totalLength)
					&& ((count = is.read(data, 0, data.length)) > 0)) {
				fileOS.write(data, 0, count);
				downloadedLength += count;
				listener.onProgress(totalLength, downloadedLength, false);
			}
			// Sent even when the loop ran zero times, so on this path the listener gets a final
			// done call.
			listener.onProgress(totalLength, downloadedLength, true);

			// A stop partway through becomes an IOException, so the caller can tell a partial file
			// from a finished one; the finally block still closes the streams.
			if (cancelled && (totalLength < 0 || downloadedLength < totalLength)) {
				throw new IOException("user stop download thread");
			}

			return file;
		} finally {
			fileOS.close();
			// is stays null when cancellation was seen before getContent.
			if (is != null) {
				is.close();
			}
		}
	}

}
