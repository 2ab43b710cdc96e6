/*
 * Draws a horizontal AppCompatSeekBar turned upright, with progress 0 at the bottom. onMeasure and
 * onSizeChanged swap width and height before the super class sees them, and onDraw rotates the
 * canvas, so the parent lays out and paints a horizontal bar whose length is the view's height. On
 * top of that bar, onDraw paints mCount ticks, as dots or bars, and text labels taken from marks
 * in key order. Touches set progress only on release, and the isFromUser flag set by onTouchEvent
 * is what the wrapped listener reports as fromUser.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 竖直方向带刻度的拖动条
 */
public class CircleSeekBar extends AppCompatSeekBar {
    /**
     * Gets its callbacks through the wrapper installed in setOnSeekBarChangeListener, never
     * directly from the super class.
     */
    private SeekBar.OnSeekBarChangeListener customListener; //自定义监听器
    /**
     * Set true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and cleared again each time the
     * wrapper delivers onProgressChanged. Any progress change in that window is reported as coming
     * from the user.
     */
    private boolean isFromUser = false; //是否是由用户进行的拖动
    /**
     * Each entry holds "key" and "value" and the list is kept sorted by integer key. Entry i-1
     * labels tick i.
     */
    private List<JSONObject> marks = new ArrayList<>(); //刻度标注

    private int drawStyle = 1; //绘制形状，0代表点，1代表竖杆
    private boolean drawText = true; //是否绘制文字，主要用于不分段无数字的进度条绘制
    /**
     * Ticks are numbered 1..mCount. A value of 0 or less skips all tick and label drawing, which
     * also keeps the mCount + 1 divisors in onDraw from reaching zero.
     */
    private int mCount = 10; //绘制数量，剩余数量按照设置的样式铺满即可
    private int mRulerWidth = 2; //刻度宽，单位像素
    private int mRulerColor = Color.WHITE; //刻度颜色，不设置默认白色
    private int mCircleColor = Color.WHITE; //圆点颜色，不设置默认白色
    private int mTextColor = Color.WHITE; //文本颜色，不设置默认白色
    private boolean isShowTopOfThumb = true; //是否绘制范围内最顶层的刻度，false为不绘制，隐藏所有位于滑块范围内的刻度，用于背景刻度和滑块刻度处于统一层面式使用

