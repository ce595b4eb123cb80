/*
 * Shows a bottom-anchored, full-width dialog that lists bank entries, marks the tapped entry as
 * selected in the adapter and reports it through BankSelectListener. Data can arrive through
 * setBanks either before or after the dialog is created. onCreate sets up the window and views,
 * then initData pushes whatever list is stored, then wires the listeners. The list held here is
 * the caller's own list object, so a menu deletion removes the entry from that list too.
 */
package com.sj.pay.sdk.app.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.sj.pay.sdk.app.adapter.BankSelectorAdapter;
import com.sj.pay.sdk.app.common.view.swipe.SwipeMenu;
import com.sj.pay.sdk.app.common.view.swipe.SwipeMenuCreator;
import com.sj.pay.sdk.app.common.view.swipe.SwipeMenuItem;
import com.sj.pay.sdk.app.common.view.swipe.SwipeMenuListView;
import com.sj.pay.sdk.app.common.view.swipe.SwipeSwitch;
import com.sj.pay.sdk.app.util.DimensionUtils;
import com.sj.pay.sdk.app.util.ResIdUtil;
import com.sj.pay.sdk.app.entity.bean.BankWayItem;

import java.util.List;

/**
 * 底部弹出式选择银行的dialog
 *
 * @desc 描述
 */
public class BankSelectDialog extends Dialog {
	private Context context;
	private View backLayout;
	private SwipeMenuListView bankListView;
	private BankSelectorAdapter adapter;
	private BankSelectListener listener;
	private List<BankWayItem> banks;

	public BankSelectDialog(Context context) {
		super(context, ResIdUtil.getStyleId(context,
				"pay_custom_buttom_dialog_theme"));
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because its findViewById calls look up views
		// inside it; initData then relies on bankListView already being non-null.
		setContentView(ResIdUtil.getLayoutId(context, "pay_buttom_dialog"));
		initViews();
		initData();
		setListener();

	}

	/**
	 * 设置Dialog弹出效果
	 */
	private void setWindowParam() {
		Window dialogWindow = this.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
		// 设置动画效果
		int animId = ResIdUtil.getStyleId(context, "AnimBottom");
		dialogWindow.setWindowAnimations(animId);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		// 设置Dialog弹出效果
		setWindowParam();
		backLayout = findViewById(ResIdUtil.getViewId(context,"pay_back_layout"));
		bankListView = (SwipeMenuListView)findViewById(ResIdUtil.getViewId(context,"pay_bank_selector_list_view"));
		setupView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		refreshAdapter();
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's selection is updated before the callback and the list is redrawn
				// after it, so the highlight changes even when no listener is set.
				adapter.setSelectedIndex(position);
				if (listener != null) {
					listener.onBankSelected(position, banks.get(position));
				}
				adapter.notifyDataSetChanged();
			}
		});

		bankListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
										   int index) {
				// position 的index 是当前点击的item clicked
				if (banks != null) {
					if (banks.size() > position) {
						// Removal goes through remove(Object), which matches by equality, so with
						// duplicate entries the first equal one is removed rather than necessarily
						// the row at position; the size check skips positions beyond the list.
						banks.remove(banks.get(position));
						refreshAdapter();
					}
				}
				return false;
			}
		});

		bankListView.setSwipeSwitch(new SwipeSwitch() {
			@Override
			public boolean canSwipe(int i) {
				return false;
			}

		});

	}

	/**
	 * 设置点击银行的监听器
	 *
	 */
	public void setOnBankSelectListener(BankSelectListener listener) {
		this.listener = listener;
	}

	private void refreshAdapter() {
		// The adapter is created once and reused, and setAdapter runs only while the list view has
		// none, so later refreshes just hand the current list to setItems; that list is null if
		// setBanks was never called.
		if (adapter == null) {
			adapter = new BankSelectorAdapter(context);
		}
		if(bankListView.getAdapter() == null){
			bankListView.setAdapter(adapter);
		}
		adapter.setItems(banks);
	}

	/** ==========================================侧滑菜单============================================= **/
	private void setupView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				// The menu holds a single delete item 44dp wide, and its click is handled by the
				// menu item listener set in setListener.
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				deleteItem.setBackground(ResIdUtil.getColorId(context,
						"pay_red_ec5330"));
				// set item width
				deleteItem
						.setWidth(DimensionUtils.dp2px(getContext(), 44));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(14);
				deleteItem.setTitleColor(Color.parseColor("#ffffff"));
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		bankListView.setMenuCreator(creator);
	}

	/** 设置数据. */
	public void setBanks(List<BankWayItem> bankItems) {
		this.banks = bankItems;
		// Before onCreate the adapter is still null, so the list is only stored and refreshAdapter
		// hands it over during creation; after that the list is pushed to the adapter at once.
		if (adapter != null) {
			adapter.setItems(bankItems);
		}
	}

	/**
	 * dialog上选择银行的监听器
	 *
	 */
	public interface BankSelectListener {
		/**
		 * 当银行条目被选中时触发
		 *
		 * @param position
		 *            条目的position
		 */
		public void onBankSelected(int position, BankWayItem item);
	}
}
