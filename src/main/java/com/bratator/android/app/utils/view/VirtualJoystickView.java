/*
 * Draws a bitmap joystick: a background disc fixed at the view centre and a knob bitmap that
 * follows the finger but is held inside the disc's radius, with the knob's offset from the centre
 * reported to a RockerChangeListener. A pre-draw listener sizes both circles once, from the view
 * width and the two bitmaps' widths, and until it runs the centre and radii are unset. Touch
 * handling only updates the knob coordinates. A background thread calls postInvalidate every 100
 * ms so that onDraw picks those coordinates up; the constructor starts it, detach interrupts it,
 * and a later attach restarts it. setText measures four labels with white 28-pixel paints.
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

public class VirtualJoystickView extends View {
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

    /**
     * Receives touch() on each ACTION_DOWN and report(dx, dy) on every handled move or release;
     * while it is null, touches still move the knob.
     */
    RockerChangeListener mRockerChangeListener = null;

    private Runnable mRedrawRunnable;
    /**
     * Set to null on detach so that onAttachedToWindow knows to build a fresh thread, since a Java
     * Thread cannot be started twice.
     */
    private Thread mRedrawThread;

    private String leftText;
    private float leftTextWidth;
    private float leftTextHeight;
    private Paint leftTextPaint;

    private String rightText;
    private float rightTextWidth;
    private float rightTextHeight;
    private Paint rightTextPaint;

    private String topText;
    private float topTextWidth;
    private float topTextHeight;
    private Paint topTextPaint;

    private String bottomText;
    private float bottomTextWidth;
    private float bottomTextHeight;
    private Paint bottomTextPaint;

    public VirtualJoystickView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mBmpRockerBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.joystick_bg);
        mBmpRockerBtn = BitmapFactory.decodeResource(context.getResources(), R.drawable.joystick_front);

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the sizing runs only on the first draw pass; later size changes
                // don't recompute the centre or radii.
                getViewTreeObserver().removeOnPreDrawListener(this);
                mCenterPoint = new PointF(getWidth() / 2, getHeight() / 2);
                mRockerBg_X = mCenterPoint.x;
                mRockerBg_Y = mCenterPoint.y;
                mRockerBtn_X = mCenterPoint.x;
                mRockerBtn_Y = mCenterPoint.y;

                // 视图宽度的一半 = 摇杆背景区直径/2 + 摇杆球 / 2
                float ratio = (float) mBmpRockerBg.getWidth() / (mBmpRockerBg.getWidth() + mBmpRockerBtn.getWidth());
                // Splits the half-width between disc and knob in proportion to the bitmap widths:
                // a 300-px background, a 100-px knob and a 400-px view give ratio 0.75, disc
                // radius 150 and knob radius 50, so a knob on the rim just reaches the view's side
                // edge.
                mRockerBg_R = getWidth() * ratio / 2;
                mRockerBtn_R = getWidth() * (1 - ratio) / 2;
                // Returning true lets this first draw go ahead with the values just computed.
                return true;
            }
        });

        mRedrawRunnable = new Runnable() {
            @Override
            public void run() {
                // Loops about ten times a second. postInvalidate is used because this is not the
                // UI thread, and since the touch handlers never call invalidate, this loop is what
                // makes knob movement visible.
                while(!Thread.currentThread().isInterrupted()) {
                    postInvalidate();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt from onDetachedFromWindow ends the thread here if it
                        // arrives during sleep, or through the loop condition otherwise.
                        return;
                    }
                }
            }
        };
        mRedrawThread = new Thread(mRedrawRunnable);
        mRedrawThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started a thread, so the first attach keeps that one; a new
        // thread is started only after a detach has cleared the field.
        if (mRedrawThread == null) {
            mRedrawThread = new Thread(mRedrawRunnable);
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

    public void setText(String leftText, String rightText, String topText, String bottomText) {
        this.leftText = leftText;
        leftTextPaint = new Paint();
        leftTextPaint.setColor(Color.WHITE);
        leftTextPaint.setTextSize(28);
        // Width comes from measureText and height from the glyph bounds. None of the four strings
        // may be null, because length() is called on each.
        leftTextWidth = leftTextPaint.measureText(leftText);
        Rect rect1 = new Rect();
        //计算文本高度
        leftTextPaint.getTextBounds(leftText, 0, leftText.length(), rect1);
        leftTextHeight = rect1.height();

        this.rightText = rightText;
        rightTextPaint = new Paint();
        rightTextPaint.setColor(Color.WHITE);
        rightTextPaint.setTextSize(28);
        rightTextWidth = rightTextPaint.measureText(rightText);
        Rect rect2 = new Rect();
        rightTextPaint.getTextBounds(rightText, 0, rightText.length(), rect2);
        rightTextHeight = rect2.height();

        this.topText = topText;
        topTextPaint = new Paint();
        topTextPaint.setColor(Color.WHITE);
        topTextPaint.setTextSize(28);
        topTextWidth = topTextPaint.measureText(topText);
        Rect rect3 = new Rect();
        topTextPaint.getTextBounds(topText, 0, topText.length(), rect3);
        topTextHeight = rect3.height();

        this.bottomText = bottomText;
        bottomTextPaint = new Paint();
        bottomTextPaint.setColor(Color.WHITE);
        bottomTextPaint.setTextSize(28);
        bottomTextWidth = bottomTextPaint.measureText(bottomText);
        Rect rect4 = new Rect();
        bottomTextPaint.getTextBounds(bottomText, 0, bottomText.length(), rect4);
        bottomTextHeight = rect4.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         *背景图片
         */
        Rect mSrcRect = new Rect((int) (mRockerBg_X - mRockerBg_R),
                (int) (mRockerBg_Y - mRockerBg_R),
                (int) (mRockerBg_X + mRockerBg_R),
                (int) (mRockerBg_Y + mRockerBg_R));
        // A null source rectangle scales the whole bitmap into the disc's square, which has side 2
        // * mRockerBg_R around the fixed centre.
        canvas.drawBitmap(mBmpRockerBg, null, mSrcRect, null);
        /**
         * 摇杆图片
         */
        Rect mRockerRect = new Rect((int) (mRockerBtn_X - mRockerBtn_R),
                (int) (mRockerBtn_Y - mRockerBtn_R),
                (int) (mRockerBtn_X + mRockerBtn_R),
                (int) (mRockerBtn_Y + mRockerBtn_R));
        // Drawn after the background so the knob sits on top of it.
        canvas.drawBitmap(mBmpRockerBtn, null, mRockerRect, null);
    }

    private Bitmap mBmpRockerBg;
    private Bitmap mBmpRockerBtn;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touch() fires before the position update, so the listener hears about a new gesture
        // before its first report.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mRockerChangeListener != null) {
            mRockerChangeListener.touch();
        }
        // Only DOWN, MOVE, UP and CANCEL are compared by raw action. Any other action leaves the knob
        // where it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            // The distance test uses integer-truncated touch coordinates. At or beyond mRockerBg_R
            // the knob is projected onto the rim along the touch direction; inside it, the knob
            // sits under the finger.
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
                // mCenterPoint equals the disc centre, so each reported axis stays within plus or
                // minus mRockerBg_R. This relies on the pre-draw listener having set mCenterPoint.
                mRockerChangeListener.report(mRockerBtn_X - mCenterPoint.x, mRockerBtn_Y - mCenterPoint.y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {//当释放按键时摇杆要恢复摇杆的位置为初始位置
            mRockerBtn_X = mCenterPoint.x;
            mRockerBtn_Y = mCenterPoint.y;
            if (mRockerChangeListener != null) {
                // Every release reports (0, 0), so the listener sees the stick return to rest even
                // if the last move left it on the rim.
                mRockerChangeListener.report(0, 0);
            }
        }

        // Consuming every event, DOWN included, keeps the following MOVE and UP events coming to
        // this view.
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
            // Redraws at once when the view is shown, instead of waiting for the redraw thread's
            // next tick.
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
        // Example: centre (100, 100) and touch (100, 50) give x = 0, distance 50 and acos(0) =
        // π/2, which is negated because the touch is above, so -π/2 is returned. Screen y grows
        // downward, so negative angles point up, and results range over -π..π.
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
        // Continuing that example with R = 80: cos(-π/2) = 0 and sin(-π/2) = -1, which puts the
        // knob at (100, 20), the top of the rim.
        mRockerBtn_X = (float) (R * Math.cos(rad)) + centerPointX;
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
        // Replaces any earlier listener; passing null stops all callbacks.
        this.mRockerChangeListener = listener;
    }

}
