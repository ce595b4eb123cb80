package com.sj.pay.sdk.app.util.plugin.core;

/**
 * The pay screens' resources, set up by SdkLoader.init2.
 */
public class PluginHolder {
	public static PluginResources pluginResources;
	public static PluginContext pluginContext;
}
