/*
 * List adapter that shows BankWayItem payment ways. BaseListAdapter inflates the row layout and
 * keeps one BankItemHolder per row view. Each bindView call refills the discount, name, check
 * mark, icon and content text for the row's position. Layout and view ids are looked up by
 * resource name through ResIdUtil. The check mark follows selectedIndex, which the caller sets,
 * and touching a row notifies the optional BankItemClickListener.
 */
package com.sj.pay.sdk.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sj.pay.sdk.app.adapter.base.BaseListAdapter;
import com.sj.pay.sdk.app.adapter.base.ViewHolder;
import com.sj.pay.sdk.app.entity.bean.BankWayItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sj.pay.sdk.app.util.DisplayOptionsFactory;
import com.sj.pay.sdk.app.util.ResIdUtil;

/**
 * 支付方式选择列表适配器
 */
public class BankSelectorAdapter extends BaseListAdapter<BankWayItem> {

	/**
	 * -1 means no explicit selection. In that case row 0 shows the check mark.
	 */
	private int selectedIndex = -1;
	/**
	 * Called on each touch of a row. Rows skip the call while this is null.
	 */
	private BankItemClickListener itemClickListener;

	public BankSelectorAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public int getLayoutRes() {
		// Resolved by name at runtime rather than through a generated R constant.
		return ResIdUtil.getLayoutId(context, "pay_item_bank_selector");
	}

	@Override
	public ViewHolder<BankWayItem> createViewHolder(int position, View v) {
		return new BankItemHolder(v);
	}

	/**
	 * Builds a fresh options object on every call, and bindView calls it once per row that has an
	 * icon URL.
	 */
	public DisplayImageOptions buildDisplayOptions(Context ctx) {
		return DisplayOptionsFactory.getInstance().buildOptions(ctx);
	}

	/**
	 * Only stores the index. Rows already on screen change only when they are bound again, for
	 * example after notifyDataSetChanged.
	 */
	public void setSelectedIndex(int i) {
		selectedIndex = i;
	}

	/**
	 * Created once per inflated row and reused through the view tag, so bindView must reset every
	 * field it touches.
	 */
	public class BankItemHolder extends ViewHolder<BankWayItem> {
		private BankItemViews itemViews;

		public BankItemHolder(View v) {
			itemViews = new BankItemViews(v);
		}

		@Override
		public void bindView(View view, final int position, BankWayItem bank) {

			// 优惠金额
			if (bank.favorableAmount > 0) {
				// Only a positive discount is shown; for example 2.5 shows as "2.5". A zero or
				// negative discount clears the text so a recycled row does not keep the last
				// value.
				itemViews.tvDiscount.setText(String.valueOf(bank.favorableAmount));
			} else {
				itemViews.tvDiscount.setText("");
			}

			itemViews.tvBankName.setText(bank.name);

			// Example: with selectedIndex 3, only row 3 shows the mark. With -1, only row 0 shows
			// it.
			if (selectedIndex >= 0) {
				if (position == selectedIndex) {
					itemViews.ivChecked.setVisibility(View.VISIBLE);
				} else {
					itemViews.ivChecked.setVisibility(View.INVISIBLE);
				}
			} else {

				if (position == 0) {
					itemViews.ivChecked.setVisibility(View.VISIBLE);
				} else {
					itemViews.ivChecked.setVisibility(View.INVISIBLE);
				}

			}

			// 图标
			if (!TextUtils.isEmpty(bank.iconUrl)) {
				// With a URL the icon loads through Universal Image Loader. Without one, the
				// ic_launcher drawable is shown.
				ImageLoader.getInstance().displayImage(bank.iconUrl,
						itemViews.ivIcon, buildDisplayOptions(context));
			} else {
				itemViews.ivIcon.setImageResource(ResIdUtil
						.getDrawableId(context, "ic_launcher"));
			}

			if (!TextUtils.isEmpty(bank.name)) {
				itemViews.tvContent.setText(bank.name);
			} else {
				itemViews.tvContent.setText("");
			}

			// 触摸条目时通知监听器
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v);
					}
					// Returning false leaves the touch unconsumed, so normal click and scroll
					// handling goes on. The listener sees every touch event of a gesture, not one
					// event per tap.
					return false;
				}
			});
		}

	}

	public class BankItemViews {
		ImageView ivIcon;
		TextView tvBankName;
		TextView tvContent;
		TextView tvDiscount;
		ImageView ivChecked;
		TextView tvState;

		/**
		 * Looks up each child view once per row, by resource name.
		 */
		public BankItemViews(View parent) {
			initViews(parent);
		}

		private void initViews(View v) {
			ivIcon = (ImageView) v.findViewById(ResIdUtil.getViewId(context,
					"pay_item_bank_icon_iv"));
			tvBankName = (TextView) v.findViewById(ResIdUtil.getViewId(context,
					"pay_item_bank_name_tv"));
			tvContent = (TextView) v.findViewById(ResIdUtil.getViewId(context,
					"pay_item_content_tv"));
			tvDiscount = (TextView) v.findViewById(ResIdUtil.getViewId(context,
					"pay_item_discount_tv"));
			ivChecked = (ImageView) v
					.findViewById(ResIdUtil.getViewId(context,
							"pay_item_checked_flag_iv"));
			tvState = (TextView) v.findViewById(ResIdUtil.getViewId(context,
					"pay_item_state_tv"));
		}
	}

	public interface BankItemClickListener {
		void onItemClick(View view);
	}
}
