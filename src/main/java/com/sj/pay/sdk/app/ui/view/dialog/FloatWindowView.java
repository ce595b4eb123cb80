/*
 * Builds a full-screen white view with a centered icon and prepares WindowManager.LayoutParams for
 * it, exposed publicly as layoutParams for whoever adds this view to a window. The constructor
 * creates the content first, then reads the status bar height, then fills in the window
 * parameters.
 */
package com.sj.pay.sdk.app.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sj.pay.sdk.app.util.ResIdUtil;

import java.lang.reflect.Field;

/**
 * 
 * @desc 描述 悬浮窗口
 */
public class FloatWindowView extends LinearLayout {
	private ImageView iconView;
	private WindowManager windowManager;
	private Context context;
	private static int statusBarHeight;
	private View rootView;
	public WindowManager.LayoutParams layoutParams;

	public FloatWindowView(Context context) {
		super(context);
		this.context = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		rootView = createContentView();
		// findViewById on a view also checks the view itself, so this returns rootView, whose id
		// is set to 100001 in createContentView.
		View contentView = rootView.findViewById(100001);

		statusBarHeight = getStatusBarHeight();
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		addView(contentView);
	}

	private View createContentView() {
		LinearLayout rootView = new LinearLayout(context);
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		rootView.setId(100001);
		rootView.setBackgroundColor(Color.parseColor("#ffffff"));
		iconView = new ImageView(context);
		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,

		LayoutParams.WRAP_CONTENT);
		imageParams.gravity = Gravity.CENTER;
		iconView.setLayoutParams(imageParams);
		iconView.setImageDrawable(context.getResources().getDrawable(
				ResIdUtil.getDrawableId(context, "qq_icon")));
		rootView.addView(iconView);
		return rootView;
	}

	/**
	 * @return 状态栏高度
	 */
	private int getStatusBarHeight() {

		try {

			// Reads the internal status_bar_height dimension id by reflection and resolves it to
			// pixels; any failure, such as the class or field not being found, is printed and
			// yields 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");

			Object o = c.newInstance();

			Field field = c.getField("status_bar_height");

			int x = (Integer) field.get(o);

			return context.getResources().getDimensionPixelSize(x);

		} catch (Exception e) {

			e.printStackTrace();

		}
		return 0;
	}

}
