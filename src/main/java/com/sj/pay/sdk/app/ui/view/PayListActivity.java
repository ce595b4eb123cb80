/*
 * Shows the payment methods for one order in a plugin-themed dialog and starts payment with the
 * method the user checked. onCreate runs a fixed order of steps. First it loads the plugin
 * resources, needed for setTheme and inflating. Next it creates payResult, which readIntent fills
 * on failure. Then it reads the ResponseData, binds views, fills content (creating bagDialog) and
 * attaches listeners, which need that dialog. Selection state is shared through checkImages: each
 * check ImageView is tagged with its BankWayItem, and selectedIndex points into that list. Success
 * or failure reported by PaymentDispatcher closes the page, and back or cancel dispatches a cancel
 * result.
 */
package com.sj.pay.sdk.app.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sj.pay.sdk.app.common.contants.StorageConstants;
import com.sj.pay.sdk.app.util.DimensionUtils;
import com.sj.pay.sdk.app.util.DisplayOptionsFactory;
import com.sj.pay.sdk.app.util.ImageUtils;
import com.sj.pay.sdk.app.util.Logger;
import com.sj.pay.sdk.app.util.NetworkUtil;
import com.sj.pay.sdk.app.util.plugin.core.PluginContext;
import com.sj.pay.sdk.app.util.plugin.core.PluginHolder;
import com.sj.pay.sdk.app.util.plugin.core.PluginResources;
import com.sj.pay.sdk.app.entity.OrderInfo;
import com.sj.pay.sdk.app.entity.PayResult;
import com.sj.pay.sdk.app.entity.bean.BankWayItem;
import com.sj.pay.sdk.app.entity.bean.ResponseData;
import com.sj.pay.sdk.app.listener.PaymentListener;
import com.sj.pay.sdk.app.payment.PaymentDispatcher;
import com.sj.pay.sdk.app.payment.PaymentManager;
import com.sj.pay.sdk.app.ui.view.dialog.BankSelectDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 定义支付方式列表页面
 */
public class PayListActivity extends Activity {

	/**
	 * 请求参数
	 */
	private OrderInfo payRequest;

	/**
	 * 支付方式列表
	 */
	private List<BankWayItem> bagList;

	/**
	 * 其他方式支付
	 */
	private List<BankWayItem> otherWayList;

	/**
	 * 订单号
	 */
	private String orderNo;

	/**
	 * 根布局
	 */
	private View rootView;

	/**
	 * 布局资源类
	 */
	private PluginResources resourceHelper;

	/**
	 * 布局资源上下文
	 */
	private PluginContext resourceContext;

	/**
	 * 主布局文件
	 */
	private View mainLayout;

	/**
	 * These widgets are looked up by resource name in bindViews and stay null until then, so
	 * initContent and bindListeners must run after it.
	 */
	private TextView infoText;
	private TextView priceText;
	private TextView favorableText;
	private View maxFavorableLayout;
	private TextView maxFavorableText;
	private View bagLayout;
	private View bankSelectorLayout;
	private View bagContentLayout;
	private TextView bagNameText;
	private TextView messageText;
	private ImageView iconImage;
	private ImageView bagCheckImage;
	private LinearLayout otherWayLayout;
	private Button payButton;
	private View disabledPayButton;
	private View titleLayout;

	/**
	 * 支付结果
	 */
	private PayResult payResult;

	/**
	 * 校验框列表
	 */
	private List<ImageView> checkImages;

	/**
	 * 当前选择的支付银行索引
	 */
	private int selectedIndex = -1;

	/**
	 * 订单支付信息
	 */
	private String payInfo;

	/**
	 * 内部支付方式弹出框
	 */
	private BankSelectDialog bagDialog;

	/**
	 * 订单总金额
	 */
	private String orderAmount;

	/**
	 * 当前选择的支付方式
	 */
	private BankWayItem selectedItem;

	/**
	 * 最大优惠金额
	 */
	private String maxFavorableAmount;

