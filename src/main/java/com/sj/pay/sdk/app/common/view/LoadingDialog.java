/*
 * Builds its layout in code: a padded vertical layout holding a progress spinner and, only for a
 * non-empty message, a dark grey text line beneath it. The one-argument constructor passes null,
 * which gives the spinner alone.
 */
package com.sj.pay.sdk.app.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sj.pay.sdk.app.util.DimensionUtils;

/**
 * A spinner with an optional message, built in code.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		this(context, null);
	}

	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside do not dismiss it; setCancelable is left as it is.
		setCanceledOnTouchOutside(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = DimensionUtils.dp2px(context, 20);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		if (!TextUtils.isEmpty(message)) {
			TextView text = new TextView(context);
			text.setText(message);
			text.setTextColor(Color.parseColor("#333333"));
			// Half the 20 dp padding separates the text from the spinner.
			text.setPadding(0, padding / 2, 0, 0);
			layout.addView(text);
		}
		setContentView(layout);
	}
}
