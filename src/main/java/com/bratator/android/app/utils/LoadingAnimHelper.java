package com.bratator.android.app.utils;

import android.app.Activity;
import android.app.Dialog;

import com.bratator.android.app.R;

import java.lang.ref.WeakReference;

/**
 * One loading dialog shared by the screens: the same dialog the agreement pages show
 * (R.layout.loading_layout in a Dialog of R.style.LoadingDialog, not cancelable). The dialog
 * belongs to the activity that last showed it; showing it for another activity builds a new one.
 * The activity is held weakly, and release drops the dialog when its activity goes away.
 */
public class LoadingAnimHelper {
    private static volatile LoadingAnimHelper instance;

    private Dialog loadingDialog;
    private WeakReference<Activity> owner;

    private LoadingAnimHelper() {
    }

    public static LoadingAnimHelper getInstance() {
        if (instance == null) {
            synchronized (LoadingAnimHelper.class) {
                if (instance == null) {
                    instance = new LoadingAnimHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the dialog over the activity.
     */
    public synchronized void show(Activity activity) {
        if (loadingDialog == null || owner == null || owner.get() != activity) {
            dismissQuietly();
            loadingDialog = new Dialog(activity, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.loading_layout);
            loadingDialog.setCancelable(false);
            owner = new WeakReference<>(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Hides the dialog if it is showing; it stays built for the next show.
     */
    public synchronized void hide() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            dismissQuietly();
        }
    }

    /**
     * Drops the dialog if it belongs to this activity (or its activity is already gone), so the
     * window does not leak once the activity is destroyed.
     */
    public synchronized void release(Activity activity) {
        Activity current = owner != null ? owner.get() : null;
        if (current == null || current == activity) {
            dismissQuietly();
            loadingDialog = null;
            owner = null;
        }
    }

    private void dismissQuietly() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
