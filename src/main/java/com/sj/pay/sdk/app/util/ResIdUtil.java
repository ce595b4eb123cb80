/*
 * Each typed getter passes a resource type name to getId. getId then calls Resources.getIdentifier
 * with the context's package name.
 */
package com.sj.pay.sdk.app.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the context's own package; 0 when there is none.
 */
public class ResIdUtil {

	public static int getId(Context ctx, String name, String type) {
		// A misspelt name, or a name under the wrong type, returns 0 rather than throwing. Callers
		// must check for 0 before handing the id to Resources.
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static int getLayoutId(Context ctx, String name) {
		return getId(ctx, name, "layout");
	}

	public static int getViewId(Context ctx, String name) {
		return getId(ctx, name, "id");
	}

	public static int getStyleId(Context ctx, String name) {
		return getId(ctx, name, "style");
	}

	public static int getColorId(Context ctx, String name) {
		return getId(ctx, name, "color");
	}

	public static int getDrawableId(Context ctx, String name) {
		return getId(ctx, name, "drawable");
	}

	public static int getDimenId(Context ctx, String name) {
		return getId(ctx, name, "dimen");
	}
}
