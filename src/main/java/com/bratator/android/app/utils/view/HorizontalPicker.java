/*
 * Shows one row of text items laid out left to right and lets the user drag, fling or tap to
 * choose one. Each item is as wide as its text bounds plus itemPadding on both sides. No per-item
 * layout is cached: calculateTotalWidth, onDraw, centerSelectedItem and the tap handler each walk
 * the list with that same formula, so they agree only while the formula matches in all of them.
 * scrollX is the shared offset: drags set it directly, while flings and centerSelectedItem drive
 * the OverScroller, whose position computeScroll copies into scrollX on each frame.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;

import com.bratator.android.app.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalPicker extends View {

    private List<String> items = new ArrayList<>();
    private int selectedPosition = 0;
    private Paint textPaint;
    private int normalTextColor;
    private int selectedTextColor;
    private float textSize;
    private float itemPadding;
    /**
     * Scratch Rect reused by every text measurement; each getTextBounds call overwrites it, so it
     * must be read right after the call.
     */
    private Rect textBounds = new Rect();
    private GestureDetectorCompat gestureDetector;
    private OverScroller scroller;
    /**
     * Kept here rather than in View's own scroll position, so onDraw subtracts it by hand. Drags
     * and flings keep it between 0 and totalWidth minus the view width.
     */
    private int scrollX = 0;
    /**
     * Sum of item widths only; view padding is not included.
     */
    private int totalWidth = 0;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 加载自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPicker);
        // Attributes are read by index: 0 padding, 1 normal colour, 2 selected colour, 3 text
        // size. The defaults are gray, black, 16sp and 16dp.
        normalTextColor = a.getColor(1, Color.GRAY);
        selectedTextColor = a.getColor(2, Color.BLACK);
        textSize = a.getDimension(3, spToPx(16));
        itemPadding = a.getDimension(0, dpToPx(16));
        a.recycle();

        // 初始化画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化滚动器
        scroller = new OverScroller(context);

        // 初始化手势检测器
        gestureDetector = new GestureDetectorCompat(context, new GestureListener());
    }

    /**
     * A null list becomes an empty one, and the given list object itself is kept. A negative
     * position becomes 0. Nothing scrolls here; centerSelectedItem must be called for that.
     */
    public void setItems(List<String> items, int selectedPosition) {
        this.items = items == null ? new ArrayList<>() : items;
        this.selectedPosition = Math.max(selectedPosition, 0);
        calculateTotalWidth();
        invalidate();
    }

    /**
     * Adds up the widths of the items before the selection to find its centre, then scrolls so
     * that centre sits at mid-view. Example with no padding, a view 300 wide and items 100, 120
     * and 140 wide (total 360, so the maximum scroll is 60): index 1 has its centre at 160 and
     * scrolls to 10, while index 2 has its centre at 290 and is clamped to 60.
     */
    public void centerSelectedItem() {

        if (items.isEmpty()) return;

        // 计算当前选中项的中心位置
        int centerX = getWidth() / 2;
        float itemLeft = getPaddingLeft();

        for (int i = 0; i < selectedPosition; i++) {
            textPaint.getTextBounds(items.get(i), 0, items.get(i).length(), textBounds);
            itemLeft += textBounds.width() + 2 * itemPadding;
        }

        textPaint.getTextBounds(items.get(selectedPosition), 0,
                items.get(selectedPosition).length(),
                textBounds);
        float itemWidth = textBounds.width() + 2 * itemPadding;
        float itemCenterX = itemLeft + itemWidth / 2;

        // 计算需要滚动的距离
        int scrollDistance = (int) (itemCenterX - centerX);

        // 限制滚动范围
        int maxScrollX = totalWidth - getWidth();
        // When content is narrower than the view, maxScrollX is negative and the upper clamp can
        // produce a negative distance; the check below forces it back to 0.
        if (scrollDistance < 0)
            scrollDistance = 0;
        else if (scrollDistance > maxScrollX)
            scrollDistance = maxScrollX;

        // 如果总宽度小于视图宽度，就不滚动
        if (maxScrollX <= 0)
            scrollDistance = 0;

        // 使用平滑滚动
        scroller.startScroll(scrollX, 0, scrollDistance - scrollX, 0, 300);
        // Redrawing triggers computeScroll, which advances the 300 ms animation frame by frame.
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Positions that are out of range or unchanged are ignored, so the listener fires only on a
     * real change of selection.
     */
    private void setSelectedPosition(int position) {
        if (position >= 0 && position < items.size() && position != selectedPosition) {
            this.selectedPosition = position;
            centerSelectedItem();
            if (listener != null) {
                listener.onItemSelected(selectedPosition, items.get(selectedPosition));
            }
        }
    }

    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String item);
    }

    /**
     * Must run after items or padding change, because centerSelectedItem and the scroll limits
     * depend on totalWidth.
     */
    private void calculateTotalWidth() {
        totalWidth = 0;
        for (String item : items) {
            textPaint.getTextBounds(item, 0, item.length(), textBounds);
            totalWidth += textBounds.width() + 2 * itemPadding;
        }
    }

    // 重写 onMeasure 方法来动态计算 wrap_content 行为
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 预先计算内容总宽度
        calculateTotalWidth();

        // 用示例文字计算item的高度
        textPaint.getTextBounds("测试", 0, 2, textBounds);
        // Height comes from fixed sample text rather than the items, so it is stable and still
        // defined when the list is empty.
        int itemHeight = textBounds.height();
        int contentHeight = itemHeight + getPaddingTop() + getPaddingBottom();

        // 设置最小宽度
        int minWidth = (int) dpToPx(100);

        // 计算测量宽度
        int measuredWidth;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            // 如果父容器指定了精确宽度，使用该宽度
            measuredWidth = widthSize;
        } else {
            // Unless the width is exact, the view takes the content width with a floor of 100dp
            // (100dp alone when empty), capped by the parent's limit under AT_MOST.
            measuredWidth = Math.max(minWidth, items.isEmpty() ? minWidth : totalWidth);
            if (widthMode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(measuredWidth, widthSize);
            }
        }

        // 计算测量高度
        int measuredHeight;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            // 如果父容器指定了精确高度，使用该高度
            measuredHeight = heightSize;
        } else {
            // Without an exact height, the view uses one line of text plus vertical padding,
            // capped under AT_MOST.
            measuredHeight = contentHeight;
            if (heightMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(measuredHeight, heightSize);
            }
        }

        // 设置最终测量结果
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (items.isEmpty()) return;

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        float currentX = getPaddingLeft();

        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            textPaint.getTextBounds(item, 0, item.length(), textBounds);
            // Text is centre-aligned at the item centre shifted by scrollX. The baseline is
            // centerY plus half the text's bound height, which roughly centres it vertically.
            float itemWidth = textBounds.width() + 2 * itemPadding;

            // 计算项目中心点
            float itemCenterX = currentX + itemWidth / 2;

            // 设置颜色
            textPaint.setColor(i == selectedPosition ? selectedTextColor : normalTextColor);

            // 绘制文字 - 考虑滚动偏移
            canvas.drawText(item, itemCenterX - scrollX, centerY + textBounds.height() / 2, textPaint);

            currentX += itemWidth;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector claims the gesture and keeps receiving the moves
        // needed for scroll, fling and tap.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Returns false once a fling or startScroll animation ends, which stops the invalidate
        // loop.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
            invalidate();
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * distanceX is positive when the finger moves left, so adding it moves the content left.
         * If totalWidth is smaller than the width, the inner min goes negative and the outer max
         * pins the offset at 0.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 计算新的 scrollX
            int newScrollX = scrollX + (int) distanceX;

            // 限制滚动范围
            newScrollX = Math.max(0, Math.min(newScrollX, totalWidth - getWidth()));

            // 如果 scrollX 实际有变化，更新并刷新视图
            if (newScrollX != scrollX) {
                scrollX = newScrollX;
                invalidate();
            }

            return true;
        }

        /**
         * Velocity is negated because a rightward swipe (positive velocity) must lower scrollX.
         * The bounds match those used in onScroll.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 使用 OverScroller 实现惯性滚动
            scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, Math.max(0, totalWidth - getWidth()), 0, 0);
            invalidate();
            return true;
        }

        /**
         * Hit-tests the tap against item ranges in on-screen coordinates, starting at left padding
         * minus scrollX. Taps that land past the last item select nothing.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // 计算点击位置对应的项目
            int centerX = getWidth() / 2;
            float touchX = e.getX();

            // 计算每个项目的位置和宽度
            float currentX = getPaddingLeft() - scrollX;

            for (int i = 0; i < items.size(); i++) {
                textPaint.getTextBounds(items.get(i), 0, items.get(i).length(), textBounds);
                float itemWidth = textBounds.width() + 2 * itemPadding;

                if (touchX >= currentX && touchX < currentX + itemWidth) {
                    setSelectedPosition(i);
                    break;
                }
                currentX += itemWidth;
            }
            return true;
        }
    }

    /**
     * Converts using the screen density; spToPx below also applies the user's font scale.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float spToPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }
}
