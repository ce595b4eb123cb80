package com.sj.pay.sdk.app.ui.view.loading;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.sj.pay.sdk.app.common.view.LoadingDialog;

import java.lang.ref.WeakReference;

public class LoadingDialogManager {
    private LoadingDialog dialog;//loading dialog
    private WeakReference<Activity> mWeakActivity;
	
    public LoadingDialogManager() {
        this.mWeakActivity = new WeakReference<Activity>(null);
    }

    @SuppressLint("NewApi")
    public void show(Activity activity) {
        if(null!=activity){
            // A new dialog is built when none exists or it belongs to another activity. Otherwise
            // the existing dialog is reused, and a new tip is ignored.
            if (null==dialog||mWeakActivity.get()!=activity) {
                mWeakActivity = new WeakReference<Activity>(activity);
                dialog = new LoadingDialog(mWeakActivity.get());
            }
        }
        // The first call needs a non-null activity; a null activity with no dialog yet leaves
        // nothing to show.
        dialog.show();
    }

    /**
     * @param tip	tip message
     */
    @SuppressLint("NewApi")
    public void showWithMessage(Activity activity, String tip) {
        if (null!=activity) {
            if (null==dialog||mWeakActivity.get()!=activity) {
                mWeakActivity = new WeakReference<Activity>(activity);
                dialog = new LoadingDialog(activity, tip);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        // This runs only while the activity is alive and the dialog is showing. Clearing the field
        // makes the next show build a fresh dialog.
        if (null != dialog && mWeakActivity.get() != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
