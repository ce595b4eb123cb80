/*
 * Generic BaseAdapter base that holds the item list and recycles row views. getView inflates the
 * layout from getLayoutRes on first use and stores the holder from createViewHolder as the view
 * tag. A recycled view gets that holder back, and bindView runs on every call. Subclasses supply
 * only the layout and the holder.
 */
package com.sj.pay.sdk.app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;
	protected List<T> items;
	/**
	 * Guards the clear-and-add in setItems. getCount and getItem read the list without it.
	 */
	private final Object lock = new Object();

	public BaseListAdapter(Context context) {
		init(context, new ArrayList<T>());
	}

	private void init(Context context, List<T> items) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	abstract public ViewHolder<T> createViewHolder(int position, View view);

	abstract public int getLayoutRes();

	/**
	 * Copies the entries into the adapter's own list, so later changes to the passed list are not
	 * seen. A null argument makes addAll throw. notifyDataSetChanged runs after the lock is
	 * released.
	 */
	public void setItems(List<T> list) {
		synchronized (lock) {
			if (items == null)
				items = new ArrayList<T>();
			items.clear();
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public T getItem(int position) {
		// A position out of range returns null instead of throwing, and that null is passed to
		// bindView.
		if (items != null) {
			try {
				return items.get(position);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder<T> holder = null;
		if (view == null) {
			// Inflated with a null parent, so layout params from the row's root are not applied
			// against the list.
			view = inflater.inflate(getLayoutRes(), null);
			holder = createViewHolder(position, view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder<T>) view.getTag();
		}
		holder.bindView(view, position, getItem(position));

		return view;
	}

}
