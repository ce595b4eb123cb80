package com.sj.pay.sdk.app.common.view.swipe;

/**
 * Decides which rows may be swiped.
 */
public interface SwipeSwitch {
	boolean canSwipe(int position);
}
