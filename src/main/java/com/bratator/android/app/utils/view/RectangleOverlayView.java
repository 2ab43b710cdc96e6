/*
 * Draws the four corner brackets of a rectangle and animates them on the main thread in three
 * phases: shrink, hold and fade. showRectangleAt centers originalRect on a point and starts the
 * clock. Each onDraw reads the time elapsed since startTime, scales currentRect toward scaleFactor
 * of the original, and calls postInvalidate to request the next frame. When the shrink ends, a
 * Handler posts startFadeOutAnimation after pauseDuration, and the fade lowers the paint alpha
 * frame by frame until resetAnimation clears all state. Only one rectangle exists at a time, and a
 * new call cancels pending callbacks and restarts at full size.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class RectangleOverlayView extends View {
    private Paint paint;
    private RectF currentRect;
    private RectF originalRect;
    private int cornerLength = 30;
    /**
     * Bound to the main looper so the delayed fade start runs on the UI thread. Its pending
     * callbacks are cleared on reset, on each new rectangle and on detach.
     */
    private Handler handler;

    /**
     * Durations are in milliseconds: the shrink here, then the hold before fading, then the fade.
     */
    private final long animationDuration = 200;

    private final long pauseDuration = 100;

    private final long fadeDuration = 200;

    /**
     * Marks the start of the current phase. The end of the shrink and the start of the fade each
     * reset it.
     */
    private long startTime;

    /**
     * Phase flags: isAnimating means a rectangle is live, isPausing means the shrink has ended,
     * and isFadingOut means the fade has begun. onDraw checks the fade flag first.
     */
    private boolean isAnimating = false;
    private boolean isPausing = false;
    private boolean isFadingOut = false;

    /**
     * Final size as a fraction of the original, kept within 0 to 1 by setScaleFactor.
     */
    private float scaleFactor = 0.7f;

    public RectangleOverlayView(Context context) {
        super(context);
        init();
    }

    public RectangleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RectangleOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFD04B"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setAntiAlias(true);
        paint.setAlpha(255);

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no animation running, a leftover rectangle is drawn as it is. After resetAnimation,
        // currentRect is null, so nothing is drawn.
        if (currentRect == null || !isAnimating) {
            if (currentRect != null) {
                drawCorners(canvas, currentRect);
            }
            return;
        }

        long elapsed = System.currentTimeMillis() - startTime;

        if (isFadingOut) {
            // 淡出动画
            float progress = Math.min(elapsed / (float) fadeDuration, 1f);
            // Progress is the elapsed time over fadeDuration, clamped to 1. For example, 100ms
            // into a 200ms fade gives 0.5 and an alpha of 127.
            if (progress < 1f) {
                // 淡出透明度
                int alpha = (int) (255 * (1f - progress));
                paint.setAlpha(alpha);

                drawCorners(canvas, currentRect);

                // Keeps frames coming until the fade completes.
                postInvalidate();
                return;
            } else {
                // 动画完成
                resetAnimation();
                // The rectangle was cleared in this frame, so nothing is drawn and no further
                // redraw is requested.
                return;
            }
        }

        // 收缩动画
        if (!isPausing) {
            float progress = Math.min(elapsed / (float) animationDuration, 1f);
            if (progress < 1f) {
                // Scale runs linearly from 1 down to scaleFactor. At 100ms of 200ms with a factor
                // of 0.7, the scale is 1 - 0.5 * 0.3 = 0.85.
                float currentScale = 1f - progress * (1f - scaleFactor);
                updateRectWithScale(currentScale);

                drawCorners(canvas, currentRect);

                postInvalidate();
                return;
            } else {
                // Once the shrink completes, isPausing stops further scaling and the rectangle
                // holds its final size. No redraw is requested during the hold.
                isPausing = true;
                startTime = System.currentTimeMillis();
                drawCorners(canvas, currentRect);

                // 延迟后开始淡出
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startFadeOutAnimation();
                    }
                }, pauseDuration);
                return;
            }
        }

        // Reached during the hold between the end of the shrink and the start of the fade, when
        // something else invalidates the view. It redraws the rectangle at its final size.
        drawCorners(canvas, currentRect);
    }

    private void resetAnimation() {
        currentRect = null;
        originalRect = null;
        isAnimating = false;
        isPausing = false;
        isFadingOut = false;
        // Cancels a pending fade start so it cannot set the flags again after a clear.
        handler.removeCallbacksAndMessages(null);
        paint.setAlpha(255);
    }

    private void startFadeOutAnimation() {
        isFadingOut = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    /**
     * Rescales about originalRect's center and writes into currentRect in place. For example, a
     * 150 by 120 rectangle at scale 0.7 becomes 105 by 84 with the same center.
     */
    private void updateRectWithScale(float scale) {
        if (originalRect == null) return;

        float centerX = originalRect.centerX();
        float centerY = originalRect.centerY();
        float width = originalRect.width() * scale;
        float height = originalRect.height() * scale;

        currentRect.set(
                centerX - width / 2,
                centerY - height / 2,
                centerX + width / 2,
                centerY + height / 2
        );
    }

    /**
     * Each corner is two lines of cornerLength pixels meeting at the corner point. The paint's
     * current alpha applies, which is how the fade shows.
     */
    private void drawCorners(Canvas canvas, RectF rect) {
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;

        // 左上角
        canvas.drawLine(left, top, left + cornerLength, top, paint);
        canvas.drawLine(left, top, left, top + cornerLength, paint);

        // 右上角
        canvas.drawLine(right - cornerLength, top, right, top, paint);
        canvas.drawLine(right, top, right, top + cornerLength, paint);

        // 左下角
        canvas.drawLine(left, bottom - cornerLength, left, bottom, paint);
        canvas.drawLine(left, bottom, left + cornerLength, bottom, paint);

        // 右下角
        canvas.drawLine(right - cornerLength, bottom, right, bottom, paint);
        canvas.drawLine(right, bottom - cornerLength, right, bottom, paint);
    }

    public void showRectangleAt(float x, float y) {
        // The default rectangle is 150 by 120 pixels, centered on the point.
        showRectangleAt(x, y, 150, 120);
    }

    public void showRectangleAt(float x, float y, float width, float height) {
        // 重置所有状态
        currentRect = null;
        originalRect = null;
        isAnimating = false;
        isPausing = false;
        // Drops a pending fade start left by a previous rectangle so it cannot fade the new one
        // early.
        handler.removeCallbacksAndMessages(null);

        // 创建新的矩形
        originalRect = new RectF(
                x - width / 2,
                y - height / 2,
                x + width / 2,
                y + height / 2
        );

        // Copied so that shrinking currentRect leaves originalRect as the fixed reference for
        // every frame.
        currentRect = new RectF(originalRect);

        // 开始动画
        startTime = System.currentTimeMillis();
        isAnimating = true;
        isPausing = false;
        isFadingOut = false;
        paint.setAlpha(255);

        // Starts the onDraw loop. Like any invalidate call, it must run on the UI thread.
        invalidate();
    }

    public void clearAllRectangles() {
        resetAnimation();
        invalidate();
    }

    public void setCornerLength(int length) {
        cornerLength = length;
        invalidate();
    }

    public void setScaleFactor(float factor) {
        // Clamps the factor to 0 to 1. It takes effect on the next shrink frame, and no redraw is
        // requested here.
        scaleFactor = Math.max(0f, Math.min(1f, factor));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending fade start once the view leaves the window. The flags and rectangles are
        // left as they are.
        handler.removeCallbacksAndMessages(null);
    }

    public void setRectangleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }
}