	/**
	 * Formats the order total with two decimals, e.g. orderAmount "12.5" shows as "12.50元".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化资源类
		initResources();
		// Needs resourceHelper from initResources, and must come before setContentView so the
		// inflated layout uses this theme.
		setTheme(resourceHelper.getStyleId("pay_custom_dialog_theme"));
		// 获取布局文件
		rootView = resourceHelper.inflateLayout(resourceContext, "pay_dialog");
		setContentView(rootView);

		// 初始化数据
		initData();

		// 接收意图请求数据
		readIntent(getIntent());
		// isFinishing is true once readIntent has called finish, so view binding, content and
		// listeners are skipped for a failed intent.
		if (isFinishing()) {
			return;
		}

		// 绑定视图控件
		bindViews();

		// 初始化内容
		initContent();

		// 绑定监听对象
		bindListeners();
	}

	// 初始化数据
	private void initData() {
		// Created before readIntent because both readIntent and initContent write failure codes
		// into this object before dispatching it.
		payResult = new PayResult();
		payRequest = new OrderInfo();
		// Registered so a success or failure reported through the dispatcher closes this page.
		PaymentDispatcher.getInstance().addListener(paymentListener);
	}

	// 读取意图请求数据
	private void readIntent(Intent intent) {
		// Without bankInfo a failure result is dispatched and the activity finishes; onCreate
		// stops after this.
		Serializable object = intent.getSerializableExtra("bankInfo");
		Logger.debug("paytrace", "148:>>>" + object);
		if (object == null) {
			payResult.payState = 10002;
			payResult.errorCode = 10003;
			payResult.errorMessage = "系统繁忙，请稍后再试";
			finish();
			// finish is requested before the result goes out, so listeners receive it while this
			// activity is already finishing.
			PaymentDispatcher.getInstance().dispatchResult(payResult);
		} else {
			// The extra is cast to ResponseData; any other Serializable type would throw
			// ClassCastException here. Each copied field may still be null and is checked later
			// where used.
			bagList = ((ResponseData) object).order.bagList;
			otherWayList = ((ResponseData) object).order.otherWayList;
			orderNo = ((ResponseData) object).order.orderNo;
			orderAmount = ((ResponseData) object).order.orderAmount;
			payInfo = ((ResponseData) object).order.payInfo;
			maxFavorableAmount = ((ResponseData) object).order.maxFavorableAmount;
		}

	}

	/**
	 * Only success and failure react, both by closing the page; start and cancel callbacks do
	 * nothing.
	 */
	private PaymentListener paymentListener = new PaymentListener() {

		@Override
		public void onPayStart(String appKey, String orderNo,
				String payWay) {
		}

		@Override
		public void onPaySuccess(PayResult payResult) {
			finish();
		}

		@Override
		public void onPayFail(PayResult payResult) {
			finish();
		}

		@Override
		public void onCancel() {
		}
	};

