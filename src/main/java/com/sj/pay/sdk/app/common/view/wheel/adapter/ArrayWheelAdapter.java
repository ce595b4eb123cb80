/*
 * Shows the elements of an array as text rows of a wheel, each with a fixed suffix appended.
 * getItemText turns one element into text, and getView follows the TextWheelAdapter row flow but
 * puts that text plus the suffix into the row's TextView.
 */
package com.sj.pay.sdk.app.common.view.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> extends TextWheelAdapter {

    /**
     * The items array
     */
    private T items[];

    /**
     * The suffix
     */
    private String suffix;

    public ArrayWheelAdapter(Context context, T items[], String suffix) {
        super(context);
        this.items = items;
        this.suffix = suffix;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the array gives null, which getView later turns into an empty string.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = createItemView(itemResourceId, parent);
            }
            TextView textView = findTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                // The suffix is added after the null check, so even empty text gets it: an element
                // 12 with suffix "min" shows as "12min".
                text = text + suffix;
                textView.setText(text);

                if (itemResourceId == -1) {
                    styleTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }
}
