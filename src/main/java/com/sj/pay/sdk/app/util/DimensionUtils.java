/*
 * Turns dp into whole pixels using the display density of the context's resources.
 */
package com.sj.pay.sdk.app.util;

import android.content.Context;

public class DimensionUtils {

	/**
	 * dp to pixels, rounded.
	 */
	public static int dp2px(Context ctx, float dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
