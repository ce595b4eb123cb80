/*
 * Tracks one gesture at a time in onTouchEvent. A leftward drag that passes the touch slop, the
 * swipe switch and a non-empty menu from the creator becomes a swipe that translates the row. On
 * release the row either snaps open to the full menu width or snaps back to zero. At most one row
 * is open at a time; the next touch either lands on a menu item and is reported on release, or
 * closes the menu and swallows the rest of that gesture. dispatchDraw paints the menu into the gap
 * left by the translated row.
 */
package com.sj.pay.sdk.app.common.view.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped to the left to reveal a menu.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pixels a leftward drag must exceed before it can become a swipe.
	 */
	private int touchSlop;

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private SwipeSwitch swipeSwitch;

	private float downX;
	private float downY;
	/**
	 * Adapter position under the finger at ACTION_DOWN, or INVALID_POSITION when the down went to
	 * an open menu.
	 */
	private int downPosition = INVALID_POSITION;

	private boolean swiping;
	/**
	 * Valid only while swiping is true, together with swipeMenu; finishSwipe resets both.
	 */
	private int swipePosition = INVALID_POSITION;
	private SwipeMenu swipeMenu;

	/**
	 * Row left open and, in openMenu, its items; closeMenu resets both together.
	 */
	private int openPosition = INVALID_POSITION;
	private SwipeMenu openMenu;

	/**
	 * Index of the menu item the current gesture went down on, or -1.
	 */
	private int tapIndex = -1;
	/**
	 * True for the rest of a gesture whose down closed an open menu.
	 */
	private boolean ignoreGesture;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public void setSwipeSwitch(SwipeSwitch swipeSwitch) {
		this.swipeSwitch = swipeSwitch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = INVALID_POSITION;
			tapIndex = -1;
			ignoreGesture = false;
			swiping = false;
			// With a menu open, ListView never sees the gesture, so rows can be neither clicked
			// nor scrolled until the menu closes.
			if (openPosition != INVALID_POSITION) {
				tapIndex = menuIndexAt(downX, downY);
				if (tapIndex < 0) {
					closeMenu();
					ignoreGesture = true;
				}
				return true;
			}
			downPosition = pointToPosition((int) downX, (int) downY);
			return super.onTouchEvent(ev);
		}
		boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		if (tapIndex >= 0) {
			if (action == MotionEvent.ACTION_UP) {
				int index = tapIndex;
				tapIndex = -1;
				// A listener returning true keeps the menu open; no listener, or false, closes it.
				if (menuItemClickListener == null
						|| !menuItemClickListener.onMenuItemClick(openPosition, openMenu, index)) {
					closeMenu();
				}
			} else if (end) {
				// A cancel drops the tap without reporting it.
				tapIndex = -1;
			}
			return true;
		}
		if (ignoreGesture) {
			if (end) {
				ignoreGesture = false;
			}
			return true;
		}
		if (swiping) {
			if (action == MotionEvent.ACTION_MOVE) {
				translateSwipeRow(ev.getX() - downX);
			} else if (end) {
				finishSwipe();
			}
			return true;
		}
		// A move that does not start a swipe goes to ListView, which may scroll.
		if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// Needs a leftward move beyond the slop that is also larger than the vertical move. With a
		// slop of 16, dx = -30 and dy = 10 pass, while dx = -10, or dy = 40, fail.
		if (-dx <= touchSlop || -dx <= Math.abs(dy) || downPosition == INVALID_POSITION
				|| menuCreator == null || (swipeSwitch != null && !swipeSwitch.canSwipe(downPosition))
				|| rowView(downPosition) == null) {
			return false;
		}
		SwipeMenu menu = new SwipeMenu();
		// A fresh menu is built for each swipe, so the creator sees no items left from earlier
		// ones.
		menuCreator.create(menu);
		if (menu.getWidth() <= 0) {
			return false;
		}
		swiping = true;
		swipePosition = downPosition;
		swipeMenu = menu;
		// A cancelled copy makes ListView drop its pressed state and any pending click for the
		// row.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (getParent() != null) {
			// Stops scrolling parents from taking over once the gesture is a swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		translateSwipeRow(dx);
		return true;
	}

	private void translateSwipeRow(float dx) {
		View row = rowView(swipePosition);
		if (row != null) {
			// Clamped to [-menu width, 0]: with a 200 px menu, dx = -300 gives -200 and dx = 50
			// gives 0.
			row.setTranslationX(Math.max(-swipeMenu.getWidth(), Math.min(0f, dx)));
		}
		invalidate();
	}

	private void finishSwipe() {
		View row = rowView(swipePosition);
		int width = swipeMenu.getWidth();
		// Opens past half the width: with a 200 px menu, a translation of -120 snaps to -200 while
		// -80 springs back to 0.
		if (row != null && row.getTranslationX() < -width / 2f) {
			row.setTranslationX(-width);
			openPosition = swipePosition;
			openMenu = swipeMenu;
		} else if (row != null) {
			row.setTranslationX(0f);
		}
		swiping = false;
		swipePosition = INVALID_POSITION;
		swipeMenu = null;
		invalidate();
	}

	private void closeMenu() {
		View row = rowView(openPosition);
		if (row != null) {
			row.setTranslationX(0f);
		}
		openPosition = INVALID_POSITION;
		openMenu = null;
		invalidate();
	}

	private View rowView(int position) {
		if (position == INVALID_POSITION) {
			return null;
		}
		// Maps an adapter position to a visible child; an off-screen position gives null, and
		// callers then skip the row.
		return getChildAt(position - getFirstVisiblePosition());
	}

	private int menuIndexAt(float x, float y) {
		View row = rowView(openPosition);
		if (row == null || openMenu == null || y < row.getTop() || y >= row.getBottom()) {
			return -1;
		}
		// The revealed menu spans from the right edge plus the negative translation up to the
		// right edge.
		float left = row.getRight() + row.getTranslationX();
		if (x < left || x > row.getRight()) {
			return -1;
		}
		int size = openMenu.items.size();
		// Walks item widths from the left. With items of 100 and 80 px, right = 700 and left =
		// 520, x below 620 gives 0 and x from 620 up gives 1, including x = 700 through the final
		// return.
		for (int i = 0; i < size; i++) {
			left += openMenu.items.get(i).width;
			if (x < left) {
				return i;
			}
		}
		return size - 1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// A row in mid-swipe is drawn in preference to the open one.
		int position = swiping ? swipePosition : openPosition;
		SwipeMenu menu = swiping ? swipeMenu : openMenu;
		View row = rowView(position);
		if (row == null || menu == null) {
			return;
		}
		float left = row.getRight() + row.getTranslationX();
		float right = row.getRight();
		float top = row.getTop();
		float bottom = row.getBottom();
		// Nothing is drawn while the row sits at zero translation.
		if (left >= right) {
			return;
		}
		canvas.save();
		// Clipping keeps partly revealed items from spilling beyond the gap during a drag.
		canvas.clipRect(left, top, right, bottom);
		float x = left;
		for (SwipeMenuItem item : menu.items) {
			if (item.background != 0) {
				paint.setStyle(Paint.Style.FILL);
				// background is a colour resource id resolved at draw time; 0 means no fill.
				paint.setColor(item.context.getResources().getColor(item.background));
				canvas.drawRect(x, top, x + item.width, bottom, paint);
			}
			if (item.title != null) {
				paint.setColor(item.titleColor);
				paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.titleSize,
						getResources().getDisplayMetrics()));
				paint.setTextAlign(Paint.Align.CENTER);
				Paint.FontMetrics fm = paint.getFontMetrics();
				// Ascent is negative and descent positive, so subtracting half their sum puts the
				// middle of the glyphs on the row's middle.
				float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
				canvas.drawText(item.title, x + item.width / 2f, baseline, paint);
			}
			x += item.width;
		}
		canvas.restore();
	}
}
