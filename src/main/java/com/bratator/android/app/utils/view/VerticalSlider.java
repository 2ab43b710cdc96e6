/*
 * A custom view that draws a vertical track, a short tick at value 0, a rounded thumb with a
 * triangle pointing at the track, and the current value as text in the top-left corner. init reads
 * colours, sizes, the value range and the touch flag from XML attributes. onSizeChanged sets the
 * track geometry fields, and valueToY, yToValue, onDraw and the touch handling all read them, so
 * positions only make sense after layout. Both setValue and dragging store the new value, call
 * invalidate and notify the listener, but only when the value actually changes.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bratator.android.app.R;

/**
 * 垂直滑块控件，支持可滑动和不可滑动两种模式
 */
public class VerticalSlider extends View {

    // 默认颜色
    private static final int DEFAULT_TRACK_COLOR = 0xFFCCCCCC; // 灰色
    private static final int DEFAULT_THUMB_COLOR = 0xFF2196F3; // 蓝色
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;  // 深灰色

    // 默认尺寸
    private static final float DEFAULT_TRACK_WIDTH = 4f;
    /**
     * These sizes are in dp; init converts each one with dp2px before it is used as a pixel size.
     */
    private static final float DEFAULT_THUMB_WIDTH = 16f;
    private static final float DEFAULT_THUMB_HEIGHT = 12f;
    private static final float DEFAULT_ARROW_WIDTH = 6f; // 箭头宽度
    private static final float DEFAULT_TEXT_SIZE = 12f;

    // 默认值
    private static final float DEFAULT_MIN_VALUE = -100f;
    /**
     * With these defaults the range is 200, so value 0, where onDraw puts its tick, sits at the
     * middle of the track.
     */
    private static final float DEFAULT_MAX_VALUE = 100f;
    private static final float DEFAULT_INITIAL_VALUE = 0f;

    private Paint trackPaint;
    private Paint thumbPaint;
    private Paint textPaint;
    /**
     * The path and rect are reset and refilled on each draw, so no new ones are created per frame.
     */
    private Path thumbPath; // 用于绘制箭头
    private RectF thumbRect;

    private int trackColor;
    private int thumbColor;
    private int textColor;
    private float trackWidth;
    private float thumbWidth;
    private float thumbHeight;
    private float arrowWidth; // 箭头宽度
    private float textSize;

    private float minValue;
    private float maxValue;
    private float currentValue;
    /**
     * This initial false is always overwritten in init by the isSlidable attribute, whose default
     * is also false.
     */
    private boolean touchEnabled = false;

    private OnValueChangeListener listener;

    // 滑道的有效长度（考虑滑块尺寸后的实际可滑动区域）
    private float usableTrackLength;
    /**
     * These are set only in onSizeChanged, in pixels, with Y growing downward, so trackEndY is the
     * bottom of the track.
     */
    private float trackStartY;
    private float trackEndY;
    private float trackCenterX;

    public VerticalSlider(Context context) {
        this(context, null);
    }

    public VerticalSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The constructor's defStyleAttr is not forwarded here, so only attrs and the theme supply
        // values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalSlider);

        // 获取自定义属性
        trackColor = typedArray.getColor(R.styleable.VerticalSlider_sliderTrackColor, DEFAULT_TRACK_COLOR);
        thumbColor = typedArray.getColor(R.styleable.VerticalSlider_sliderThumbColor, DEFAULT_THUMB_COLOR);
        textColor = typedArray.getColor(R.styleable.VerticalSlider_sliderTextColor, DEFAULT_TEXT_COLOR);
        // getDimension returns pixels; each fallback goes through dp2px so both paths give pixel
        // sizes.
        textSize = typedArray.getDimension(R.styleable.VerticalSlider_sliderTextSize, dp2px(DEFAULT_TEXT_SIZE));

        trackWidth = typedArray.getDimension(R.styleable.VerticalSlider_sliderTrackWidth, dp2px(DEFAULT_TRACK_WIDTH));
        thumbWidth = typedArray.getDimension(R.styleable.VerticalSlider_sliderThumbWidth, dp2px(DEFAULT_THUMB_WIDTH));
        thumbHeight = typedArray.getDimension(R.styleable.VerticalSlider_sliderThumbHeight, dp2px(DEFAULT_THUMB_HEIGHT));
        arrowWidth = typedArray.getDimension(R.styleable.VerticalSlider_sliderArrowWidth, dp2px(DEFAULT_ARROW_WIDTH));

