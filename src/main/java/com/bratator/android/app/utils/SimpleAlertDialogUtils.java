/*
 * Shows a one-button alert through CustomDialog.Builder, with a fixed title and a fixed confirm
 * label. The two methods differ only in where the text goes: the black info line or the red
 * warning line.
 */
package com.bratator.android.app.utils;

import android.content.Context;
import android.view.View;

import com.bratator.android.app.utils.view.CustomDialog;

public class SimpleAlertDialogUtils {

    public static void alertDialog2Info(Context context, String text) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder
                .setTitle("提示")
                .setInfo(text)
                .setButtonConfirm("确定", new View.OnClickListener() {
                    // The listener is empty but must not be null: create() only attaches the
                    // confirm button's handler, which dismisses the dialog, when a listener is
                    // set.
                    @Override
                    public void onClick(View v) {
                    }
                });
        // A new Builder is made on every call, so no text or visibility is left over from an
        // earlier dialog.
        customBuilder.create().show();
    }

    public static void alertDialog2Warning(Context context, String text) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder
                .setTitle("提示")
                .setWarning(text)
                .setButtonConfirm("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        customBuilder.create().show();
    }
}
