/*
 * Gives the app name and an "sjpay" folder under external storage, with its path fixed when the
 * class first loads.
 */
package com.sj.pay.sdk.app.common.contants;

import android.os.Environment;

import java.io.File;

public class StorageConstants {
	public static String appName = "SJPAY";
	public static final String storageDir = Environment
			.getExternalStorageDirectory().getPath() + File.separator + "sjpay";


}