        minValue = typedArray.getFloat(R.styleable.VerticalSlider_minValue, DEFAULT_MIN_VALUE);
        maxValue = typedArray.getFloat(R.styleable.VerticalSlider_maxValue, DEFAULT_MAX_VALUE);
        // Unlike setValue, the XML value is stored as given, without clamping to
        // minValue..maxValue.
        currentValue = typedArray.getFloat(R.styleable.VerticalSlider_currentValue, DEFAULT_INITIAL_VALUE);

        touchEnabled = typedArray.getBoolean(R.styleable.VerticalSlider_isSlidable, false);

        // recycle must come after the last read from typedArray.
        typedArray.recycle();

        // 初始化Path
        thumbPath = new Path();
        // 初始化Rect
        thumbRect = new RectF();

        // 初始化画笔
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackWidth);
        // A round cap extends the line by half the stroke width past each end, which is why
        // onSizeChanged insets the track by trackWidth/2.
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        textPaint.setTypeface(typeface);
        // With LEFT alignment, the x passed to drawText is the left edge of the text.
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the default sizes this is 16+6+20 = 42dp wide and 150dp tall, i.e. 84 by 300 px at
        // density 2.
        int defaultWidth = (int) (thumbWidth + arrowWidth + dp2px(20)); // 增加空间给箭头
        int defaultHeight = (int) dp2px(150);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the default size is used unless the parent allows less.
            width = Math.min(defaultWidth, widthSize);
        } else {
            width = defaultWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(defaultHeight, heightSize);
        } else {
            height = defaultHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 计算中心位置（稍微向右偏移，给箭头留空间）
        trackCenterX = w * 0.6f; // 调整中心位置，使滑块区域更靠右

        // 计算滑道的起始和结束位置（考虑滑块尺寸）
        float thumbOffset = thumbHeight / 2 + trackWidth / 2;
        trackStartY = thumbOffset;
        trackEndY = h - thumbOffset;
        usableTrackLength = trackEndY - trackStartY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制垂直滑道
        canvas.drawLine(trackCenterX, trackStartY, trackCenterX, trackEndY, trackPaint);

        // 绘制中心刻度
        float centerValue = 0f;
        // The tick marks value 0, not the middle of the range. For a range of 0..100 it would land
        // at trackEndY.
        float centerY = valueToY(centerValue);

        // 绘制中心刻度线（短线）
        float halfTickWidth = thumbWidth / 3;
        // trackPaint is shared with the track line, so its width is halved just for the tick and
        // then put back, so the next frame draws the track at full width.
        trackPaint.setStrokeWidth(trackWidth / 2);
        canvas.drawLine(trackCenterX - halfTickWidth, centerY,
                trackCenterX + halfTickWidth, centerY, trackPaint);
        trackPaint.setStrokeWidth(trackWidth); // 恢复原来的宽度

        // 绘制矩形滑块带箭头方向
        float thumbY = valueToY(currentValue);
        // The thumb is drawn after the track and tick so it covers them.
        drawThumbWithArrow(canvas, thumbY);

        // 绘制顶部数值显示
        drawValueText(canvas);
    }

    /**
     * 绘制带箭头方向的矩形滑块
     * @param canvas 画布
     * @param thumbY 滑块Y坐标
     */
    private void drawThumbWithArrow(Canvas canvas, float thumbY) {
        // The rect starts arrowWidth to the right of the track, and the triangle below fills that
        // gap.
        float rectLeft = trackCenterX + arrowWidth; // 滑块左边缘（向右偏移箭头宽度）
        float halfThumbHeight = thumbHeight / 2;

        // 绘制滑块矩形
        float rectTop = thumbY - halfThumbHeight;
        float rectRight = rectLeft + thumbWidth;
        float rectBottom = thumbY + halfThumbHeight;
        thumbRect.set(rectLeft, rectTop, rectRight, rectBottom);
        // 可以添加一点圆角让滑块更美观
        canvas.drawRoundRect(thumbRect, dp2px(2), dp2px(2), thumbPaint);

        // 绘制指向轨道的箭头（尖端在轨道中心，底边在滑块左边缘）
        thumbPath.reset();
        // The triangle's tip is on the track at thumbY and its base runs along rectLeft,
        // arrowWidth tall. With the 6dp default the base spans thumbY ± 3dp.
        float arrowHalfWidth = arrowWidth / 2;
        thumbPath.moveTo(trackCenterX, thumbY);
        thumbPath.lineTo(rectLeft, thumbY - arrowHalfWidth);
        thumbPath.lineTo(rectLeft, thumbY + arrowHalfWidth);
        thumbPath.close();
        canvas.drawPath(thumbPath, thumbPaint);
    }

    /**
     * 绘制数值显示在顶部
     */
    private void drawValueText(Canvas canvas) {
        // %.0f rounds to a whole number, so 12.6 shows as "13°".
        String valueText = String.format("%.0f°", currentValue);

        float textX = dp2px(4);
        // The baseline sits at textSize + 4dp, so the glyphs' top is near 4dp below the view's
        // top.
        float textY = textSize + dp2px(4);

        // 计算文字背景区域
        float textWidth = textPaint.measureText(valueText);
        RectF bgRect = new RectF(
                textX - dp2px(3),
                textY - textSize + dp2px(2),
                textX + textWidth + dp2px(3),
                textY + dp2px(2)
        );

        // 背景过宽会碰到轨道时，移到左上角
        if (bgRect.right > trackCenterX - dp2px(10)) {
            // offsetTo keeps the size and moves left to 0, so the text x becomes 3dp. textY is
            // not recomputed.
            bgRect.offsetTo(0, 0);
        }

        // Normally bgRect.left is 4 - 3 = 1dp, so the text starts at 4dp, the same as textX. After
        // offsetTo it starts at 3dp.
        canvas.drawText(valueText, bgRect.left + dp2px(3), textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so it goes on to the parent.
        if (!touchEnabled) {
            return false;
        }

        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 扩大有效触摸区域（包括箭头区域）
                if (isPointInThumb(touchX, touchY)) {
                    updateValueFromY(touchY);
                }
                // DOWN is consumed even when it misses the thumb, so the MOVE events that follow
                // still arrive here.
                return true;

            case MotionEvent.ACTION_MOVE:
                // MOVE updates the value wherever the gesture started, so dragging from anywhere
                // on the view moves the thumb.
                updateValueFromY(touchY);
                return true;
        }
        // UP, CANCEL and other actions are consumed without changing the value.
        return true;
    }

    /**
     * 检查点是否在滑块有效触摸区域内（包括箭头区域）
     */
    private boolean isPointInThumb(float x, float y) {
        float thumbY = valueToY(currentValue);

        // 滑块矩形右边界
        float rectRight = trackCenterX + arrowWidth + thumbWidth;

        // 扩大Y轴检测范围，包括箭头高度
        float extendedTop = thumbY - Math.max(thumbHeight / 2, arrowWidth / 2);
        float extendedBottom = thumbY + Math.max(thumbHeight / 2, arrowWidth / 2);

        // The x range runs from the track centre through the arrow gap to the rect's right edge.
        return x >= trackCenterX && x <= rectRight &&
                y >= extendedTop && y <= extendedBottom;
    }

    private void updateValueFromY(float y) {
        // 限制Y坐标在有效范围内
        y = Math.max(trackStartY, Math.min(y, trackEndY));

        float newValue = yToValue(y);

        // This is an exact float comparison, so the listener fires only when the value differs.
        if (newValue != currentValue) {
            currentValue = newValue;
            invalidate();

            if (listener != null) {
                listener.onValueChanged(currentValue);
            }
        }
    }

    /**
     * 将值映射到Y坐标
     */
    private float valueToY(float value) {
        // Example with the default range and a track from 16 to 284: value 50 gives (50+100)/200 =
        // 0.75, and 284 - 0.75*268 = 83.
        float range = maxValue - minValue;
        // 计算归一化值（0-1），minValue在底部，maxValue在顶部
        float normalizedValue = (value - minValue) / range;
        // 映射到滑道实际范围
        return trackEndY - (normalizedValue * usableTrackLength);
    }

    /**
     * 将Y坐标映射到值
     */
    private float yToValue(float y) {
        // 计算归一化值（0-1）
        float normalizedY = (trackEndY - y) / usableTrackLength;
        float range = maxValue - minValue;
        return minValue + (normalizedY * range);
    }

    public void setValue(float value) {
        // 限制值在有效范围内
        float newValue = Math.max(minValue, Math.min(value, maxValue));
        if (newValue != currentValue) {
            currentValue = newValue;
            invalidate();
            if (listener != null) {
                listener.onValueChanged(currentValue);
            }
        }
    }

    public float getValue() {
        return currentValue;
    }

    public void setTouchEnabled(boolean enabled) {
        // This takes effect at the next touch event and does not redraw.
        this.touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        // Only one listener is kept, and a new call replaces it. Passing null stops notifications,
        // because every call site checks for null.
        this.listener = listener;
    }

    private float dp2px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * The callback receives the stored value after it changes, whether from setValue or from a
     * drag.
     */
    public interface OnValueChangeListener {
        void onValueChanged(float value);
    }
}
