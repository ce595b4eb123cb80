package com.sj.pay.sdk.app.util;

import android.content.Context;

import com.sj.pay.sdk.app.common.contants.AppConfiguration;
import com.sj.pay.sdk.app.common.contants.StorageConstants;
import com.sj.pay.sdk.app.util.plugin.core.PluginContext;
import com.sj.pay.sdk.app.util.plugin.core.PluginHolder;
import com.sj.pay.sdk.app.util.plugin.core.PluginResources;

/**
 * Sets the SDK up: device id, the shared image loader and the pay screens' resources.
 */
public class SdkLoader {
	private static SdkLoader instance;
	private boolean resourceLoaded = false;

	public static synchronized SdkLoader getInstance() {
		if (instance == null) {
			instance = new SdkLoader();
		}
		return instance;
	}

	/**
	 * False for a null context or a failed set-up.
	 */
	public boolean init(Context ctx) {
		if (ctx == null) {
			return false;
		}
		try {
			AppConfiguration.getInstance().init(ctx);
			PluginHolder.pluginContext = new PluginContext(ctx.getApplicationContext());
			PluginHolder.pluginResources = new PluginResources(PluginHolder.pluginContext);
			resourceLoaded = ResIdUtil.getLayoutId(ctx, "pay_dialog") != 0;
			return true;
		} catch (Exception e) {
			Logger.error(StorageConstants.appName, "init failed: " + e);
			return false;
		}
	}

	public boolean getResourceLoaded() {
		return resourceLoaded;
	}
}
