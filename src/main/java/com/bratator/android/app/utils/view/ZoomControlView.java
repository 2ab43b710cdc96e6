/*
 * Implements a vertical camera-zoom picker that shows a column of circular preset buttons and
 * switches to a drum-style scrolling wheel while the user drags. onTouchEvent either selects a
 * preset on tap or steps currentZoom once per qualifying move, and sets isScrolling so that onDraw
 * paints the wheel instead of the buttons. About 1.5 s after release, a posted runnable snaps the
 * zoom to a close preset or the nearest half step, animates toward it and clears isScrolling to
 * return to button mode. buttonRects is rebuilt only in onSizeChanged, so a BUTTON_COUNT set by
 * initData takes effect at the next size change.
 */
package com.bratator.android.app.utils.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.bratator.android.app.R;

import java.util.ArrayList;
import java.util.List;

public class ZoomControlView extends View {

    /**
     * onZoomSelected reports settled values from taps and snaps, and onZoomChanged reports each
     * drag step and animation frame. isFromUser is true for taps and drag steps and false for
     * snaps and animation frames.
     */
    public interface OnZoomChangeListener {
        void onZoomSelected(float zoom, boolean isFromUser);
        void onZoomChanged(float zoom, boolean isFromUser);
    }

    /**
     * Sets the number of rows in onSizeChanged and drawButtonZoom, so it must not exceed the
     * length of BUTTON_LABELS or BUTTON_VALUES.
     */
    private int BUTTON_COUNT = 4;
    private static final int TICK_COUNT = 20;

    /**
     * snapToNearest searches the BASE_ values for a preset within 0.15, while the BUTTON_ arrays
     * supply the labels and values that are drawn and emitted. initData makes both pairs refer to
     * the same arrays.
     */
    private String[] BASE_BUTTON_LABELS = {"7x", "2x", "1x", "W"};
    private float[] BASE_BUTTON_VALUES = {7f, 2f, 1f, 0.5f};

    private String[] BUTTON_LABELS = {"7x", "2x", "1x", "W"};
    private float[] BUTTON_VALUES = {7f, 2f, 1f, 0.5f};

    /**
     * Bounds both the clamp in setZoom and the values drawn on the wheel.
     */
    private int MAX_ZOOM = 56;
    private int MIN_ZOOM = 1;
    
    private Paint textPaint;
    private Paint buttonPaint;
    private Paint selectedButtonPaint;
    private Paint tickPaint;
    private Paint wheelTickPaint;
    private Paint wheelTextPaint;
    
    private int buttonHeight;
    /**
     * -1 means no preset is highlighted, which happens after a snap to a non-preset value. Index 1
     * matches the default 2f zoom.
     */
    private int selectedButtonIndex = 1;
    private float currentZoom = 2f;

    private OnZoomChangeListener listener;

    private ValueAnimator wheelAnimator;
    /**
     * isScrolling picks the mode onDraw paints, and isTouching blocks the snap while a finger is
     * down.
     */
    private boolean isScrolling = false;
    private boolean isTouching = false;
    private List<Rect> buttonRects = new ArrayList<>();
    private float lastY;
    /**
     * Equals 0.2 times currentZoom's distance from the nearest integer. For example, at 2.3 it is
     * 0.06, which divided by the 0.1 step shifts the labels 0.6 rows, or 36 px.
     */
    private float wheelRotation = 0;

    private Camera camera;
    private Matrix matrix;

