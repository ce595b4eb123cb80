/*
 * Robolectric tests of the bank-gather list screen. jfPayment with BankGather launches
 * PayListActivity, which shows the order, a wallet row and other pay ways with their limits.
 * PayListActivity then starts PayActivity with the chosen way. The tests also cover the wallet
 * picker, cancelling by back or the title arrow, an order the server does not know and which
 * activity owns the loading dialog. The last test covers SwipeMenuListView's per-row switch and
 * menu click.
 */
package com.sj.pay.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.pay.sdk.app.common.contants.PayVariety;
import com.sj.pay.sdk.app.common.view.swipe.SwipeMenuItem;
import com.sj.pay.sdk.app.common.view.swipe.SwipeMenuListView;
import com.sj.pay.sdk.app.ui.view.PayActivity;
import com.sj.pay.sdk.app.ui.view.PayListActivity;
import com.sj.pay.sdk.app.util.ResIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListPayTest extends PayTestBase {

	private PayListActivity openList(String paramStr) throws Exception {
		sdk.jfPayment(host, paramStr, PayVariety.BankGather, result);
		// PayListActivity is launched asynchronously, so the test waits for the launch before
		// taking the intent.
		await(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent intent = nextStarted(host);
		assertEquals(PayListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
	}

	/**
	 * The generic return gives each call site the view type it expects without a cast; a wrong
	 * type fails with ClassCastException there.
	 */
	private <T extends View> T view(PayListActivity activity, String name) {
		return activity.findViewById(ResIdUtil.getViewId(activity, name));
	}

	@Test
	public void bankGatherShowsTheOrderAndPaysWithTheChosenWay() throws Exception {
		String paramStr = createOrder("L1", "12.5");
		PayListActivity list = openList(paramStr);
		assertEquals("测试商品", ((TextView) view(list, "pay_info_tv")).getText().toString());
		// The amount "12.5" is shown with two decimals and 元.
		assertEquals("12.50元", ((TextView) view(list, "pay_price_tv")).getText().toString());
		assertEquals("余额钱包", ((TextView) view(list, "pay_bag_name_tv")).getText().toString());
		LinearLayout others = view(list, "pay_other_way_content_layout");
		// Three other ways are listed. The third is disabled, its child at index 2 is hidden and
		// its note reads 超出单笔支付限额.
		assertEquals(3, others.getChildCount());
		// 银联快捷 has a limit of 10 and can't pay 12.50
		RelativeLayout unionRow = (RelativeLayout) others.getChildAt(2);
		assertFalse(unionRow.isEnabled());
		assertEquals(View.GONE, unionRow.getChildAt(2).getVisibility());
		assertEquals("超出单笔支付限额", ((TextView) ((LinearLayout) unionRow.getChildAt(1)).getChildAt(1)).getText().toString());

		// Choosing the second row and paying launches PayActivity with the order string as paySign
		// and payWay "2".
		others.getChildAt(1).performClick(); // 微信支付
		((Button) view(list, "pay_immi_pay_btn")).performClick();
		await(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent pay = nextStarted(list);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(paramStr, pay.getStringExtra("paySign"));
		assertEquals("2", pay.getStringExtra("payWay"));
	}

	@Test
	public void theWalletPickerChangesTheWayThatPays() throws Exception {
		String paramStr = createOrder("L2", "12.5");
		PayListActivity list = openList(paramStr);
		// The wallet row opens a dialog listing two wallets. Clicking position 1 closes the dialog
		// and shows 零钱钱包 on the wallet row.
		view(list, "pay_bank_selector_layout").performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		ListView ways = picker.findViewById(ResIdUtil.getViewId(list, "pay_bank_selector_list_view"));
		assertEquals(2, ways.getAdapter().getCount());
		ways.performItemClick(null, 1, 1); // 零钱钱包, a WeiXin way
		assertFalse(picker.isShowing());
		assertEquals("零钱钱包", ((TextView) view(list, "pay_bag_name_tv")).getText().toString());
		// Clicking the wallet row before paying makes the launch carry payWay "2", the picked
		// wallet's way.
		view(list, "pay_bag_content_layout").performClick();
		((Button) view(list, "pay_immi_pay_btn")).performClick();
		await(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals("2", nextStarted(list).getStringExtra("payWay"));
	}

	@Test
	public void otherWaysPayWhenNoWalletCanPayTheAmount() throws Exception {
		PayListActivity list = openList(createOrder("L5", "6000")); // over both wallets' limits
		Button pay = view(list, "pay_immi_pay_btn");
		// Even when 6000 exceeds both wallets' limits, the pay button stays enabled and still
		// launches PayActivity.
		assertTrue(pay.isEnabled());
		pay.performClick();
		await(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals(PayActivity.class.getName(), nextStarted(list).getComponent().getClassName());
	}

	@Test
	public void theLoadingDialogOfANewListIsItsOwn() throws Exception {
		PayListActivity first = openList(createOrder("L6", "1"));
		((Button) view(first, "pay_immi_pay_btn")).performClick();
		// Cancelling the first list's loading dialog must not stop its launch. The second list's
		// pay click must then show a dialog of its own.
		ShadowDialog.getLatestDialog().cancel(); // the user backs out of the loading dialog
		await(() -> shadowOf(first).peekNextStartedActivity() != null);
		nextStarted(first);
		first.finish();
		PayListActivity second = openList(createOrder("L7", "1"));
		((Button) view(second, "pay_immi_pay_btn")).performClick();
		// The dialog's context wraps the activity, so the base context is compared with the second
		// list, not the finished first one.
		assertEquals(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		await(() -> shadowOf(second).peekNextStartedActivity() != null);
	}

	@Test
	public void backAndTheTitleArrowReportACancel() throws Exception {
		PayListActivity list = openList(createOrder("L3", "1"));
		list.onBackPressed();
		assertFail(10014, "订单未支付成功");
		assertTrue(list.isFinishing());
		// Clearing result.fail makes the next assertFail check the title arrow's own answer rather
		// than the earlier back press.
		result.fail = null;
		list = openList(createOrder("L4", "1"));
		view(list, "pay_title_back_iv").performClick();
		assertFail(10014, "订单未支付成功");
	}

	@Test
	public void anOrderTheServerDoesNotKnowFailsWithItsCodeAndMessage() throws Exception {
		// The server answers an unknown order with 4004 and 订单不存在. Both reach onFail unchanged,
		// and no screen is launched.
		sdk.jfPayment(host, "appKey=demoKey&bussOrderNum=none", PayVariety.BankGather, result);
		assertFail(4004, "订单不存在");
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void aRowSwipesOpenItsMenuOnlyWhereTheSwitchAllows() {
		SwipeMenuListView listView = new SwipeMenuListView(host);
		listView.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		listView.setMenuCreator(menu -> {
			SwipeMenuItem item = new SwipeMenuItem(host);
			item.setWidth(100);
			item.setTitle("删除");
			menu.addMenuItem(item);
		});
		// The switch refuses swipes on row 0 only. So row 0 stays put, while row 1 opens by the
		// menu item's width of 100 pixels.
		listView.setSwipeSwitch(position -> position != 0);
		final int[] clicked = { -1, -1 };
		listView.setOnMenuItemClickListener((position, menu, index) -> {
			clicked[0] = position;
			clicked[1] = index;
			return false;
		});
		// Measuring and laying out at 400 by 600 creates the rows and gives them positions for the
		// touches.
		listView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		listView.layout(0, 0, 400, 600);
		View row0 = listView.getChildAt(0);
		View row1 = listView.getChildAt(1);
		swipe(listView, row0);
		assertEquals(0f, row0.getTranslationX(), 0);
		swipe(listView, row1);
		assertEquals(-100f, row1.getTranslationX(), 0);
		float y = (row1.getTop() + row1.getBottom()) / 2f;
		// A tap at x 390 lands inside the opened menu's strip from 300 to 400. It reports row 1,
		// item 0 and closes the row back to 0.
		touch(listView, MotionEvent.ACTION_DOWN, 390, y);
		touch(listView, MotionEvent.ACTION_UP, 390, y);
		assertArrayEquals(new int[] { 1, 0 }, clicked);
		assertEquals(0f, row1.getTranslationX(), 0);
	}

	/**
	 * Drags from x 300 to 100 in two moves, 200 pixels left along the row's middle.
	 */
	private static void swipe(ListView listView, View row) {
		float y = (row.getTop() + row.getBottom()) / 2f;
		touch(listView, MotionEvent.ACTION_DOWN, 300, y);
		touch(listView, MotionEvent.ACTION_MOVE, 200, y);
		touch(listView, MotionEvent.ACTION_MOVE, 100, y);
		touch(listView, MotionEvent.ACTION_UP, 100, y);
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0. The event is recycled after dispatch
		// because obtain takes it from a pool.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
