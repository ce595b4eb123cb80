/*
 * Shows a centered confirmation card asking whether a submitted payment went through, with an
 * unpaid button and a paid button that report to a PayStatusListener. The whole view tree is built
 * in code in onCreate. The window is then sized and dimmed, and the dialog is made non-cancelable.
 * Back presses, back key events and outside touches never close it, and clicks only notify the
 * listener, so the dialog stays up until code outside it dismisses it.
 */
package com.sj.pay.sdk.app.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.pay.sdk.app.util.DimensionUtils;
import com.sj.pay.sdk.app.util.DrawableUtil;

/**
 * 
 * @desc 描述 确认支付情况dialog
 */
@SuppressLint("NewApi")
public class PayStatusDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private View contentView;
	private Button unpaidButton;
	private Button paidButton;
	private TextView messageView;
	private PayStatusListener listener;

	public PayStatusDialog(Context context) {
		super(context, android.R.style.Theme_Light_Panel);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = buildContentView();
		setContentView(contentView);
		// bindClickListeners relies on the buttons created in buildContentView, so it has to run
		// after that call.
		initWindow();
		bindClickListeners();
	}

	/**
	 * 初始化window参数
	 */
	private void initWindow() {
		setWindow();
		// Together with onBackPressed and onKeyDown below, these settings make the dialog ignore
		// outside taps and back, so the answer has to come from one of the two buttons or from the
		// caller dismissing the dialog.
		this.setCanceledOnTouchOutside(false);// 点击外面不消失
		this.setCancelable(false);
	}

	/**
	 * 设置window参数
	 */
	private void setWindow() {
		Window window = getWindow();
		window.getDecorView().setPadding(DimensionUtils.dp2px(context, 30),
				0, DimensionUtils.dp2px(context, 30), 0);
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setDimAmount(0.5f); // dimAmount在0.0f和1.0f之间
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 这种方式 进入时 软键盘不弹出
	}

	/**
	 * 构造显示内容
	 */
	@SuppressLint("NewApi")
	private View buildContentView() {
		// content
		FrameLayout root = new FrameLayout(context);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		RelativeLayout content = new RelativeLayout(context);
		content.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dp2px(context, 160)));
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setBackgroundDrawable(DrawableUtil.createRoundedBackground(
				context, 3, 1f, Color.parseColor("#ffffff"),
				Color.parseColor("#dedede")));

		LinearLayout buttonsLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams buttonsLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dp2px(context, 45));
		buttonsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);

		buttonsLayout.setLayoutParams(buttonsLayoutParams);
		// Fixed ids let the RelativeLayout rules refer to these views. Each id is set before its
		// getId() is read for an ABOVE rule; otherwise the rule would receive View.NO_ID.
		buttonsLayout.setId(1001);
		unpaidButton = new Button(context);
		paidButton = new Button(context);

		// The four drawables share a shape and a #dedede border and differ only in fill. The left
		// and right radii arrays differ only in which pair of the eight values is 10, so each
		// button rounds a different corner.
		Drawable drawableLeftNormal = DrawableUtil
				.createCornerRadiiBackground(context, new float[] { 0, 0, 0, 0,
						0, 0, 10, 10 }, 1f,
						Color.parseColor("#ffffff"), Color.parseColor("#dedede"));
		Drawable drawableLeftPressed = DrawableUtil
				.createCornerRadiiBackground(context, new float[] { 0, 0, 0, 0,
						0, 0, 10, 10 }, 1f,
						Color.parseColor("#d9d9d9"), Color.parseColor("#dedede"));

		Drawable drawableRightNormal = DrawableUtil
				.createCornerRadiiBackground(context, new float[] { 0, 0, 0, 0,
						10, 10, 0, 0 }, 1f,
						Color.parseColor("#ffffff"), Color.parseColor("#dedede"));
		Drawable drawableRightPressed = DrawableUtil
				.createCornerRadiiBackground(context, new float[] { 0, 0, 0, 0,
						10, 10, 0, 0 }, 1f,
						Color.parseColor("#0078bf"), Color.parseColor("#dedede"));

		StateListDrawable leftSelector = DrawableUtil.createStateSelector(
				drawableLeftPressed, drawableLeftNormal);
		StateListDrawable rightSelector = DrawableUtil.createStateSelector(
				drawableRightPressed, drawableRightNormal);

		DrawableUtil.createColorStateList(context,
				Color.parseColor("#ffffff"), Color.parseColor("#0078bf"));

		LinearLayout.LayoutParams buttonItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Both buttons share these params with weight 1, so they split the row width evenly, apart
		// from the thin divider between them.
		buttonItemParams.weight = 1;
		buttonItemParams.gravity = Gravity.CENTER;
		unpaidButton.setLayoutParams(buttonItemParams);
		unpaidButton.setBackgroundDrawable(leftSelector);
		unpaidButton.setTextColor(Color.parseColor("#999999"));
		unpaidButton.setText("未支付");
		unpaidButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		paidButton.setLayoutParams(buttonItemParams);
		paidButton.setBackgroundDrawable(rightSelector);
		// The paid label uses a color state list built from white and #0078bf, while the unpaid
		// label keeps a fixed #999999.
		paidButton.setTextColor(DrawableUtil.createColorStateList(context,
				Color.parseColor("#ffffff"), Color.parseColor("#0078bf")));
		paidButton.setText("已支付");
		paidButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// dividing line
		View buttonVerticalDevidingLine = new View(context);
		LinearLayout.LayoutParams buttonVerticalDevidingLineParams = new LinearLayout.LayoutParams(
				DimensionUtils.dp2px(context, 0.5f),
				DimensionUtils.dp2px(context, 45));
		buttonVerticalDevidingLineParams.setMargins(0, 3, -6, 3);
		buttonVerticalDevidingLine.setLayoutParams(buttonVerticalDevidingLineParams);
		buttonVerticalDevidingLine.setBackgroundColor(Color.parseColor("#ffffff"));
		buttonsLayout.addView(unpaidButton);
		buttonsLayout.addView(buttonVerticalDevidingLine);
		buttonsLayout.addView(paidButton);

		View devidingLine = new View(context);
		RelativeLayout.LayoutParams devidingLineParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, DimensionUtils.dp2px(context, 0));
		// Stacking order is the buttons at the bottom, the divider above them, and the message
		// layout above the divider, with the text centered inside it.
		devidingLineParams.addRule(RelativeLayout.ABOVE, buttonsLayout.getId());
		devidingLine.setId(1002);
		devidingLine.setBackgroundColor(Color.parseColor("#dedede"));
		devidingLine.setLayoutParams(devidingLineParams);

		RelativeLayout messageLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		messageLayoutParams.addRule(RelativeLayout.ABOVE, devidingLine.getId());
		messageLayout.setLayoutParams(messageLayoutParams);

		messageView = new TextView(context);
		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messageParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		messageView.setLayoutParams(messageParams);
		messageView.setText("您提交了一笔支付订单");
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		messageView.setTextColor(Color.parseColor("#666666"));
		messageLayout.addView(messageView);
		// RelativeLayout resolves the ABOVE rules by id at layout time, so the order of these
		// addView calls does not affect placement.
		root.addView(content);
		content.addView(buttonsLayout);
		content.addView(devidingLine);
		content.addView(messageLayout);
		return root;
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		unpaidButton.setOnClickListener(this);
		paidButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Returning without calling super keeps the back press from cancelling the dialog.
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming KEYCODE_BACK here stops the key from reaching the default handling; other
			// keys fall through to the superclass.
			return true;// 拦截系统返回事件
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置点击事件的监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setOnPayStatusListener(PayStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Clicks are matched by view identity against the two buttons. The dialog is not dismissed
		// here, and with no listener set a click does nothing.
		if (view == unpaidButton) {
			if (listener != null) {
				listener.onUnpaidClick(view);
			}
		} else if (view == paidButton) {
			if (listener != null) {
				listener.onPaidClick(view);
			}
		}
	}

	/**
	 * 确认支付情况对话框里的事件监听器
	 */
	public interface PayStatusListener {
		/**
		 * 当未支付被点中时触发
		 * 
		 * @param view
		 *            视图
		 */
		public void onUnpaidClick(View view);

		/**
		 * 当已支付被点击时触发
		 * 
		 * @param view
		 *            视图
		 */
		public void onPaidClick(View view);

	}
}
