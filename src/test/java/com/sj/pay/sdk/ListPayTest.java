package com.sj.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.pay.sdk.app.common.contants.PayVariety;
import com.sj.pay.sdk.app.ui.view.PayActivity;
import com.sj.pay.sdk.app.ui.view.PayListActivity;
import com.sj.pay.sdk.app.util.ResIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListPayTest extends PayTestBase {

	private PayListActivity openList(String paramStr) throws Exception {
		sdk.jfPayment(host, paramStr, PayVariety.BankGather, result);
		await(() -> org.robolectric.Shadows.shadowOf(host).peekNextStartedActivity() != null);
		Intent intent = nextStarted(host);
		assertEquals(PayListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
	}

	private <T extends View> T view(PayListActivity activity, String name) {
		return activity.findViewById(ResIdUtil.getViewId(activity, name));
	}

	@Test
	public void bankGatherShowsTheOrderAndPaysWithTheChosenWay() throws Exception {
		String paramStr = createOrder("L1", "12.5");
		PayListActivity list = openList(paramStr);
		assertEquals("测试商品", ((TextView) view(list, "pay_info_tv")).getText().toString());
		assertEquals("12.50元", ((TextView) view(list, "pay_price_tv")).getText().toString());
		assertEquals("余额钱包", ((TextView) view(list, "pay_bag_name_tv")).getText().toString());
		LinearLayout others = view(list, "pay_other_way_content_layout");
		assertEquals(3, others.getChildCount());
		// 银联快捷 has a limit of 10 and can't pay 12.50
		RelativeLayout unionRow = (RelativeLayout) others.getChildAt(2);
		assertFalse(unionRow.isEnabled());
		assertEquals(View.GONE, unionRow.getChildAt(2).getVisibility());
		assertEquals("超出单笔支付限额", ((TextView) ((LinearLayout) unionRow.getChildAt(1)).getChildAt(1)).getText().toString());

		others.getChildAt(1).performClick(); // 微信支付
		((Button) view(list, "pay_immi_pay_btn")).performClick();
		await(() -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null);
		Intent pay = nextStarted(list);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(paramStr, pay.getStringExtra("paySign"));
		assertEquals("2", pay.getStringExtra("payWay"));
	}
}
