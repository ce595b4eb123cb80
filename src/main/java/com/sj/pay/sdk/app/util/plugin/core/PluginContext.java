package com.sj.pay.sdk.app.util.plugin.core;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context the pay screens' layouts are inflated with: the host application, whose package
 * holds the SDK's resources.
 */
public class PluginContext extends ContextWrapper {

	public PluginContext(Context base) {
		super(base);
	}
}
