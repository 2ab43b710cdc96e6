/*
 * Draws white guide lines over its area: a 3x3 grid of two horizontal and two vertical lines, the
 * two corner-to-corner diagonals, or both. setDraw picks the parts and asks for a redraw.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridDrawingView extends View {

    private boolean showVHGrid = false; //竖线横线
    private boolean showCrossGrid = false; //十字

    public GridDrawingView(Context context) {
        super(context);
    }

    public GridDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制线条的逻辑
        super.onDraw(canvas);
        // A new paint is made on each draw. Its default stroke width of 0 draws one-pixel
        // hairlines.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        // Example: height 300 gives a step of 100 and lines at 100 and 200. Height 301 also gives
        // step 100, but 300 < 301 adds a third line at the bottom edge.
        if (showVHGrid) {
            // 每个分割块的高度和宽度，为0时不绘制，避免死循环
            int rowStep = getHeight() / 3;
            int columnStep = getWidth() / 3;

            // 绘制水平线
            for (int y = 0; rowStep > 0 && y < getHeight(); y += rowStep) {
                // 避免在顶部绘制重复的线条，因此可以从第一次循环开始绘制
                if (y != 0) {
                    // 你可以根据需要更改线条的起始和结束位置
                    canvas.drawLine(0, y, getWidth(), y, paint);
                }
            }

            // 绘制垂直线
            for (int x = 0; columnStep > 0 && x < getWidth(); x += columnStep) {
                // 避免在左侧绘制重复的线条，因此可以从第一次循环开始绘制
                if (x != 0) {
                    // 你可以根据需要更改线条的起始和结束位置
                    canvas.drawLine(x, 0, x, getHeight(), paint);
                }
            }
        }
        // The two diagonals cross at the view's centre.
        if (showCrossGrid) {
            canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
            canvas.drawLine(0, getHeight(), getWidth(), 0, paint);
        }
    }

    public void setDraw(boolean showVHGrid, boolean showCrossGrid) {
        this.showVHGrid = showVHGrid;
        this.showCrossGrid = showCrossGrid;
        invalidate(); // 通知系统重新绘制视图
    }
}
