/*
 * Builds GradientDrawable backgrounds from dp sizes, and pressed/normal state lists for drawables
 * and colours. Both background builders first make a filled, stroked rectangle through
 * createStroked. They then add either one radius or per-corner radii, each converted with
 * DimensionUtils.dp2px. The selectors put the pressed entry first because a state list uses the
 * first entry whose states match.
 */
package com.sj.pay.sdk.app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds and state lists built in code for the dialogs.
 */
public class DrawableUtil {

	/**
	 * A rectangle with all corners rounded by radiusDp, filled and stroked.
	 */
	public static GradientDrawable createRoundedBackground(Context ctx, int radiusDp,
			float strokeDp, int fillColor, int strokeColor) {
		GradientDrawable drawable = createStroked(ctx, strokeDp, fillColor, strokeColor);
		drawable.setCornerRadius(DimensionUtils.dp2px(ctx, radiusDp));
		return drawable;
	}

	/**
	 * Per-corner radii in dp, in GradientDrawable's order: top-left, top-right, bottom-right,
	 * bottom-left, two values each.
	 */
	public static GradientDrawable createCornerRadiiBackground(Context ctx, float[] radiiDp,
			float strokeDp, int fillColor, int strokeColor) {
		GradientDrawable drawable = createStroked(ctx, strokeDp, fillColor, strokeColor);
		// The converted array keeps radiiDp's length, and each entry is rounded by dp2px; for
		// example, 4.3dp at density 2 gives 8.6 + 0.5, which becomes 9 pixels.
		float[] radii = new float[radiiDp.length];
		for (int i = 0; i < radii.length; i++) {
			radii[i] = DimensionUtils.dp2px(ctx, radiiDp[i]);
		}
		drawable.setCornerRadii(radii);
		return drawable;
	}

	private static GradientDrawable createStroked(Context ctx, float strokeDp, int fillColor,
			int strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		// The stroke width is rounded to whole pixels: at density 1, 0.5dp becomes 1 pixel and
		// 0.2dp becomes 0.
		drawable.setStroke(DimensionUtils.dp2px(ctx, strokeDp), strokeColor);
		return drawable;
	}

	public static StateListDrawable createStateSelector(Drawable pressed, Drawable normal) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// The empty state set matches every state, so it goes after the pressed entry; placed
		// first, it would hide the pressed drawable.
		selector.addState(new int[] {}, normal);
		return selector;
	}

	public static ColorStateList createColorStateList(Context ctx, int pressedColor,
			int normalColor) {
		// This follows the same order rule as createStateSelector, with pressed first and the
		// empty set as the fallback; ctx is not used.
		return new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed }, new int[] {} },
				new int[] { pressedColor, normalColor });
	}
}
