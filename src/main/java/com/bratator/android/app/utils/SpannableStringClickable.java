/*
 * A clickable text span that forwards clicks to a listener and draws its text without an
 * underline, in the fixed colour argb(255, 109, 212, 237).
 */
package com.bratator.android.app.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class SpannableStringClickable extends ClickableSpan implements View.OnClickListener {
    private final View.OnClickListener mListener;

    public SpannableStringClickable(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The listener from the constructor is called with no null check, so it must be non-null.
        mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.argb(255, 109, 212, 237));
    }
}
