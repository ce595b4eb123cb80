package com.sj.pay.sdk.app.common.view.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu revealed behind a swiped row.
 */
public class SwipeMenu {
	final Context context;
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	int getWidth() {
		int width = 0;
		for (SwipeMenuItem item : items) {
			width += item.width;
		}
		return width;
	}
}
