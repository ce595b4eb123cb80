package com.sj.pay.sdk.app.common.view.swipe;

import android.content.Context;
import android.graphics.Color;

/**
 * One item of a swipe menu.
 */
public class SwipeMenuItem {
	final Context context;
	int background;
	int width;
	String title;
	int titleSize = 14;
	int titleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** @param colorResId a colour resource id */
	public void setBackground(int colorResId) {
		this.background = colorResId;
	}

	/** @param px width in pixels */
	public void setWidth(int px) {
		this.width = px;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** @param sp text size in sp */
	public void setTitleSize(int sp) {
		this.titleSize = sp;
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}
}
