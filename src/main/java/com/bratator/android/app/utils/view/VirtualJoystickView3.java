/*
 * Draws a gesture-driven direction ring with no bitmaps: a faint circle of radius 120 and a bright
 * arc spanning 45° either side of the finger's direction, both hidden until a press is recognised.
 * A GestureDetector routes events to GestureListener. onDown arms a new gesture. onShowPress or
 * the first onScroll moves the ring centre to the down point and calls touch(). Each onScroll
 * stores the angle and reports the finger offset, and a tap, a fling or an unconsumed UP or CANCEL
 * calls clear(). State is shared through centerX/centerY, sweepAngle, isPressed and isFirstScroll,
 * and every change calls invalidate directly.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class VirtualJoystickView3 extends View {
    RockerChangeListener mRockerChangeListener = null;

    private Paint paint;
    private Paint shadowPaint;

    private float centerX;
    private float centerY;
    private float sweepAngle;
    /**
     * Ring radius in pixels; it is fixed and does not depend on the view size.
     */
    private float mRockerBg_R = 120;
    /**
     * Degrees of bright arc drawn on each side of sweepAngle.
     */
    private float sweepAngleChange = 45;
    /**
     * 摇杆球的X坐标
     */
    private float mRockerBtn_X;
    /**
     * 摇杆球的Y坐标
     */
    private float mRockerBtn_Y;
    private GestureDetector gestureDetector;
    private boolean isPressed = false;
    private boolean isFirstScroll = true;

    public VirtualJoystickView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context,new GestureListener());
        // With long press off, a finger held still does not put the detector into long-press mode,
        // so later movement still arrives as onScroll.
        gestureDetector.setIsLongpressEnabled(false);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setAlpha(80);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(5);
        shadowPaint.setAntiAlias(true);
        // Round caps soften the ends of the bright arc.
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is only the starting centre; onShowPress moves it to the touch point for each
        // gesture.
        centerX = w / 2.0f;
        centerY = h / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed) {
            float sweepAngle = this.sweepAngle;
            // 角度换算到 0~360 用于计算渐变位置
            float positiveAngle = sweepAngle>=0?sweepAngle:360+sweepAngle;
            // Gradient stop positions are fractions of a turn, wrapped into 0..1. For sweepAngle
            // 90 they are 45/360 = 0.125, 0.25 and 135/360 = 0.375, which is the else branch
            // below: transparent, then white, then transparent.
            float offsetPercent0 = positiveAngle-sweepAngleChange<0?(positiveAngle-sweepAngleChange+360)/360:(positiveAngle-sweepAngleChange)/360;
            float offsetPercent1 = positiveAngle/360;
            float offsetPercent2 = positiveAngle+sweepAngleChange>360?(positiveAngle+sweepAngleChange-360)/360:(positiveAngle+sweepAngleChange)/360;
            // The full ring is drawn with the alpha-80 paint, under the bright arc.
            canvas.drawCircle(centerX, centerY, mRockerBg_R, paint);

            SweepGradient sweepGradient;
            RectF rectF = new RectF(centerX - mRockerBg_R, centerY - mRockerBg_R, centerX + mRockerBg_R, centerY +
                    mRockerBg_R);
            // These branches cover angles near 0°, where the arc crosses the gradient's 0/1 seam.
            // Each one orders the colour stops so that their positions increase.
            if((-1*sweepAngleChange)<=sweepAngle&&sweepAngle<(-8*sweepAngleChange/10)){
                sweepGradient = new SweepGradient(centerX, centerY, new int[]{0, Color.WHITE,0}, new float[]{offsetPercent0, offsetPercent1,1});
            }
            else if((-8*sweepAngleChange/10)<=sweepAngle&&sweepAngle<sweepAngleChange/-9){
                sweepGradient = new SweepGradient(centerX, centerY, new int[]{Color.WHITE, 0, 0, Color.WHITE, Color.WHITE}, new float[]{0, offsetPercent2,offsetPercent0,offsetPercent1,1});
            }
            else if(sweepAngleChange/-9<=sweepAngle&&sweepAngle<0){
                sweepGradient = new SweepGradient(centerX, centerY, new int[]{Color.WHITE, 0, 0, Color.WHITE, Color.WHITE}, new float[]{0, offsetPercent2,offsetPercent0,offsetPercent1,1});
            }
            else if(0<=sweepAngle&&sweepAngle<3*sweepAngleChange/5){
                // Example: sweepAngle 10 gives positions 0.028, 0.153 and 325/360 = 0.903. The
                // gradient is white from 0 to 0.028, fades to clear by 0.153, stays clear until
                // 0.903, then returns to white at 1.
                sweepGradient = new SweepGradient(centerX, centerY, new int[]{Color.WHITE, Color.WHITE, 0, 0, Color.WHITE}, new float[]{0, offsetPercent1,offsetPercent2,offsetPercent0,1});
            }
            else if(3*sweepAngleChange/5<=sweepAngle&&sweepAngle<=sweepAngleChange){
                sweepGradient = new SweepGradient(centerX, centerY, new int[]{0, Color.WHITE,0}, new float[]{0, offsetPercent1,offsetPercent2});
            }
            else {
                // Angles more than 45° from 0 keep all three stops inside 0..1 without wrapping.
                sweepGradient = new SweepGradient(centerX, centerY, new int[]{0, Color.WHITE,0}, new float[]{offsetPercent0, offsetPercent1,offsetPercent2});
            }

            shadowPaint.setShader(sweepGradient);
            // The two arcs run from sweepAngle forward and backward by sweepAngleChange. Canvas
            // angles are clockwise from +x, which matches getRad's y-down convention.
            canvas.drawArc(rectF, sweepAngle, sweepAngleChange, false, shadowPaint);
            canvas.drawArc(rectF, sweepAngle, -1* sweepAngleChange, false, shadowPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onSingleTapUp and onFling already call clear() and return true, so this catches only
        // releases that neither consumed, such as lifting the finger after a slow drag, and
        // cancels.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            clear();
        }
        // Always consumes the event so the detector keeps receiving the whole gesture.
        return true;
    }

    public void clear() {
        // Resetting isFirstScroll lets the next gesture re-centre the ring; isPressed false hides
        // it on the next draw.
        isFirstScroll = true;
        isPressed = false;
        invalidate();
        if (mRockerChangeListener != null) {
            mRockerChangeListener.report(0,0);
        }
    }
    /**
     * 获取摇杆偏移角度
     *
     * @param centerPointX
     * @param centerPointY
     * @param inputX
     * @param inputY
     * @return
     */
    public float getRad(float centerPointX, float centerPointY, float inputX, float inputY) {
        // 得到两点X的距离
        float x = inputX - centerPointX;
        // 得到两点Y的距离
        float y = inputY - centerPointY;
        // 算出斜边长
        float distance = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        // 得到这个角度的余弦值（通过三角函数中的定理 ：邻边/斜边=角度余弦值）
        float cosAngle = x / distance;
        // 通过反余弦定理获取到其角度的弧度
        float rad = (float) Math.acos(cosAngle);
        // 注意：当触屏的位置Y坐标<摇杆的Y坐标我们要取反值-0~-180
        if (inputY < centerPointY) {
            rad = -rad;
        }
        // Returns radians in -π..π; onScroll converts the result to degrees for sweepAngle and the
        // canvas arcs.
        return rad;
    }
    /**
     * 当触屏超出摇杆可活动区域时此方法用来设置摇杆位置，使其保持在大圆范围内
     *
     * @param centerPointX
     * @param centerPointY
     * @param R
     * @param rad
     */
    public void getXY(float centerPointX, float centerPointY, float R, double rad) {
        mRockerBtn_X = (float) (R * Math.cos(rad)) + centerPointX;
        mRockerBtn_Y = (float) (R * Math.sin(rad)) + centerPointY;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Re-arms the once-per-gesture block in onShowPress. Returning true makes the detector
            // track this gesture.
            isFirstScroll = true;
            return true;
        }
        @Override
        public void onShowPress(MotionEvent e) {
            // touch() and re-centering happen once per gesture, here or at the first scroll,
            // whichever comes first.
            if (isFirstScroll) {
                if (mRockerChangeListener != null) {
                    mRockerChangeListener.touch();
                }
                isFirstScroll = false;
                isPressed = true;
                // onScroll passes e1, the down event, so the ring centres on where the finger
                // landed, and later report offsets are measured from there.
                centerX = e.getX();
                centerY = e.getY();
                invalidate();
            }
        }
        @Override
        public void onLongPress(MotionEvent e) {
            Log.i("TAG", "onLongPress: ");
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i("TAG", "onScroll: ");
            // e1 can be null. In that case no re-centring happens here and the current centre is
            // kept.
            if (e1 != null) {
                onShowPress(e1);
            }
            float xOffset = e2.getX();
            float yOffset = e2.getY();
            // Example: centre (100, 100) and finger (100, 150) give π/2, so sweepAngle is 90 and
            // the bright arc points straight down.
            sweepAngle = (float) Math.toDegrees(getRad(centerX,centerY,xOffset,yOffset));
            isPressed = true;
            invalidate();
            if (mRockerChangeListener != null) {
                // The offset is not limited to mRockerBg_R, so a finger outside the drawn ring
                // reports values larger than its radius.
                mRockerChangeListener.report(xOffset - centerX, yOffset - centerY);
            }
            return true;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap without movement ends the gesture at once and reports (0, 0).
            clear();
            return true;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling ends the gesture the same way as a release.
            clear();
            return true;
        }

    }


    /**
     * 摇杆状态监听接口
     */
    public interface RockerChangeListener {
        public void report(float x, float y);

        public void touch();
    }

    public void setRockerChangeListener(RockerChangeListener listener) {
        // Replaces any earlier listener; passing null stops the touch and report callbacks.
        this.mRockerChangeListener = listener;
    }

}
