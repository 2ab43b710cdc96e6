/*
 * Draws only a semi-transparent knob, centred on the view and held inside a circle that is never
 * drawn, and reports the knob's offset from the centre to a RockerChangeListener. The background
 * bitmap is decoded only to size that circle: a pre-draw listener splits the view's half-width
 * between the circle and knob radii by the two bitmaps' widths. Touch events update the knob
 * fields, and a background thread calls postInvalidate every 100 ms so that onDraw shows them.
 * That thread is interrupted on detach and recreated on the next attach.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bratator.android.app.R;
import com.bratator.android.app.utils.CommonUtils;

public class VirtualJoystickView2 extends View {
    /**
     * 摇杆中心坐标
     */
    private PointF mCenterPoint;
    /**
     * 摇杆区域背景的半径
     */
    private float mRockerBg_R;
    /**
     * 摇杆球的半径
     */
    private float mRockerBtn_R;
    /**
     * 摇杆球的X坐标
     */
    private float mRockerBtn_X;
    /**
     * 摇杆球的Y坐标
     */
    private float mRockerBtn_Y;
    /**
     * 摇杆区域背景的中心点的X坐标
     */
    private float mRockerBg_X;
    /**
     * 摇杆区域背景的中心点的Y坐标
     */
    private float mRockerBg_Y;

    RockerChangeListener mRockerChangeListener = null;

    private String text;
    private float textWidth;
    private float textHeight;
    private Paint textPaint;

    public VirtualJoystickView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mBmpRockerBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.joystick_bg);
        // The knob bitmap comes from CommonUtils.resizeImg with factor 0.7f, and the width of the
        // bitmap it returns is what enters the radius ratio below.
        mBmpRockerBtn = CommonUtils.resizeImg(R.drawable.joystick2, 0.7f, context.getResources());

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the centre and radii are computed only on the first draw pass.
                getViewTreeObserver().removeOnPreDrawListener(this);
                mCenterPoint = new PointF(getWidth() / 2, getHeight() / 2);
                mRockerBg_X = mCenterPoint.x;
                mRockerBg_Y = mCenterPoint.y;
                mRockerBtn_X = mCenterPoint.x;
                mRockerBtn_Y = mCenterPoint.y;

                // 视图宽度的一半 = 摇杆背景区直径/2 + 摇杆球 / 2
                float ratio = (float) mBmpRockerBg.getWidth() / (mBmpRockerBg.getWidth() + mBmpRockerBtn.getWidth());
                mRockerBg_R = getWidth() * ratio / 2;
                // The two radii add up to half the view width: bitmap widths 300 and 210 in a
                // 510-px view give radii 150 and 105.
                mRockerBtn_R = getWidth() * (1 - ratio) / 2;
                return true;
            }
        });

        mRedrawTask = new Runnable() {
            @Override
            public void run() {
                // Ends only through the catch: after interrupt() the pending flag makes the next
                // sleep throw at once.
                while(true) {
                    postInvalidate();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        mRedrawThread = new Thread(mRedrawTask);
        mRedrawThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor's thread covers the first attach; a new one starts only after a detach
        // has set the field to null.
        if (mRedrawThread == null) {
            mRedrawThread = new Thread(mRedrawTask);
            mRedrawThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRedrawThread != null) {
            mRedrawThread.interrupt();
            mRedrawThread = null;
        }
        super.onDetachedFromWindow();
    }

    public void setText(String text) {
        this.text = text;
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28);
        // The string must not be null, since length() is called on it below.
        textWidth = textPaint.measureText(text);
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        textHeight = rect.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        // Alpha 150 of 255 draws the knob at about 59% opacity. No background is drawn, so the
        // limiting circle stays invisible.
        paint.setAlpha(150);

        /**
         * 摇杆图片
         */
        Rect mRockerRect = new Rect((int) (mRockerBtn_X - mRockerBtn_R),
                (int) (mRockerBtn_Y - mRockerBtn_R),
                (int) (mRockerBtn_X + mRockerBtn_R),
                (int) (mRockerBtn_Y + mRockerBtn_R));
        // The knob square is 2 * mRockerBtn_R wide and follows the fields set in onTouchEvent.
        canvas.drawBitmap(mBmpRockerBtn, null, mRockerRect, paint);
    }

    private Bitmap mBmpRockerBg;
    private Bitmap mBmpRockerBtn;
    private Runnable mRedrawTask;
    private Thread mRedrawThread;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mRockerChangeListener != null) {
            // touch() fires before the position update, so the listener sees the gesture start
            // before its first report.
            mRockerChangeListener.touch();
        }
        // Only DOWN, MOVE, UP and CANCEL are handled. Touches past mRockerBg_R pin the knob to that
        // circle.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            // The distance is measured from the centre with truncated integer coordinates. Touches
            // inside the circle place the knob under the finger.
            if (Math.sqrt(Math.pow((mRockerBg_X - (int) event.getX()), 2) + Math.pow((mRockerBg_Y - (int) event.getY()), 2)) >= mRockerBg_R) {
                //获取摇杆偏移角度
                double rad = getRad(mRockerBg_X, mRockerBg_Y, event.getX(), event.getY());//获取圆心坐标到触屏坐标的角度
                /**当触屏超出摇杆可活动区域时*/
                getXY(mRockerBg_X, mRockerBg_Y, mRockerBg_R, rad);//设置摇杆位置，使其处于摇杆背景边缘
            } else {//如果小球中心点小于活动区域则随着用户触屏点移动即可
                mRockerBtn_X = (int) event.getX();
                mRockerBtn_Y = (int) event.getY();
            }
            if (mRockerChangeListener != null) {
                // The offset is relative to mCenterPoint and is set by the pre-draw listener,
                // which must have run first.
                mRockerChangeListener.report(mRockerBtn_X - mCenterPoint.x, mRockerBtn_Y - mCenterPoint.y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {//当释放按键时摇杆要恢复摇杆的位置为初始位置
            mRockerBtn_X = mCenterPoint.x;
            mRockerBtn_Y = mCenterPoint.y;
            if (mRockerChangeListener != null) {
                // Release reports (0, 0) so the listener sees the stick return to rest.
                mRockerChangeListener.report(0, 0);
            }
        }

        // Returning true for DOWN keeps the later MOVE and UP events coming here.
        return true;
    }

    /**
     * 通过布局变化更新摇杆位置
     *
     * @param changedView
     * @param visibility
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            // Redraws immediately when shown, instead of on the next thread tick.
            invalidate();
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
    public double getRad(float centerPointX, float centerPointY, float inputX, float inputY) {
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
        // Example: centre (200, 200) and touch (260, 280) give x = 60, y = 80, distance 100 and
        // cos 0.6, so acos is about 0.927 rad (53°). The value stays positive because the touch
        // lies below the centre.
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
        // With R = 50 that angle gives 50 * 0.6 = 30 and 50 * 0.8 = 40, which puts the knob at
        // (230, 240) on the rim.
        mRockerBtn_Y = (float) (R * Math.sin(rad)) + centerPointY;
    }

    /**
     * 摇杆状态监听接口
     */
    public interface RockerChangeListener {
        public void report(float x, float y);

        public void touch();
    }

    public void setRockerChangeListener(RockerChangeListener listener) {
        // Replaces any earlier listener; passing null stops callbacks.
        this.mRockerChangeListener = listener;
    }

}