    public ZoomControlView(Context context) {
        super(context);
        init();
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void initData(String[] buttonLabels,
                         float[] buttonValues,
                         int buttonCount,
                         int minVal,
                         int maxVal) {
        BASE_BUTTON_VALUES = buttonValues;
        BASE_BUTTON_LABELS = buttonLabels;

        BUTTON_VALUES = buttonValues;
        BUTTON_LABELS = buttonLabels;

        BUTTON_COUNT = buttonCount;
        MIN_ZOOM = minVal;
        MAX_ZOOM = maxVal;
    }

    private void init() {
        // 松手后吸附到最近的缩放值并回到按钮模式
        resetToButtonViewRunnable = () -> {
            // The snap runs only when no finger is down and the wheel is showing.
            if (!isTouching && isScrolling) {
                snapToNearest();
            }
        };
        // Used by setCurrentZoom, which sets isTouching itself, so it must clear the flag before
        // posting the snap or the snap check would fail.
        resetToButtonViewRunnable2 = () -> {
            isTouching = false;
            post(resetToButtonViewRunnable);
        };

        // 初始化绘制工具
        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        buttonPaint.setStyle(Paint.Style.STROKE);
        buttonPaint.setStrokeWidth(2f); // 边框宽度
        
        selectedButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedButtonPaint.setColor(ContextCompat.getColor(getContext(), R.color.selected));
        selectedButtonPaint.setStyle(Paint.Style.STROKE);
        selectedButtonPaint.setStrokeWidth(2f); // 边框宽度
        
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(ContextCompat.getColor(getContext(), R.color.selected));
        tickPaint.setStrokeWidth(4f);
        
        wheelTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wheelTickPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        wheelTickPaint.setStrokeWidth(2f);
        
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        textPaint.setTextSize(24f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        wheelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wheelTextPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
        wheelTextPaint.setTextSize(24f);
        wheelTextPaint.setTextAlign(Paint.Align.CENTER);
        wheelTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        camera = new Camera();
        matrix = new Matrix();
        
        setClickable(true);
    }
    

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division leaves any remainder unused at the bottom; for example, h = 403 with 4
        // buttons gives 100 px rows and 3 spare pixels.
        buttonHeight = h / BUTTON_COUNT;
        
        buttonRects.clear();
        for (int i = 0; i < BUTTON_COUNT; i++) {
            buttonRects.add(new Rect(0, i * buttonHeight, w, (i + 1) * buttonHeight));
        }
    }
    

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (isScrolling) {
            drawWheelZoom(canvas);
        } else {
            drawButtonZoom(canvas);
        }
    }


