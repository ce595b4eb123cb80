/*
 * Builds wheel rows as TextViews from text that a subclass supplies through getItemText. getView
 * reuses or creates a row via createItemView, finds its TextView with findTextView, and sets the
 * text. Only rows built in code get the default styling. The resource ids choose where each row
 * comes from: -1 builds a plain TextView and 0 gives no view. For the text id, 0 means the row
 * itself is the TextView. Any other value is inflated from a layout.
 */
package com.sj.pay.sdk.app.common.view.wheel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Abstract Wheel adapter.
 */
public abstract class TextWheelAdapter extends BaseWheelAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    protected int itemResourceId;
    protected int itemTextResourceId;

    protected int emptyItemResourceId;
    private int textColor;
    private int textSize;

    /**
     * Items are TextViews built in code (-1), dark grey at 18sp.
     */
    protected TextWheelAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemResourceId = -1;
        this.textColor = 0xFF585858;
        this.textSize = 18;
    }

    protected abstract CharSequence getItemText(int index);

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
                textView.setText(text);

                // Inflated layouts keep their own look, and only rows built in code get the
                // colour, size and padding from styleTextView.
                if (itemResourceId == -1) {
                    styleTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        // The constructor leaves emptyItemResourceId at 0, so without a convertView from the
        // caller this returns null.
        if (convertView == null) {
            convertView = createItemView(emptyItemResourceId, parent);
        }
        if (emptyItemResourceId == -1) {
            if (convertView instanceof TextView) {
                styleTextView((TextView) convertView);
            }
        }
        return convertView;
    }

    protected void styleTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(1);
        // Padding is in raw pixels, unlike the 18 given to setTextSize(float), which reads it as
        // scaled pixels.
        view.setPadding(0, 20, 0, 20);
    }


    public TextView findTextView(View view, int textResource) {
        try {
            TextView text = null;
            // With text id 0, a row that is not itself a TextView yields null, and getView then
            // returns the row with no text set.
            if (textResource == 0 && view instanceof TextView) {
                text = (TextView) view;
            } else {
                if (textResource != 0) {
                    text = (TextView) view.findViewById(textResource);
                }
            }
            return text;
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            // A view found under the given id that is not a TextView fails the cast and ends here
            // as an IllegalStateException.
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView",
                    e);
        }
    }

    public View createItemView(int resourceId, ViewGroup parent) {
        switch (resourceId) {
            case -1: // plain TextView created in code
                return new TextView(context);
            case 0: // no view
                return null;
            default:
                // attachToRoot is false, so the row comes back unattached and the parent only
                // supplies its layout parameters.
                return inflater.inflate(resourceId, parent, false);
        }
    }
}