    public CircleSeekBar(Context context) {
        super(context);
        init();
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //画笔
    private Paint mRulerPaint, mCirclePaint, mTextPaint;

    /**
     * Every constructor calls this after super, so the three paints exist before the first draw
     * and start with the field default colours.
     */
    private void init() {
        mRulerPaint = new Paint();
        mRulerPaint.setColor(mRulerColor);
        mRulerPaint.setAntiAlias(true);
        mCirclePaint = new Paint();
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setTextSize(25); //设置文字大小为25
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        // Keeps the track continuous under the thumb instead of leaving a gap around it.
        setSplitTrack(false);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped so the super class measures a horizontal bar. The measured
        // result is then swapped back to give a tall, narrow view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        //0.旋转整个SeekBar
        canvas.rotate(-90);
        // After rotate(-90) and this shift, a drawn point (x, y) lands at screen (y, height - x).
        // So x runs from the bottom edge upward along the bar, and y runs across the view's width.
        canvas.translate(-getHeight(), 0);
        //1.绘制SeekBar
        super.onDraw(canvas); //这里会绘制背景和滑块
        //2.绘制指示物
        if (getHeight() > 0 && mCount > 0) {
            //绘制方式为点
            int dottedWidth = 0;
            if (drawStyle == 0) {
                //2.1.指示条结构不包含滑块的宽度，表层容器的最上方即为指示条的进度为0的位置，因此不包含滑块直接使用
                dottedWidth = getHeight() / (mCount + 1); //垂直方向的间距，要撑满，白点要用在中间而不是刻度上
            }
            //绘制方式为竖杠
            else if (drawStyle == 1) {
                int trackLength = getHeight() - getPaddingBottom() - getPaddingTop(); //用容器的总长度减去轨道上下的距离作为指示物的绘制长度
                // Example: height 600, padding 20 top and bottom, 10 ticks of width 2 gives (560 -
                // 20) / 11 = 49 px between ticks.
                dottedWidth = (trackLength - mRulerWidth * mCount) / (mCount + 1); //垂直方向的间距，要撑满，考虑刻度总宽度后，白点要用在中间而不是刻度上
            }
            //减去滑动方块的宽度
            int y = getWidth() / 3 - getMinimumWidth() / 2; //指示物方块距底部的y轴距离
            int yy = y + getMinimumWidth();
            // With the example band, w = 60 / 8 = 7 and t = 30 + 20 = 50. The band spans y = 15 to
            // yy = 45, and these two values are the dot offset and the text offset across it.
            int w = (y + yy) / 8; //指示物小圆点离底部的距离，仅在绘制点类型的指示物时有用
            int t = (y + yy) / 2 + 20; //指示物的文本距离底部的距离
            Rect thumbRect = null;
            if (getThumb() != null) {
                //thumbRect边界数据为滑块缩去padding后左上的点到右下的点坐标，方位为（left，top），(right,bottom)
                thumbRect = getThumb().getBounds();
            }

            //绘制不同位置的指示物
            int x = 0, left = 0, right = 0; //x指的是绘制的开始上下方向垂直轴，left和right指的是左右方向的水平轴坐标
            for (int i = 1; i <= mCount; i++) {
                //点类型数据的计算
                if (drawStyle == 0) {
                    // For dots with height 550 and 10 ticks, dottedWidth is 50, so dots sit at 50,
                    // 100, ... 500 from the bottom.
                    x = i * dottedWidth; //点类型指示物的高度要叠加前面的
                    left = x;
                    right = x;
                }
                //杠类型数据的计算
                else if (drawStyle == 1) {
                    // With the bar example, tick 1 spans 49 + 20 = 69 to 71 and tick 2 spans 118
                    // to 120 along the bar.
                    left = i * dottedWidth + getPaddingBottom(); //已用底部padding向下撑开，所以可以直接绘制，又因为上为0下为最大值100，下方要加上其他格子的空间（格子间空间垂直轴方向总宽度），和该格子的左侧指示物的宽度
                    right = left + mRulerWidth;
                    x = (left + right) / 4; //杠类型绘制时不使用该值
                }
                //确认该指示物是否绘不绘制
                int y1 = left - 10;
                // When isShowTopOfThumb is false, a tick is drawn only if its span, shifted back
                // by the bottom padding, lies wholly before or wholly after the thumb bounds.
                if (isShowTopOfThumb || thumbRect == null
                        || (right - getPaddingBottom() <= thumbRect.left || left - getPaddingBottom() >= thumbRect.right)) {
                    //点类型指示物绘制
                    if (drawStyle == 0) {
                        // Dots have a fixed radius of 8 px.
                        canvas.drawCircle(x, w, 8, mCirclePaint);
                    }
                    //杠类型指示物绘制
                    else if (drawStyle == 1) {
                        //左右方向绘制长度由最小值到最大值，开始和结束的位置（看作在一条直线上可以使得逻辑相同）都得要减去一格下方的距离，但是第一格不需要
                        //上下方向绘制长度由左右指示物的边取高度y到yy，无需做平
                        //左右两侧指示物的宽度由自身决定不用管
                        canvas.drawRect(left, y, right, yy, mRulerPaint); //画主刻度线
                        // Ticks 1 to 5 get n - 1 short ticks after them, spaced dottedWidth / n
                        // apart, with n = 2, 3, 5, 7, 10. Short ticks end 10 px before yy, and
                        // ticks 6 and up get none. Example: dottedWidth 49 and i = 3 gives a step
                        // of 9, so short ticks sit 9, 18, 27 and 36 px past tick 3.
                        if (i == 1) { //第一格额外绘制一格，不需要考虑下方的间隙就可
                            canvas.drawRect(left + (dottedWidth / 2) * 1, y, right + (dottedWidth / 2) * 1, yy - 10, mRulerPaint); //画小刻度线
                        } else if (i == 2) {
                            for (int j = 1; j < 3; j++) {
                                canvas.drawRect(left + (dottedWidth / 3) * j, y, right + (dottedWidth / 3) * j, yy - 10, mRulerPaint); //画小刻度线
                            }
                        } else if (i == 3) {
                            for (int j = 1; j < 5; j++) {
                                canvas.drawRect(left + (dottedWidth / 5) * j, y, right + (dottedWidth / 5) * j, yy - 10, mRulerPaint); //画小刻度线
                            }
                        } else if (i == 4) {
                            for (int j = 1; j < 7; j++) {
                                canvas.drawRect(left + (dottedWidth / 7) * j, y, right + (dottedWidth / 7) * j, yy - 10, mRulerPaint); //画小刻度线
                            }
                        } else if (i == 5) {
                            for (int j = 1; j < 10; j++) {
                                canvas.drawRect(left + (dottedWidth / 10) * j, y, right + (dottedWidth / 10) * j, yy - 10, mRulerPaint); //画小刻度线
                            }
                        }
                    }
                    //绘制标注文字
                    if (drawText && marks.size() >= i) {
                        //每个marks对应一次文字绘制,即使给的比设置的数量要多或者要少
                        //先旋转文字绘制
                        canvas.save();
                        Matrix matrix = new Matrix();
                        // Rotating +90 about the text anchor cancels the canvas's -90, so labels
                        // read upright. The save and restore keep this rotation from reaching
                        // later ticks.
                        matrix.postRotate(90, y1, t);
                        canvas.concat(matrix);
                        canvas.drawText(marks.get(i - 1).getString("value"), y1, t, mTextPaint);
                        canvas.restore();
                    }
                }
            }
        }
    }

    /**
     * 设置刻度个数，请加上预留宽度
     *
     * @param count 刻度个数
     */
    public void setCount(int count) {
        // The value should count the reserved ticks too. It is read again on the next draw.
        mCount = count;
        requestLayout();
    }

    /**
     * 设置绘制方式
     *
     * @param drawStyle 绘制方式，0为圆形，1为竖线
     */
    public void setDrawStyle(int drawStyle) {
        this.drawStyle = drawStyle;
        requestLayout();
    }

    /**
     * 设置绘制文本与否
     *
     * @param drawText 是否绘制文本
     */
    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
        requestLayout();
    }

