/*
 * Builds Universal Image Loader display options that show the launcher drawable while loading, for
 * empty URIs and on failure, and cache images in memory and on disk as stretched RGB_565 bitmaps.
 */
package com.sj.pay.sdk.app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * The display options of the pay screens' way icons.
 */
public class DisplayOptionsFactory {
	private static DisplayOptionsFactory instance;

	/**
	 * Synchronized so that concurrent first calls share one lazily created instance.
	 */
	public static synchronized DisplayOptionsFactory getInstance() {
		if (instance == null) {
			instance = new DisplayOptionsFactory();
		}
		return instance;
	}

	public DisplayImageOptions buildOptions(Context ctx) {
		// Each call builds fresh options; RGB_565 drops alpha.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(
						ResIdUtil.getDrawableId(ctx, "ic_launcher"))
				.showImageForEmptyUri(
						ResIdUtil.getDrawableId(ctx, "ic_launcher"))
				.showImageOnFail(ResIdUtil.getDrawableId(ctx, "ic_launcher"))
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