	// 初始化标题
	private void initTitle() {
		TextView tv = (TextView) resourceHelper.findView(titleLayout,
				"pay_title_tv");
		ImageView iv = (ImageView) resourceHelper.findView(titleLayout,
				"pay_title_back_iv");
		tv.setText(resourceHelper.getStringId("pay_title"));
		iv.setImageResource(resourceHelper
				.getDrawableId("pay_header_title_back_black_btn"));
		// The title back icon behaves like the back key: it closes the page and dispatches a
		// cancel result.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				notifyCancel();
			}
		});
	}

	// 初始化资源类
	private void initResources() {
		// Both values come from static holders and are used at once by setTheme and inflateLayout,
		// so they must be set before this activity is created.
		resourceHelper = PluginHolder.pluginResources;
		resourceContext = PluginHolder.pluginContext;
	}

	// 绑定所有视图控件（Resouce）
	private void bindViews() {
		// Each name must exist in the inflated "pay_dialog" layout; the casts below assume the
		// widget types declared in that layout.
		mainLayout = resourceHelper.findView(rootView, "pay_main_ll");
		infoText = (TextView) resourceHelper.findView(rootView, "pay_info_tv");
		priceText = (TextView) resourceHelper
				.findView(rootView, "pay_price_tv");
		favorableText = (TextView) resourceHelper.findView(rootView,
				"pay_favorable_tv");
		maxFavorableLayout = resourceHelper.findView(rootView,
				"pay_max_favorable_amount_layout");
		maxFavorableText = (TextView) resourceHelper.findView(rootView,
				"pay_max_favorable_amount_tv");
		bagLayout = resourceHelper.findView(rootView, "pay_bag_layout");
		bankSelectorLayout = resourceHelper.findView(rootView, "pay_bank_selector_layout");
		bagContentLayout = resourceHelper.findView(rootView,
				"pay_bag_content_layout");
		bagNameText = (TextView) resourceHelper.findView(rootView,
				"pay_bag_name_tv");
		messageText = (TextView) resourceHelper.findView(rootView,
				"pay_message_tv");
		bagCheckImage = (ImageView) resourceHelper.findView(rootView,
				"pay_bag_check_iv");
		iconImage = (ImageView) resourceHelper.findView(rootView, "pay_icon");
		titleLayout = resourceHelper.findView(rootView, "pay_title_layout");
		payButton = (Button) resourceHelper
				.findView(rootView, "pay_immi_pay_btn");
		disabledPayButton = resourceHelper.findView(rootView,
				"pay_immi_pay_disabled_btn");
		otherWayLayout = (LinearLayout) resourceHelper.findView(rootView,
				"pay_other_way_content_layout");
	}

	// 初始化内容
	private void initContent() {
		// checkImages order defines selectedIndex: the bag check image is index 0 when bagList is
		// non-empty, followed by one check image per other way. With an empty bagList the other
		// ways start at 0.
		if (checkImages == null) {
			checkImages = new ArrayList<ImageView>();
		}
		if (bagDialog == null) {
			bagDialog = new BankSelectDialog(PayListActivity.this);
		}
		// initBagItems runs before initOtherWays so the bag check image is added first, and it
		// needs bagDialog created just above for setBanks.
		initTitle();
		initBagItems();
		initOtherWays();
		infoText.setText(payInfo);
		try {
			// An empty or null amount is turned into a NumberFormatException so it takes the same
			// failure path as an unparsable one; the isEmpty check also keeps null away from
			// parseDouble.
			if (TextUtils.isEmpty(orderAmount)) {
				throw new NumberFormatException("订单金额不能为空");
			}
			priceText.setText(priceFormat
					.format(Double.parseDouble(orderAmount)) + "元");
		} catch (NumberFormatException e) {
			Logger.releaseDebug(StorageConstants.appName, "订单金额格式错误>>"
					+ orderAmount);
			payResult.payState = 10002;
			payResult.errorCode = 10003;
			payResult.errorMessage = "订单信息异常";
			// The page closes with the same codes readIntent uses, but bindListeners still runs
			// after this returns.
			finish();
			PaymentDispatcher.getInstance().dispatchResult(payResult);
		}
	}

	// 绑定监听
	private void bindListeners() {
		bagContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the bag row checks the bag check image, moving selectedIndex to its
				// position in checkImages.
				checkItem(bagCheckImage);
			}
		});
		bankSelectorLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bagDialog.show();
			}
		});
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network is checked before selection, so with no network the user never sees the
				// choose-method message.
				if (!NetworkUtil.isNetworkAvailable(PayListActivity.this)) {
					Toast.makeText(PayListActivity.this, "网络异常，请检查网络情况",
							1 * 1000).show();
				} else {
					if (selectedIndex < 0) {
						Toast.makeText(PayListActivity.this, "请选择支付方式",
								1 * 1000).show();
					} else {
						// The paid item is read from the tag of the selected check image, not from
						// selectedItem or payRequest.
						ImageView iv = checkImages.get(selectedIndex);
						BankWayItem item = (BankWayItem) iv.getTag();
						PaymentManager.getInstance().startPay(PayListActivity.this,
								orderNo, String.valueOf(item.id));
					}
				}
			}
		});
			// When no method is available, the click listener is removed as well as the button
			// being disabled.
			if (!updatePayButton()) {
				payButton.setOnClickListener(null);
			}
		bagDialog
				.setOnBankSelectListener(new BankSelectDialog.BankSelectListener() {

					@Override
					public void onBankSelected(int position, BankWayItem bank) {
						if (bagDialog.isShowing()) {
							bagDialog.dismiss();
						}
						selectedItem = bank;
						// showSelectedItem re-tags and checks the bag check image, so the method
						// picked in the dialog becomes the one the pay button sends.
						showSelectedItem(selectedItem);
					}
				});
	}

	// 更新支付按钮，标识是否可支付（控件展现相关）
	private boolean updatePayButton() {
		// canPay becomes true as soon as any item in either list is available; otherWayList is
		// only scanned when bagList has none.
		boolean canPay = false;
		if (bagList != null && bagList.size() > 0) {
			for (int i = 0; i < bagList.size(); i++) {
				BankWayItem bi = bagList.get(i);
				if (bi.available) {
					canPay = true;
					break;
				}
			}
		}
		if (!canPay && otherWayList != null && otherWayList.size() > 0) {
			for (int i = 0; i < otherWayList.size(); i++) {
				BankWayItem bi = otherWayList.get(i);
				if (bi.available) {
					canPay = true;
					break;
				}
			}
		}
		// Three outcomes. If any method is available, the enabled button shows and the disabled
		// one hides. If items exist but none is available, both show and payButton is disabled. If
		// both lists are empty or null, payButton is hidden and disabledPayButton's visibility is
		// left unchanged. Example: bagList with one unavailable item and an empty otherWayList
		// takes the middle case.
		if (!canPay) {
			if ((bagList != null && bagList.size() != 0)
					|| (otherWayList != null && otherWayList.size() != 0)) {
				payButton.setVisibility(View.VISIBLE);
				disabledPayButton.setVisibility(View.VISIBLE);
				payButton.setEnabled(false);
			} else {
				payButton.setVisibility(View.GONE);
				payButton.setEnabled(false);

			}
		} else {
			payButton.setVisibility(View.VISIBLE);
			disabledPayButton.setVisibility(View.GONE);
			payButton.setEnabled(true);
		}
		return canPay;
	}

	// 填充支付请求列表
	private void fillPayRequest(BankWayItem item) {
		// Called only for the first bag item from initBagItems. Numeric fields are stored as
		// strings, e.g. id 7 becomes "7".
		selectedItem = item;
		payRequest.payWayId = String.valueOf(item.id);
		payRequest.wayName = item.name;
		payRequest.favorableAmount = String.valueOf(item.favorableAmount);
		payRequest.orderAmount = orderAmount;
		payRequest.orderId = orderNo;
		payRequest.amount = String.valueOf(item.amount);
		payRequest.timestamp = item.timestamp;
	}

	@Override
	public void onBackPressed() {
		// Activity's default back handling finishes the page; the cancel result is dispatched
		// afterwards.
		super.onBackPressed();
		notifyCancel();
	}

	/**
	 * 告知支付取消
	 */
	private void notifyCancel() {
		Logger.debug("paytrace", "PayListActivity:取消支付>>>");
		// A fresh PayResult is used, so the activity's payResult field keeps whatever failure
		// codes it already holds.
		PayResult payResult = new PayResult();
		payResult.payState = 10002;
		payResult.errorCode = 10014;
		payResult.errorMessage = "订单未支付成功";
		PaymentDispatcher.getInstance().dispatchResult(payResult);
	}

	/**
	 * 显示选择的支付方式
	 */
	private void showSelectedItem(BankWayItem item) {
		this.selectedItem = item;
		bagNameText.setText(item.name);
		messageText.setText(item.name);
		// The discount text is shown only for a positive favorableAmount and cleared otherwise, so
		// a previous item's value does not linger.
		if (item.favorableAmount > 0) {
			favorableText.setText(String.valueOf(item.favorableAmount));
		} else {
			favorableText.setText("");
		}
		// The max-discount row is hidden when the value is empty or not above zero. For "5" the
		// row shows with "5" inserted into the pay_max_favorable_amount_text format string.
		if (TextUtils.isEmpty(maxFavorableAmount)
				|| Double.parseDouble(maxFavorableAmount) <= 0) {
			maxFavorableLayout.setVisibility(View.GONE);
		} else {
			maxFavorableLayout.setVisibility(View.VISIBLE);
			maxFavorableText.setText(getResources().getString(
					resourceHelper.getStringId("pay_max_favorable_amount_text"),
					maxFavorableAmount));
		}
		// The pay button pays with the bag check image's tag, so it follows the shown wallet.
		bagCheckImage.setTag(item);
		// Checking the bag image sets selectedIndex to its index; it only matches if the image was
		// added to checkImages first, as initBagItems does.
		checkItem(bagCheckImage);
		// The amount is shown as is, without priceFormat.
		payButton.setText("确认支付 " + item.amount + "元");
		if (bagDialog != null && bagDialog.isShowing()) {
			bagDialog.dismiss();
		}
	}

	/**
	 * 初始化内部支付方式
	 */
	private void initBagItems() {
		// With no bag items the bag section is hidden and the bag check image never joins
		// checkImages, so other ways take indexes from 0.
		if (bagList == null || bagList.size() == 0) {
			bagLayout.setVisibility(View.GONE);
			return;
		}
		bagCheckImage.setTag(bagList.get(0));
		// Added before showSelectedItem so its checkItem call finds this image and selects it.
		checkImages.add(bagCheckImage);
		showSelectedItem(bagList.get(0));
		fillPayRequest(bagList.get(0));
		bagDialog.setBanks(bagList);
	}

	/**
	 * 初始化其他方式支付
	 */
	private void initOtherWays() {
		// Each row is built with isLast true only for the final item, which gets a full-width
		// divider.
		if (otherWayList == null || otherWayList.size() == 0) {
			return;
		}
		for (int i = 0; otherWayList != null && i < otherWayList.size(); i++) {
			if (i != otherWayList.size() - 1) {
				View v = createPayItemView(otherWayList.get(i), false);
				otherWayLayout.addView(v);
			} else {
				View v = createPayItemView(otherWayList.get(i), true);
				otherWayLayout.addView(v);
			}
			// After every add this inspects only the first row and checks its check image if that
			// method is available. So an available first other way ends up selected, replacing the
			// bag selection made earlier.
			if (otherWayLayout.getChildCount() > 0) {
				RelativeLayout rl = (RelativeLayout) otherWayLayout
						.getChildAt(0);
				for (int j = 0; j < rl.getChildCount(); j++) {
					if (rl.getChildAt(j) instanceof ImageView
							&& rl.getChildAt(j).getTag() instanceof BankWayItem
							&& ((BankWayItem) rl.getChildAt(j).getTag()).available) {
						checkItem((ImageView) rl.getChildAt(j));
					}
				}
			}
		}
	}

	/**
	 * Builds one row in a RelativeLayout. The icon (id 1) is on the left, the check image (id 2)
	 * on the right, the name/subtitle column between them, and a divider at the bottom. The ids
	 * repeat per row because the layout rules resolve inside each row. Each check image is
	 * appended to checkImages in creation order.
	 */
	private View createPayItemView(final BankWayItem item, boolean isLast) {
		RelativeLayout rl = new RelativeLayout(PayListActivity.this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DimensionUtils.dp2px(PayListActivity.this, 62));
		rl.setBackgroundDrawable(resourceHelper
				.getDrawable("pay_item_color_white_selector"));
		rl.setLayoutParams(lp);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking a row checks whichever child ImageView is tagged with a BankWayItem;
				// only the check image gets that tag in this method.
				if (v instanceof RelativeLayout) {
					RelativeLayout rl = (RelativeLayout) v;
					for (int j = 0; j < rl.getChildCount(); j++) {
						if (rl.getChildAt(j) instanceof ImageView
								&& rl.getChildAt(j).getTag() instanceof BankWayItem) {
							ImageView iv = (ImageView) rl.getChildAt(j);
							checkItem(iv);
						}
					}
					return;
				}
			}
		});
		ImageView iv = new ImageView(PayListActivity.this);
		RelativeLayout.LayoutParams lpiv = new RelativeLayout.LayoutParams(
				DimensionUtils.dp2px(PayListActivity.this, 25),
				DimensionUtils.dp2px(PayListActivity.this, 25));
		lpiv.leftMargin = DimensionUtils.dp2px(PayListActivity.this, 12);
		lpiv.rightMargin = DimensionUtils.dp2px(PayListActivity.this, 14);
		lpiv.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		iv.setLayoutParams(lpiv);
		iv.setId(1);
		// The icon loads asynchronously; only completion does work, and only for unavailable
		// items.
		ImageLoader.getInstance().displayImage(item.iconUrl, iv,
				DisplayOptionsFactory.getInstance().buildOptions(PayListActivity.this), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 不可用的支付方式图标做缩放和模糊处理
						if (!item.available) {
							loadedImage = ImageUtils.scaleBitmap(loadedImage, 40);
							loadedImage = ImageUtils.blurBitmap(loadedImage, 5);
							((ImageView) view).setImageBitmap(loadedImage);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		ImageView checkImage = new ImageView(PayListActivity.this);
		RelativeLayout.LayoutParams lpka = new RelativeLayout.LayoutParams(
				DimensionUtils.dp2px(PayListActivity.this, 20),
				DimensionUtils.dp2px(PayListActivity.this, 20));
		lpka.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lpka.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpka.rightMargin = DimensionUtils.dp2px(PayListActivity.this, 12);
		checkImage.setLayoutParams(lpka);
		checkImage.setId(2);
		checkImage.setImageDrawable(resourceHelper.getDrawable("pay_uncheck"));
		checkImage.setTag(item);
		checkImage.setVisibility(View.VISIBLE);
		// Added even for unavailable items, so checkImages indexes stay aligned with row order.
		checkImages.add(checkImage);
		LinearLayout ll = new LinearLayout(PayListActivity.this);
		ll.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams llLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		llLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
		llLayoutParams.addRule(RelativeLayout.LEFT_OF, 2);                              
		ll.setLayoutParams(llLayoutParams);
		TextView tv1 = new TextView(PayListActivity.this);
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tv1.setText(item.name);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv1.setTextColor(resourceHelper.getColor("pay_black_3"));
		if (!item.available) {
			tv1.setTextColor(resourceHelper.getColor("pay_black_9b"));
		}
		tv1.setMaxLines(1);
		tv1.setEllipsize(TextUtils.TruncateAt.END);
		tv1.setLayoutParams(lpl);
		TextView tv2 = new TextView(PayListActivity.this);
		LinearLayout.LayoutParams lpsl = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpsl.topMargin = DimensionUtils.dp2px(PayListActivity.this, 9);
		tv2.setText(item.subtitle);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv2.setTextColor(resourceHelper.getColor("pay_black_9"));
		tv2.setMaxLines(1);
		tv2.setEllipsize(TextUtils.TruncateAt.END);
		tv2.setLayoutParams(lpsl);
		// The subtitle text is set but the line stays hidden; it becomes visible only in the
		// over-limit case below, which replaces the text.
		tv2.setVisibility(View.GONE);
		ll.addView(tv1);
		ll.addView(tv2);
		View lineView = new View(PayListActivity.this);
		lineView.setBackgroundColor(resourceHelper.getColor("pay_line_color"));
		RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dp2px(
						PayListActivity.this, 0.5f));
		// Non-last rows get an inset divider with 12dp margins on both sides; the last row's
		// divider spans the full width.
		if (!isLast) {
			vlp.leftMargin = DimensionUtils.dp2px(PayListActivity.this, 12);
			vlp.rightMargin = DimensionUtils.dp2px(PayListActivity.this, 12);
		}
		vlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lineView.setLayoutParams(vlp);
		if (!item.available) {
			// Unavailable rows lose their click listener and hide their check image, so the user
			// cannot select them.
			rl.setOnClickListener(null);
			rl.setEnabled(false);
			checkImage.setVisibility(View.GONE);
			tv1.setTextColor(resourceHelper.getColor("pay_black_9b"));
			// An item whose amount exceeds its limit, e.g. amount 600 with limit 500, shows the
			// per-order-limit message in red.
			if (item.amount > item.limit) {
				tv2.setText(resourceHelper
						.getString("pay_per_order_out_error_message"));
				tv2.setVisibility(View.VISIBLE);
				tv2.setTextColor(resourceHelper.getColor("pay_red_ec5330"));
			}
		}
		rl.addView(iv);
		rl.addView(ll);
		rl.addView(checkImage);
		rl.addView(lineView);
		return rl;
	}

	/**
	 * 勾选按钮
	 */
	private void checkItem(ImageView iv) {
		for (int i = 0; checkImages != null && i < checkImages.size(); i++) {
			// Matches by reference. The matching image is checked and others are unchecked; if iv
			// is not in the list, every image is unchecked and selectedIndex keeps its old value.
			if (iv == checkImages.get(i)) {
				selectedIndex = i;
				checkImages.get(i).setImageDrawable(
						resourceHelper.getDrawable("pay_checked"));
			} else {
				checkImages.get(i).setImageDrawable(
						resourceHelper.getDrawable("pay_uncheck"));
			}
		}
	}
}
