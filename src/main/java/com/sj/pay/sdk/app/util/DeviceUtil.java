package com.sj.pay.sdk.app.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

	/**
	 * The device's ANDROID_ID, or null when the system has none.
	 */
	public static String getDeviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
