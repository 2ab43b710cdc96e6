/*
 * Draws an optionally stretched background bitmap, twelve tick marks around a circle and a red
 * hand that sweeps one full turn per rotation interval. A runnable on the view's handler re-posts
 * itself every 16 ms, advances the hand by the elapsed wall-clock time and invalidates the view so
 * onDraw repaints. onSizeChanged sets the center and radius that both drawing methods read; before
 * the first layout they are zero. startRotation resets the hand before starting the loop, and
 * stopRotation or detaching from the window removes it.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ClockView extends View {

    private Bitmap backgroundBitmap;
    private PointF center;
    private float radius;
    private float pointerLength;
    private Paint paint;
    private Paint pointerPaint;
    private float currentAngle = 0;
    private long lastUpdateTime;
    private long rotationInterval = 5000; // 默认旋转周期（毫秒）
    private float angularSpeed;
    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * view.
     */
    private Handler handler = new Handler();
    private Runnable rotationRunnable = new Runnable() {
        @Override
        public void run() {
            updatePointerAngle();
            invalidate();
            handler.postDelayed(this, 16); // 约等于60 FPS
        }
    };

    public ClockView(Context context) {
        super(context);
        init();
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        center = new PointF();
        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE); // 设置默认颜色为白色
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5); // 设置刻度线宽度为5像素
        // 初始化指针画笔
        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(Color.RED); // 设置指针颜色为红色
        pointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointerPaint.setStrokeWidth(5); // 设置指针宽度
        calculateAngularSpeed();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center.x = w / 2f;
        center.y = h / 2f;
        // Half the shorter side keeps the circle inside the view; a 400x300 view gets a radius of
        // 150.
        radius = Math.min(w, h) * 0.5f; // 调整圆的半径
        pointerLength = radius * 0.8f; // 调整指针长度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景图片
        if (backgroundBitmap != null) {
            Rect src = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
            // The destination is the whole view, so the bitmap is stretched without keeping its
            // aspect ratio.
            Rect dest = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(backgroundBitmap, src, dest, null);
        }
        // 绘制时钟的刻度
        drawClockMarks(canvas);
        // 绘制指针
        drawPointer(canvas);
    }

    private void drawClockMarks(Canvas canvas) {
        // 绘制时钟刻度
        for (int i = 0; i < 12; i++) {
            // Using sin for x and minus cos for y puts 0 degrees at the top, with angles growing
            // clockwise because screen y points down; for i=3 (90 degrees) the mark runs right
            // from center.x+0.75r to center.x+r.
            float startX = center.x + (float) (radius * 0.75 * Math.sin(Math.toRadians(i * 30)));
            float startY = center.y - (float) (radius * 0.75 * Math.cos(Math.toRadians(i * 30)));
            float endX = center.x + (float) (radius * Math.sin(Math.toRadians(i * 30)));
            float endY = center.y - (float) (radius * Math.cos(Math.toRadians(i * 30)));
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }

    private void drawPointer(Canvas canvas) {
        // 绘制指针
        float startX = center.x + (float) (radius * 0.75 * Math.sin(Math.toRadians(currentAngle)));
        float startY = center.y - (float) (radius * 0.75 * Math.cos(Math.toRadians(currentAngle)));
        float endX = center.x + (float) (radius * Math.sin(Math.toRadians(currentAngle)));
        float endY = center.y - (float) (radius * Math.cos(Math.toRadians(currentAngle)));
        canvas.drawLine(startX, startY, endX, endY, pointerPaint);
    }

    private void updatePointerAngle() {
        long currentTime = System.currentTimeMillis();
        // The first update after a reset only records a baseline time, so the hand does not jump.
        if (lastUpdateTime == 0) {
            lastUpdateTime = currentTime;
            return;
        }
        long deltaTime = currentTime - lastUpdateTime;
        lastUpdateTime = currentTime;
        // 计算指针应该旋转的角度
        currentAngle += angularSpeed * deltaTime;
        // 确保角度在0到360度之间
        if (currentAngle >= 360) {
            currentAngle -= 360;
        }
    }

    private void calculateAngularSpeed() {
        // Float division means an interval of 0 gives infinite speed rather than an exception.
        angularSpeed = 360f / rotationInterval; // 计算角速度
    }

    public void setBackgroundImage(int resId) {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate(); // 重新绘制以显示新的背景
    }

    public void setRotationInterval(long interval) {
        this.rotationInterval = interval;
        calculateAngularSpeed(); // 重新计算角速度
        // Resetting restarts the hand at 0 degrees with the new speed.
        resetPointer(); // 重置指针位置
    }

    public void resetPointer() {
        currentAngle = 0; // 将指针重置到0度
        // A zero time marks that the next update should only take a new baseline.
        lastUpdateTime = 0; // 重置最后更新时间
    }

    public void startRotation() {
        resetPointer(); // 重置指针
        handler.post(rotationRunnable);
    }

    public void stopRotation() {
        handler.removeCallbacks(rotationRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending runnable stops it from re-posting after the view leaves the window.
        stopRotation(); // 停止旋转动画
    }
}
