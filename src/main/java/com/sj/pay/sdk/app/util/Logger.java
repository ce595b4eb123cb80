/*
 * Wraps android.util.Log behind one volatile switch, so a value set on one thread is seen by
 * logging on any other. debug, error and releaseDebug map to Log.d, Log.e and Log.i and all share
 * that switch.
 */
package com.sj.pay.sdk.app.util;

import android.util.Log;

/**
 * The SDK's one logger. Nothing reaches android.util.Log unless JFPaySdk.isDebugLog(true) is set.
 */
public class Logger {
	private static volatile boolean releaseLogEnabled = false;

	public static void setReleaseLogEnabled(boolean enabled) {
		releaseLogEnabled = enabled;
	}

	public static void debug(String tag, String msg) {
		if (releaseLogEnabled) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (releaseLogEnabled) {
			Log.e(tag, msg);
		}
	}

	public static void releaseDebug(String tag, String msg) {
		if (releaseLogEnabled) {
			Log.i(tag, msg);
		}
	}
}
