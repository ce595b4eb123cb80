/*
 * Receives download byte counts: the total (negative when unknown), the bytes read so far, and
 * whether reading has finished.
 */
package com.sj.pay.sdk.app.common.download;

public interface ProgressListener {
	void onProgress(long total, long current, boolean done);
}
