/*
 * Keeps the data-set observers for wheel adapters and tells them when data changes, while
 * subclasses supply the items and views.
 */
package com.sj.pay.sdk.app.common.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelAdapter {

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }
    // Observers
    private List<DataSetObserver> observers;

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration, so an adapter that nobody observes holds
        // no list.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        // Nothing stops the same observer being added twice, and it would then get onChanged twice
        // for each notification.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Tells the registered observers that the data changed, so the wheel shows it again.
     */
    public void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
