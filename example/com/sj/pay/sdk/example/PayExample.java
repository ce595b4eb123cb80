/*
 * Runs the whole payment flow end to end in a Robolectric test. A stub server is started and its
 * address is written into ApiUrls.baseUrl before the host is built. Each activity the SDK starts
 * is taken from the shadow of the activity that started it and then built in turn. started and
 * await pump the main looper until an asynchronous step has happened, because FormPoster delivers
 * replies through main-thread posts. The server is stopped in finally, so a failed step does not
 * leave it running.
 */
package com.sj.pay.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj.pay.sdk.app.common.contants.ApiUrls;
import com.sj.pay.sdk.app.ui.view.PayActivity;
import com.sj.pay.sdk.app.ui.view.PayListActivity;
import com.sj.pay.sdk.app.util.ResIdUtil;
import com.sj.pay.sdk.stubs.StubPayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the example under Robolectric (the Android host here) against the stand-in payment server:
 * starts the host, each activity the SDK asks Android to start, and presses a way, pay and back.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	@Test
	public void run() throws Exception {
		StubPayServer server = StubPayServer.start();
		try {
			// Set before the host is built, because building the host starts the SDK flow.
			ApiUrls.baseUrl = server.baseUrl();
			System.out.println("[run] stand-in payment server at " + server.baseUrl());
			final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
			// The pay list is built from the Intent the SDK handed to Android from the host,
			// rather than being launched directly.
			PayListActivity list = Robolectric.buildActivity(PayListActivity.class, started(host)).setup().get();
			System.out.println("[run] pay list: " + text(list, "pay_info_tv") + ", " + text(list, "pay_price_tv"));
			System.out.println("[run]   wallet way: " + text(list, "pay_bag_name_tv"));
			LinearLayout others = list.findViewById(ResIdUtil.getViewId(list, "pay_other_way_content_layout"));
			for (int i = 0; i < others.getChildCount(); i++) {
				ViewGroup row = (ViewGroup) others.getChildAt(i);
				// Relies on each other-way row holding, as its second child, a group whose first
				// child is the name label.
				TextView name = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
				System.out.println("[run]   other way: " + name.getText() + (row.isEnabled() ? "" : " (can't be used)"));
			}
			System.out.println("[run] press the way 支付宝, then pay");
			// Clicks the first other-way row and then the pay button; the pay activity appears
			// only once the SDK starts it.
			others.getChildAt(0).performClick();
			list.findViewById(ResIdUtil.getViewId(list, "pay_immi_pay_btn")).performClick();
			PayActivity pay = Robolectric.buildActivity(PayActivity.class, started(list)).setup().get();
			// The WebView is the first child of the first child of the content root.
			WebView web = (WebView) ((ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
			System.out.println("[run] pay page loads " + shadowOf(web).getLastLoadedUrl());
			System.out.println("[run] press back: the SDK asks the server whether the order was paid");
			pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Returns only once a PaymentCallback method has set finalResult, or fails after 15
			// seconds.
			await(() -> host.finalResult != null);
			System.out.println("[run] result that reached the host: " + host.finalResult);
		} finally {
			server.stop();
		}
	}

	private static Intent started(final Activity activity) throws Exception {
		// Waits first, because the SDK may start the next activity only after an asynchronous
		// reply.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the intent, unlike peek, so a later call sees the next
		// one.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		System.out.println("[run] the SDK starts " + intent.getComponent().getShortClassName());
		return intent;
	}

	private static String text(Activity activity, String name) {
		return ((TextView) activity.findViewById(ResIdUtil.getViewId(activity, name))).getText().toString();
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Deadline of 15000 ms on the wall clock; the condition is checked before each wait, so
		// one that is already true returns at once.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling the main looper runs posted callbacks such as FormPoster's replies, and the
			// short real sleep lets the executor's threads progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
	}
}
