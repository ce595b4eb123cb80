package com.sj.pay.sdk.app.util.plugin.core;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Frees the memory the pay screens leave behind. PluginHolder stays, so a later payment still
 * finds its resources.
 */
public class PluginCleaner {

	public static void release() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