    /**
     * 设置刻度宽，单位像素
     *
     * @param width 刻度宽，单位像素
     */
    public void setRulerWidth(int width) {
        this.mRulerWidth = width;
        requestLayout();
    }

    /**
     * 设置刻度颜色
     *
     * @param color
     */
    public void setRulerColor(int color) {
        this.mRulerColor = color;
        // The colour is stored either way, but the paint and the relayout are only updated when
        // the paint exists.
        if (mRulerPaint != null) {
            mRulerPaint.setColor(color);
            requestLayout();
        }
    }

    /**
     * 设置圆形颜色
     *
     * @param color
     */
    public void setCircleColor(int color) {
        this.mCircleColor = color;
        if (mCirclePaint != null) {
            mCirclePaint.setColor(color);
            requestLayout();
        }
    }

    /**
     * 设置文本颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        this.mTextColor = color;
        if (mTextPaint != null) {
            mTextPaint.setColor(color);
            requestLayout();
        }
    }

    /**
     * 设置圆形和文本颜色
     *
     * @param circleColor
     * @param textColor
     */
    public void setAllColor(int circleColor, int textColor) {
        this.mCircleColor = circleColor;
        this.mTextColor = textColor;
        if (mCirclePaint != null && mTextPaint != null) {
            mCirclePaint.setColor(mCircleColor);
            mTextPaint.setColor(mTextColor);
            requestLayout();
        }
    }

    /**
     * 设置是否绘制范围内最顶层的刻度，false为不绘制，隐藏所有位于滑块范围内的刻度，用于背景刻度和滑块刻度处于统一层面式使用
     *
     * @param isShowTopOfThumb
     */
    public void setShowTopOfThumb(boolean isShowTopOfThumb) {
        this.isShowTopOfThumb = isShowTopOfThumb;
        requestLayout();
    }

    /**
     * 设置刻度标注
     *
     * @param marks key为刻度数字，value为展示名
     */
    public void setMarks(JSONObject marks) {
        // Each call appends to the entries already held. The argument must be non-null.
        for (String key : marks.keySet()) {
            JSONObject obj = new JSONObject();
            obj.put("key", key);
            obj.put("value", marks.get(key));
            this.marks.add(obj);
        }
        //数组升序排序，相同的在前面
        this.marks.sort(Comparator.comparingInt(o -> o.getIntValue("key")));
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped so the super class places its track and thumb in the
        // rotated frame.
        super.onSizeChanged(h, w, oldh, oldw); //把高宽交换给父类使用
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the size change after every progress update makes the super class recompute
        // its drawables for the swapped size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public synchronized void setProgress(int progress, boolean animate) {
        super.setProgress(progress, animate);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                isFromUser = true;
                break;
            case MotionEvent.ACTION_DOWN:
                isFromUser = true;
                break;
            case MotionEvent.ACTION_UP:
                //抬起时按触摸位置设置进度，并回调一次onProgressChanged
                isFromUser = true;
                // Example: max 100, height 500, touch at y = 125 gives 100 - 25 = 75. Touches
                // nearer the top give higher progress.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(progress, true);
                isFromUser = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isFromUser = false;
                break;
        }
        // While enabled, every event is consumed here and the super class's touch handling is
        // never called. Down and move only set the flag, so the thumb moves only on release.
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener customListener) {
        this.customListener = customListener;
        // The wrapper is installed even when null is passed. The super class's fromUser is dropped
        // in favour of isFromUser.
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (CircleSeekBar.this.customListener != null) {
                    CircleSeekBar.this.customListener.onProgressChanged(seekBar, progress, isFromUser);
                    // The flag is cleared only after it has been delivered, so a later change made
                    // by code reports false.
                    isFromUser = false;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (CircleSeekBar.this.customListener != null)
                    CircleSeekBar.this.customListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (CircleSeekBar.this.customListener != null)
                    CircleSeekBar.this.customListener.onStopTrackingTouch(seekBar);
            }
        });
    }
}
