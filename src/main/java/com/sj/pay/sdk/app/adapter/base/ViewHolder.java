package com.sj.pay.sdk.app.adapter.base;

import android.view.View;

/**
 * 列表条目的视图持有者
 */
public abstract class ViewHolder<T> {

    /**
	 * 绑定数据
	 * @param view
	 * @param position
	 * @param data
	 */
	public abstract void bindView(View view, final int position,
			final T data);


}
