/*
 * Builds a non-cancelable dialog with a progress bar, a text line and an optional cancel button
 * from the progress_dialog_custom layout. The Builder constructor inflates the layout and finds
 * its three views. Each setter edits those views directly and returns the Builder for chaining.
 * create wires the cancel click, sets the content, turns off cancelling and returns the same
 * dialog instance every time.
 */
package com.bratator.android.app.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratator.android.app.R;

import org.apache.commons.lang3.StringUtils;

public class ProgressCustomDialog extends Dialog {
    public ProgressCustomDialog(Context context) {
        super(context);
    }

    public ProgressCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ProgressCustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private ProgressCustomDialog mDialog;
        private View mLayout;

        private TextView tvDownloadProgText;
        private TextView btnDownloadProgCancel;
        private ProgressBar pbDownloadProg;

        private View.OnClickListener mButtonCancelClickListener;
        public Builder(Context context) {
            // The dialog and its views exist as soon as the Builder is made, so setters change
            // real views rather than stored values.
            mDialog = new ProgressCustomDialog(context, R.style.custom_dialog);

            // 加载自定义的布局资源
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.progress_dialog_custom, null, false);

            // 将布局添加到Dialog中
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tvDownloadProgText = mLayout.findViewById(R.id.download_prog_text);
            btnDownloadProgCancel = mLayout.findViewById(R.id.download_prog_cancel);
            pbDownloadProg = mLayout.findViewById(R.id.download_prog);
        }

        /**
         * Null, empty or whitespace-only text hides the line; other text shows it.
         */
        public Builder setDownloadProgText(String text) {
            tvDownloadProgText.setVisibility(View.VISIBLE);
            tvDownloadProgText.setText(text);

            if(StringUtils.isBlank(text)) {
                tvDownloadProgText.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setDownloadProg(int prog) {
            pbDownloadProg.setVisibility(View.VISIBLE);
            pbDownloadProg.setProgress(prog);
            return this;
        }

        /**
         * The listener is only stored here and is attached in create, so calling this after create
         * shows the button without a click handler from this method.
         */
        public Builder setButtonCancel(String text, View.OnClickListener listener) {
            btnDownloadProgCancel.setVisibility(View.VISIBLE);
            btnDownloadProgCancel.setText(text);
            this.mButtonCancelClickListener = listener;
            return this;
        }

        public ProgressCustomDialog create() {

            // The click dismisses the dialog first, then forwards the same view to the caller's
            // listener.
            if(mButtonCancelClickListener != null) {
                btnDownloadProgCancel.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        mButtonCancelClickListener.onClick(view);
                    }
                });
            }

            mDialog.setContentView(mLayout);

            // 点击屏幕外部和返回键取消dialog显示,默认为true
            mDialog.setCancelable(false);
            // 不可以点击dialog外面取消,默认为true,可以在外面点击,取消dialog显示
            mDialog.setCanceledOnTouchOutside(false);

            // Back-key and outside-touch cancelling are both off, so the dialog closes only
            // through dismiss, for example via the cancel button.
            return mDialog;
        }
    }
}
