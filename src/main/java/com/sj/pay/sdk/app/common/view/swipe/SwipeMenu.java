/*
 * Keeps items in the order added. getWidth sums their pixel widths and gives 0 for an empty menu,
 * which SwipeMenuListView treats as nothing to reveal.
 */
package com.sj.pay.sdk.app.common.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu revealed behind a swiped row.
 */
public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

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
