/*
 * Page transformer for ViewPager2: the current page and pages to its left stay at full size, while
 * a page coming in from the right shrinks, fades and is held in place.
 */
package com.bratator.android.app.utils;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class DepthPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {

        // Resets every property, because recycled pages may still carry values set by the other
        // branch; pages beyond position 1 are left unchanged.
        if (position <= 0f) {
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
        } else if (position <= 1f) {
            // For example, position 0.5 gives scale 0.875, alpha 0.5 and a shift of half the width
            // to the left, which cancels the pager's own scroll.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            view.setTranslationX(view.getWidth() * -position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setAlpha(1 - position);

        }
    }
}
