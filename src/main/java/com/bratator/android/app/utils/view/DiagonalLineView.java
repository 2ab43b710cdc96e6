/*
 * Draws an X from corner to corner across the view, leaving a gap around the centre where the two
 * diagonals would cross. The setters change the shared Paint or the gap length and call
 * invalidate, and onDraw rebuilds all geometry from the current width and height on every pass.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DiagonalLineView extends View {

    /**
     * One Paint draws all four segments, so colour and stroke width set here apply to the whole X.
     */
    private Paint paint;
    private int lineColor;
    private float lineWidth;
    /**
     * Gap length in pixels, split evenly on both sides of the centre.
     */
    private float breakDistance; // 间断距离

    public DiagonalLineView(Context context) {
        super(context);
        init();
    }

    public DiagonalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiagonalLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Defaults are a red 4px anti-aliased stroke with a 30px gap; STROKE style matters because
     * drawLine uses the stroke width.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(Color.RED); // 默认颜色
        paint.setStrokeWidth(4); // 默认宽度
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        lineWidth = 4;
        breakDistance = 30; // 默认间断距离
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        paint.setColor(color);
        invalidate(); // 重新绘制
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
        paint.setStrokeWidth(width);
        invalidate(); // 重新绘制
    }

    public void setBreakDistance(float distance) {
        this.breakDistance = distance;
        invalidate(); // 重新绘制
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // 计算中心点和间断线的起点与终点
        float halfWidth = width / 2f;
        float halfHeight = height / 2f;
        // The gap is measured along each diagonal. With breakDistance 30, each segment stops about
        // 21px (15·√2) from the centre; on a square that is 15px horizontally and vertically.
        float halfBreak = breakDistance / 2f;
        float halfDiagonal = (float) Math.hypot(halfWidth, halfHeight);
        // Scaling halfWidth and halfHeight by the same factor keeps each gap end on its diagonal.
        // On a 200x100 view, halfDiagonal is about 111.8 and scale is about 21.2/111.8, or 0.19,
        // so breakX is about 19 and breakY about 9.5. A 0x0 view gives scale 0, which avoids
        // dividing by zero.
        float scale = halfDiagonal > 0 ? halfBreak * (float) Math.sqrt(2) / halfDiagonal : 0;
        float breakX = halfWidth * scale;
        float breakY = halfHeight * scale;

        // 左上到右下的间断线
        canvas.drawLine(0, 0, halfWidth - breakX, halfHeight - breakY, paint);
        canvas.drawLine(halfWidth + breakX, halfHeight + breakY, width, height, paint);

        // 右上到左下的间断线
        canvas.drawLine(width, 0, halfWidth + breakX, halfHeight - breakY, paint);
        canvas.drawLine(halfWidth - breakX, halfHeight + breakY, 0, height, paint);
    }
}
