package com.sj.pay.sdk.app.common.view.swipe;

/**
 * Builds the menu items of a swiped row.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
