/*
 * Looks up pay-screen layouts, views, styles, strings, drawables and colours by name through
 * ResIdUtil, using the context given at construction. The id getters pass 0 through for an unknown
 * name. getDrawable, getColor and getString hand the id straight to Resources, which throws for 0.
 */
package com.sj.pay.sdk.app.util.plugin.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.sj.pay.sdk.app.util.ResIdUtil;

/**
 * The pay screens' resources by name. The ids are the host's own, so they also work through an
 * activity's getResources().
 */
public class PluginResources {
	private final Context context;

	public PluginResources(Context context) {
		this.context = context;
	}

	public View inflateLayout(PluginContext ctx, String name) {
		// Inflates with the passed context rather than the stored one, and with no parent, so the
		// root's layout_ attributes from the XML are ignored.
		return LayoutInflater.from(ctx).inflate(ResIdUtil.getLayoutId(ctx, name), null);
	}

	public View findView(View root, String name) {
		// The id comes from the stored context's package; root must be a view built from these
		// same resources.
		return root.findViewById(ResIdUtil.getViewId(context, name));
	}

	public int getStyleId(String name) {
		return ResIdUtil.getStyleId(context, name);
	}

	public int getStringId(String name) {
		return ResIdUtil.getId(context, name, "string");
	}

	public int getDrawableId(String name) {
		return ResIdUtil.getDrawableId(context, name);
	}

	public Drawable getDrawable(String name) {
		return context.getResources().getDrawable(getDrawableId(name));
	}

	public int getColor(String name) {
		return context.getResources().getColor(ResIdUtil.getColorId(context, name));
	}

	public String getString(String name) {
		return context.getResources().getString(getStringId(name));
	}
}
