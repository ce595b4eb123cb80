package com.sj.pay.sdk.app.util.plugin.core;

/**
 * The pay screens' resources, set up by SdkLoader.init.
 */
public class PluginHolder {
	public static PluginResources pluginResources;
	public static PluginContext pluginContext;
}
