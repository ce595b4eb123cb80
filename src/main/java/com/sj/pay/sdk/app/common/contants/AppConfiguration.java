/*
 * Holds SDK-wide settings: fixed version strings, a package limit flag that is read when the
 * payment address is chosen, a pay-result dialog switch, and a lazily created single instance.
 * init fills that instance with the device id and sets up the shared image loader. getDeviceId
 * returns null until init has run.
 */
package com.sj.pay.sdk.app.common.contants;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sj.pay.sdk.app.util.DeviceUtil;

public class AppConfiguration {

	public static String USER_AGENT = "";
	public static final String RES_PACKAGE_NAME = "com.sj.pay.resource";
	public static String RES_APK_NAME = "SJPayResource.apk";
	private static AppConfiguration config;

	private String deviceId;
	private boolean isOnlyAlipay = false;
	private static String SJ_SDK_VERSION = "sdk_version_code_v1.3.8";
	private static String SDK_VERSION_CODE = "138";
	private static boolean limitPackage = true;

	public static boolean isLimitPackage() {
		return limitPackage;
	}

	/**
	 * Starts as true and changes only through the protected setter, which PayResultDialogSwitch
	 * wraps for outside callers.
	 */
	private static boolean isShowPayResultDialog = true;

	protected static void setPayResultDialog(boolean show) {
		AppConfiguration.isShowPayResultDialog = show;
	}

	protected static boolean canPayResultDialog() {
		return AppConfiguration.isShowPayResultDialog;
	}

	private AppConfiguration() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static AppConfiguration getInstance() {
		if (config == null) {
			config = new AppConfiguration();
		}
		return config;
	}

	/**
	 * Stores the device id first, then configures the global ImageLoader.
	 */
	public void init(Context ctx) {
		deviceId = DeviceUtil.getDeviceId(ctx);
		initImageLoaderConfiguration(ctx);
	}

	public boolean onlyAlipay() {
		return isOnlyAlipay;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public static String getSDKVersion() {
		return SJ_SDK_VERSION;
	}

	public static String getSDKVersionCode() {
		return SDK_VERSION_CODE;
	}

	/**
	 * Sets up the shared ImageLoader with a weak-reference memory cache, one cached size per
	 * image, newest tasks first (LIFO), a thread priority of 3 and debug logging.
	 */
	public void initImageLoaderConfiguration(Context ctx) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
}
