/*
 * Builds a styled alert dialog with a title, a warning line, an info line and up to two buttons.
 * Only the nested Builder can create it. The Builder makes the dialog and inflates its layout at
 * construction, and its setters change text and visibility on those views at once. Click listeners
 * are only stored until create() attaches them and returns the Builder's single dialog.
 */
package com.bratator.android.app.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bratator.android.app.R;

public class CustomDialog extends Dialog {
    /**
     * The constructors are private, so instances come only from Builder.
     */
    private CustomDialog(Context context) {
        super(context);
    }

    private CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    private CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each Builder owns exactly one dialog and its views, and calling create() again returns that
     * same dialog.
     */
    public static class Builder {
        private Button btnCancel, btnConfirm;
        private View mLayout;
        private TextView tvTitle, tvWarning, tvInfo;
        private View.OnClickListener mButtonCancelClickListener, mButtonConfirmClickListener, mTvWarningClickListener, mTvInfoClickListener;
        private CustomDialog mDialog;

        public Builder(Context context) {
            mDialog = new CustomDialog(context, R.style.custom_dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //实例化主布局
            mLayout = inflater.inflate(R.layout.dialog_custom, null, false);
            //实例化组件
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The layout must contain these ids with these view types, or the casts fail here or
            // the setters throw later.
            tvTitle = (TextView) mLayout.findViewById(R.id.tv_title);
            tvWarning = (TextView) mLayout.findViewById(R.id.tv_warning);
            tvInfo = (TextView) mLayout.findViewById(R.id.tv_info);
            btnCancel = (Button) mLayout.findViewById(R.id.btn_cancel);
            btnConfirm = (Button) mLayout.findViewById(R.id.btn_confirm);
        }

        /**
         * 用code方式会因为同一个视图进行showDialog时，导致时而有时而没有的问题，因为title、button等属性都是赋值进去的，假如一次没有赋值，他会保留上次的值
         * 所以，要进行清空属性初始化
         */
        public Builder clearAll() {
            // Hides all five views so that only the parts set afterwards appear, because every
            // setter makes its own view visible.
            tvTitle.setVisibility(View.GONE);
            tvWarning.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);
            return this;
        }

        public Builder setTitle(String str) {
            // The view is made visible first and then hidden again for null or "", so either of
            // those ends hidden.
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(str);
            tvTitle.setTextColor(Color.BLACK);
            if (str == null || str.equals("")) {
                tvTitle.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setWarning(String str) {
            tvWarning.setVisibility(View.VISIBLE);
            tvWarning.setText(str);
            tvWarning.setTextColor(Color.RED);
            if (str == null || str.equals("")) {
                tvWarning.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setWarning(String str, View.OnClickListener clickListener) {
            this.setWarning(str);
            // Stored until create(), which attaches it to the warning text.
            this.mTvWarningClickListener = clickListener;
            return this;
        }

        public Builder setInfo(String str) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(str);
            tvInfo.setTextColor(Color.BLACK);
            if (str == null || str.equals("")) {
                tvInfo.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setInfo(String str, View.OnClickListener clickListener) {
            this.setInfo(str);
            this.mTvInfoClickListener = clickListener;
            return this;
        }

        public Builder setInfo(String str, int color, View.OnClickListener clickListener) {
            this.setInfo(str);
            // The colour is applied after setInfo(String) because that call always resets the
            // colour to black.
            tvInfo.setTextColor(color);
            this.mTvInfoClickListener = clickListener;
            return this;
        }

        /**
         * 设置会frame的内容
         *
         * @param str 为spannableStringBuilder类型文本时要单设置clickableSpan，故这里的接受参数类型一定要是CharSequence的，而不能是String的
         * @return
         */
        public Builder setInfo(CharSequence str) {
            // A String argument picks setInfo(String) as the more specific overload, so only other
            // CharSequence types such as a spannable builder land here. This overload leaves the
            // text colour unchanged.
            if (str == null || str.equals("")) {
                tvInfo.setVisibility(View.GONE);
            } else {
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText(str);
                //使该TextView的ClickableSpan起作用
                tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
                //避免文本在点击时变为蓝色
                tvInfo.setHighlightColor(0x00000000);
            }
            return this;
        }

        public Builder setButtonCancel(String textContent, View.OnClickListener listener) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(textContent);
            // Stored until create(). Without a listener, the button gets no handler and does not
            // dismiss the dialog.
            this.mButtonCancelClickListener = listener;
            return this;
        }

        public Builder setButtonConfirm(String textContent, View.OnClickListener listener) {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(textContent);
            this.mButtonConfirmClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            //TextView文本监听
            if (mTvInfoClickListener != null) {
                // The handler reads the Builder field when clicked, so it uses whichever listener
                // the Builder holds at that moment.
                tvInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvInfoClickListener.onClick(view);
                    }
                });
            }
            if (mTvWarningClickListener != null) {
                tvWarning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvWarningClickListener.onClick(view);
                    }
                });
            }
            //按钮监听
            if (mButtonCancelClickListener != null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the caller's listener runs.
                        mDialog.dismiss();
                        mButtonCancelClickListener.onClick(view);
                    }
                });
            }
            if (mButtonConfirmClickListener != null) {
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        mButtonConfirmClickListener.onClick(view);
                    }
                });
            }

            // Puts the same inflated layout in place as the dialog content.
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            // The back key still cancels the dialog, since it is cancelable, but touches outside
            // it are ignored.
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }
}
