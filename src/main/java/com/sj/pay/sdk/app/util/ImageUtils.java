package com.sj.pay.sdk.app.util;

import android.graphics.Bitmap;

public class ImageUtils {

	/**
	 * Scales the bitmap so that its width is the given size in pixels, keeping its shape. A null
	 * bitmap stays null.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
		if (bitmap == null) {
			return null;
		}
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * A box blur of the given radius over each colour channel and alpha. A null bitmap stays null.
	 */
	public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = new int[w * h];
		int[] out = new int[w * h];
		bitmap.getPixels(src, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = Math.max(0, y - radius); dy <= Math.min(h - 1, y + radius); dy++) {
					for (int dx = Math.max(0, x - radius); dx <= Math.min(w - 1, x + radius); dx++) {
						int p = src[dy * w + dx];
						a += p >>> 24;
						r += (p >> 16) & 0xff;
						g += (p >> 8) & 0xff;
						b += p & 0xff;
						n++;
					}
				}
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}
}