    private void drawButtonZoom(Canvas canvas) {
        // 绘制按钮
        for (int i = 0; i < BUTTON_COUNT; i++) {
            Rect rect = buttonRects.get(i);
            Paint paint = i == selectedButtonIndex ? selectedButtonPaint : buttonPaint;

            // Using 45% of the shorter side keeps the outline inside its row with a small margin.
            float radius = Math.min(rect.width(), rect.height()) * 0.45f;
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);

            float x = rect.centerX();
            // Ascent is negative and descent positive, so subtracting their average centres the
            // glyphs vertically on the row's middle.
            float y = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            
            // textPaint is shared by all rows, so its colour is set on every pass.
            textPaint.setColor(ContextCompat.getColor(getContext(), i == selectedButtonIndex ? R.color.selected : android.R.color.white));
            canvas.drawText(BUTTON_LABELS[i], x, y, textPaint);
        }
    }
    

    private void drawWheelZoom(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        
        // 绘制放大的指针刻度文本
        float zoomStep;
        // Uses the same step rule as onTouchEvent, so the labelled rows are the values a drag can
        // reach.
        if (currentZoom <= 7f) {
            zoomStep = 0.1f;
        } else if (currentZoom <= 14f) {
            zoomStep = 1.0f;
        } else {
            zoomStep = 2.0f;
        }
        
        // Draws up to 11 labels, five on each side of the current value and 60 px apart, with
        // larger values placed higher. At zoom 2.3 the i = 0 label sits 36 px above the centre.
        for (int i = -5; i <= 5; i++) {
            float zoom = currentZoom + i * zoomStep;
            if (zoom < MIN_ZOOM || zoom > MAX_ZOOM)
                continue;
            
            float y = height / 2f - (i + wheelRotation / zoomStep) * 60;
            if (y >= -60 && y <= height + 60) {
                // Each row away from the centre shrinks the label by 10%, down to half size, and
                // tilts it by 10 degrees, up to 60, which gives the drum look.
                float scale = Math.max(1f - Math.abs(i + wheelRotation / zoomStep) * 0.1f, 0.5f);
                float rotateX = Math.max(-60f, Math.min(60f, -(i + wheelRotation / zoomStep) * 10f));
                
                canvas.save();
                camera.save();
                camera.rotateX(rotateX);
                camera.getMatrix(matrix);
                camera.restore();
                
                // The translations move the pivot of the camera rotation and the scale to the
                // label's own centre point instead of the canvas origin.
                matrix.preTranslate(-width / 2f, -y);
                matrix.postTranslate(width / 2f, y);
                matrix.preScale(scale, scale, width / 2f, y);
                canvas.concat(matrix);
                
                float textX = width / 2f;
                float textY = y - (wheelTextPaint.descent() + wheelTextPaint.ascent()) / 2;
                String text = formatZoomText(zoom);
                
                // This holds for i = 0, because adding zero leaves currentZoom unchanged, so the
                // centre label is the one highlighted.
                if (currentZoom == zoom) {
                    wheelTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.selected));
                }
                canvas.drawText(text, textX, textY, wheelTextPaint);
                // wheelTextPaint is shared, so its colour is put back to white for the next label.
                wheelTextPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
                
                canvas.restore();
            }
            
            // Only the nine inner rows get ten minor ticks each, spaced at tenths of a row below
            // the label toward the next lower value. No ticks are drawn once the row value is at
            // or below MIN_ZOOM.
            if ((-5 < i) && (i < 5)) {
                for (int j = 1; j <= 10; j++) {
                    if (zoom <= MIN_ZOOM) {
                        break;
                    }
                    
                    float tickY = height / 2f - (i + wheelRotation / zoomStep - j * 0.1f) * 60;
                    if (tickY < -60 || tickY > height + 60)
                        continue;
                    
                    float _scale = Math.max(1f - Math.abs(i + wheelRotation / zoomStep - j * 0.1f) * 0.1f, 0.5f);
                    float _rotateX = Math.max(-60f, Math.min(60f, -(i + wheelRotation / zoomStep - j * 0.1f) * 10f));
                    
                    canvas.save();
                    camera.save();
                    camera.rotateX(_rotateX);
                    camera.getMatrix(matrix);
                    camera.restore();
                    
                    matrix.preTranslate(-width / 2f, -tickY);
                    matrix.postTranslate(width / 2f, tickY);
                    matrix.preScale(_scale, _scale, width / 2f, tickY);
                    canvas.concat(matrix);
                    
                    // Minor ticks span the left 10% of the width, and the centre line spans 20% so
                    // that it stands out as the current-value marker.
                    float startX = width * 0.0f;
                    float endX = width * 0.1f;
                    canvas.drawLine(startX, tickY, endX, tickY, wheelTickPaint);
                    
                    canvas.restore();
                }
            }
        }
        
        // 绘制中心线
        tickPaint.setStrokeWidth(4f);
        float centerY = height / 2f;
        canvas.drawLine(width * 0.0f, centerY, width * 0.2f, centerY, tickPaint);
    }
    

    /**
     * An exact match with a preset returns its label, so 0.5 becomes "W" with the defaults. Any
     * other value is shown with one decimal, such as "2.3x".
     */
    private String formatZoomText(float zoom) {
        // 如果是特殊值，显示特殊标记
        for (int index = 0; index < BUTTON_VALUES.length; index++) {
            if (BUTTON_VALUES[index] == zoom) {
                return BUTTON_LABELS[index];
            }
        }
        
        return String.format("%.1fx", zoom);
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        
        isTouching = true;
        

        // Every touch event cancels a pending snap, so the wheel stays up while the finger is
        // active.
        removeCallbacks(resetToButtonViewRunnable);
        removeCallbacks(resetToButtonViewRunnable2);
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // Taps select a preset only in button mode, and the selection fires on
                // ACTION_DOWN. In wheel mode, a down only records lastY.
                if (!isScrolling) {
                    for (int i = 0; i < buttonRects.size(); i++) {
                        Rect rect = buttonRects.get(i);
                        if (rect.contains((int)event.getX(), (int)event.getY())) {
                            setSelectedButton(i);
                            return true;
                        }
                    }
                }
                return true;
                
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - lastY;
                
                // Moves beyond 10 px enter wheel mode. Once scrolling, moves under 11 px return
                // without updating lastY, so small moves add up until they pass the threshold.
                // Each accepted move changes the zoom by exactly one step, however far the finger
                // went.
                if (Math.abs(deltaY) > 10 || isScrolling) {
                    if (!isScrolling) {
                        isScrolling = true;
                        startWheelMode();
                    } else if (Math.abs(deltaY) < 11) {
                    	return true;
                    }
                    // 计算缩放变化
                    float direction = deltaY > 0 ? 1.0f : -1.0f;
                    
                    float step;
                    // Moving the finger down from 6.9 gives 7.0, then 7.1, then 8.1, because 7.1
                    // is already past the 0.1 range.
                    if (currentZoom <= 7f) {
                        step = 0.1f;
                    } else if (currentZoom <= 14f) {
                        step = 1.0f;
                    } else {
                        step = 2.0f;
                    }
                    
                    float newZoom = currentZoom + direction * step;
                    setZoom(newZoom);
                    
                    // 更新旋转角度（仅用于动画效果）
                    float decimal = currentZoom - Math.round(currentZoom);
                    wheelRotation = decimal * 0.2f;
                    
                    lastY = y;
                    invalidate();
                }
                return true;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                
                // Waits 1.5 s after lift before snapping; the removeCallbacks calls above drop the
                // snap if the user touches again in that time.
                postDelayed(resetToButtonViewRunnable, 1500);

                return true;
        }
        
        return super.onTouchEvent(event);
    }
    

    private Runnable resetToButtonViewRunnable;
    private Runnable resetToButtonViewRunnable2;
    

    private void startWheelMode() {
        if (wheelAnimator != null && wheelAnimator.isRunning()) {
            wheelAnimator.cancel();
        }
    }


    /**
     * A value within 0.15 of a preset, such as 1.9 near 2, snaps to that preset and selects it.
     * Otherwise the value rounds to the nearest half, so 3.3 becomes round(6.6) / 2, which is 3.5.
     * onZoomSelected fires with the target at once, while the animation keeps sending
     * onZoomChanged frames.
     */
    private void snapToNearest() {
        for (int i = 0; i < BASE_BUTTON_VALUES.length; i++) {
            if (Math.abs(currentZoom - BASE_BUTTON_VALUES[i]) < 0.15f) {

                animateToZoom(BUTTON_VALUES[i]);
                selectedButtonIndex = i;
                isScrolling = false;

                if (listener != null) {
                    listener.onZoomSelected(BUTTON_VALUES[i], false);
                }
                return;
            }
        }
        
        // 默认回到最近的0.5倍
        float roundedNumber = Math.round(currentZoom * 2) / 2.0f;
        animateToZoom(roundedNumber);
        selectedButtonIndex = -1;
        isScrolling = false;
        
        if (listener != null) {
            listener.onZoomSelected(roundedNumber, false);
        }
    }

    /**
     * arraycopy needs the current arrays to be at least as long as the base arrays. After initData
     * both fields refer to the same arrays, so the copy is onto itself.
     */
    private void resetInitData(){
        System.arraycopy(BASE_BUTTON_VALUES, 0, BUTTON_VALUES, 0, BASE_BUTTON_VALUES.length);
        System.arraycopy(BASE_BUTTON_LABELS, 0, BUTTON_LABELS, 0, BASE_BUTTON_LABELS.length);
    }
    

    /**
     * Cancels any running animation and eases from currentZoom to the target over 300 ms. Each
     * frame updates currentZoom and wheelRotation, reports onZoomChanged with isFromUser false and
     * redraws.
     */
    private void animateToZoom(float targetZoom) {
        if (wheelAnimator != null && wheelAnimator.isRunning()) {
            wheelAnimator.cancel();
        }
        
        wheelAnimator = ValueAnimator.ofFloat(currentZoom, targetZoom);
        wheelAnimator.setDuration(300);
        wheelAnimator.setInterpolator(new DecelerateInterpolator());
        wheelAnimator.addUpdateListener(animation -> {
            currentZoom = (float) animation.getAnimatedValue();
            wheelRotation = (currentZoom - Math.round(currentZoom)) * 0.2f;
            
            if (listener != null) {
                listener.onZoomChanged(currentZoom, false);
            }
            
            invalidate();
        });
        wheelAnimator.start();
    }
    

    private void setSelectedButton(int index) {
    	try {
	        selectedButtonIndex = index;
	        // An index outside BUTTON_VALUES throws here and is caught silently, after
	        // selectedButtonIndex has already been assigned.
	        currentZoom = BUTTON_VALUES[index];
	        invalidate();
	        
	        if (listener != null) {
	            listener.onZoomSelected(currentZoom, true);
	        }
    	}catch (Exception e) {
    		
    	}
    }
    

    private void setZoom(float zoom) {
    	try {
	        // Tapped presets bypass this clamp. With the defaults, 0.5 can be the current zoom,
	        // and any drag step from it lands at 1.
	        currentZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	        invalidate();
	        
	        if (listener != null) {
	            listener.onZoomChanged(currentZoom, true);
	        }
    	}catch (Exception e) {
    		
    	}
    }
    

    public void setOnZoomChangeListener(OnZoomChangeListener listener) {
        this.listener = listener;
    }
    

    public float getCurrentZoom() {
        return currentZoom;
    }
    

    /**
     * Each preset that differs from the new value puts the view into wheel mode and reschedules
     * the second runnable. With two or more distinct presets this always happens, even when the
     * value matches one of them. If nothing matches, selectedButtonIndex keeps its previous value
     * until the snap about 1.5 s later.
     */
    public void setCurrentZoom(float zoom) {
        this.currentZoom = zoom;

        for (int i=0;i<BUTTON_VALUES.length;i++) {
            if(BUTTON_VALUES[i]==currentZoom){
                selectedButtonIndex = i;
            }else{
                isTouching = true;
                isScrolling = true;
                // 再次进入触摸模式
                removeCallbacks(resetToButtonViewRunnable);
                removeCallbacks(resetToButtonViewRunnable2);
                postDelayed(resetToButtonViewRunnable2, 1500);
            }
        }

        invalidate();
    }
}
