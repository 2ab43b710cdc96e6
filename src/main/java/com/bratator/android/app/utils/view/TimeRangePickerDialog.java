/*
 * Shows a dialog for picking a start and an end time of day through two TimePickerDialogs. It
 * checks that the end is after the start and, when a limit is set, that both times fall within an
 * allowed window, then reports the four values to the listener on confirm. Views and pickers exist
 * only after onCreate, which binds the views, builds each picker once from the times current at
 * that moment, and attaches click handlers. All comparisons use minutes since midnight.
 * setTimeRange and setAllowedTimeRange may run before or after the dialog is shown, and they
 * refresh the buttons only once the views are bound.
 */
package com.bratator.android.app.utils.view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratator.android.app.R;

public class TimeRangePickerDialog extends Dialog {

    public interface OnTimeRangeSelectedListener {
        void onTimeRangeSelected(int startHour, int startMinute, int endHour, int endMinute);
    }

    /**
     * Called only on confirm with a valid range. It may be null.
     */
    private OnTimeRangeSelectedListener listener;

    // 时间选择组件
    private Button btnStartTime;
    private Button btnEndTime;
    private TextView tvError;
    private Button btnCancel;
    private Button btnConfirm;

    // 时间选择器
    private TimePickerDialog startTimeDialog;
    private TimePickerDialog endTimeDialog;

    // 默认时间
    private int startHour = 9;
    private int startMinute = 0;
    private int endHour = 18;
    private int endMinute = 0;

    // 允许的最小和最大时间
    private int minHour = 0;
    private int minMinute = 0;
    private int maxHour = 23;
    private int maxMinute = 59;
    /**
     * Limits apply only while this is true. setAllowedTimeRange sets it, and clearTimeRangeLimit
     * clears it without touching the bounds.
     */
    private boolean isTimeRangeLimited = false;

    public TimeRangePickerDialog(Context context, OnTimeRangeSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_range_picker);

        // initViews binds the buttons that updateTimeButtons and setListeners use, so it must run
        // first.
        initViews();
        setupTimePickers();
        setListeners();
    }

    private void initViews() {
        btnStartTime = findViewById(R.id.btnStartTime);
        btnEndTime = findViewById(R.id.btnEndTime);
        tvError = findViewById(R.id.tvError);
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm = findViewById(R.id.btnConfirm);

        // 初始化时间显示
        updateTimeButtons();
    }

    private void setupTimePickers() {
        // 开始时间选择器
        startTimeDialog = new TimePickerDialog(getContext(), R.style.CustomTimePickerTheme,
                (view, hourOfDay, minute) -> {
            // A chosen time outside the allowed window is not stored. The error shows and the
            // previous value stays.
            if (isTimeValid(hourOfDay, minute, true)) {
                startHour = hourOfDay;
                startMinute = minute;
                updateTimeButtons();
                // Revalidates the pair, which can still show the end-before-start error even
                // though this pick was accepted.
                validateTimeRange();
            } else {
                showTimeRangeError(true);
            }
        }, startHour, startMinute, true);

        // 结束时间选择器
        endTimeDialog = new TimePickerDialog(getContext(), R.style.CustomTimePickerTheme,
                (view, hourOfDay, minute) -> {
            if (isTimeValid(hourOfDay, minute, false)) {
                endHour = hourOfDay;
                endMinute = minute;
                updateTimeButtons();
                validateTimeRange();
            } else {
                showTimeRangeError(false);
            }
        }, endHour, endMinute, true);
    }

    private void setListeners() {
        // 开始时间按钮
        btnStartTime.setOnClickListener(v -> startTimeDialog.show());

        // 结束时间按钮
        btnEndTime.setOnClickListener(v -> endTimeDialog.show());

        // 取消按钮
        btnCancel.setOnClickListener(v -> dismiss());

        // 确认按钮
        btnConfirm.setOnClickListener(v -> {
            // Confirm reruns validation, so an invalid pair keeps the dialog open with its error
            // shown.
            if (validateTimeRange()) {
                if (listener != null) {
                    listener.onTimeRangeSelected(startHour, startMinute, endHour, endMinute);
                }
                dismiss();
            }
        });
    }

    private void updateTimeButtons() {
        // Zero-padded 24-hour text. For example, hour 9 and minute 5 give 09:05.
        btnStartTime.setText(String.format("%02d:%02d", startHour, startMinute));
        btnEndTime.setText(String.format("%02d:%02d", endHour, endMinute));
    }

    /**
     * Sets the error text and returns false on any failure, and hides the text when every check
     * passes. A limit error overwrites the order error because it is checked later. For example,
     * 18:00 to 09:00 fails because 9 is less than 18, and 09:00 to 09:00 fails because equal times
     * do not count as later.
     */
    private boolean validateTimeRange() {
        boolean isValid = true;
        String errorMessage = null;

        // 检查结束时间必须晚于开始时间
        if (endHour < startHour || (endHour == startHour && endMinute <= startMinute)) {
            errorMessage = "结束时间必须晚于开始时间";
            isValid = false;
        }

        // 检查时间范围是否在允许范围内（如果设置了限制）
        if (isTimeRangeLimited) {
            // The start is checked before the end, so only the first out-of-range time is
            // reported.
            if (!isTimeValid(startHour, startMinute, true)) {
                errorMessage = "开始时间超出允许范围";
                isValid = false;
            } else if (!isTimeValid(endHour, endMinute, false)) {
                errorMessage = "结束时间超出允许范围";
                isValid = false;
            }
        }

        // 显示错误信息
        if (errorMessage != null) {
            tvError.setText(errorMessage);
            tvError.setVisibility(View.VISIBLE);
        } else {
            tvError.setVisibility(View.GONE);
        }

        return isValid;
    }

    private boolean isTimeValid(int hour, int minute, boolean isStartTime) {
        if (!isTimeRangeLimited) {
            return true;
        }

        // Compares minutes since midnight with both bounds inclusive. For example, a window of
        // 08:30 to 17:00 is 510 to 1020, so 17:00 (1020) passes and 17:01 (1021) fails.
        int totalMinutes = hour * 60 + minute;
        int minTotalMinutes = minHour * 60 + minMinute;
        int maxTotalMinutes = maxHour * 60 + maxMinute;

        return totalMinutes >= minTotalMinutes && totalMinutes <= maxTotalMinutes;
    }

    private void showTimeRangeError(boolean isStartTime) {
        // Shows the allowed window with zero-padded bounds and a prefix chosen by isStartTime.
        String message = String.format("%s时间必须在 %02d:%02d 到 %02d:%02d 之间",
                isStartTime ? "开始" : "结束",
                minHour, minMinute,
                maxHour, maxMinute);
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    // 设置初始时间范围
    public void setTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        // Stores the values without checking order or limits. They are checked only when a picker
        // sets a time or confirm is pressed.
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;

        // Before onCreate the buttons are null, and initViews shows these values later.
        if (btnStartTime != null && btnEndTime != null) {
            updateTimeButtons();
        }
    }

    // 设置允许的时间范围
    public void setAllowedTimeRange(int minHour, int minMinute, int maxHour, int maxMinute) {
        this.minHour = minHour;
        this.minMinute = minMinute;
        this.maxHour = maxHour;
        this.maxMinute = maxMinute;
        // Enables limits, then clamps the start and end into the window independently. For
        // example, a window of 20:00 to 22:00 moves the defaults 09:00 and 18:00 both to 20:00,
        // and that equal pair then fails the order check on confirm.
        this.isTimeRangeLimited = true;

        // 确保当前时间在允许范围内
        if (startHour * 60 + startMinute < minHour * 60 + minMinute) {
            this.startHour = minHour;
            this.startMinute = minMinute;
        } else if (startHour * 60 + startMinute > maxHour * 60 + maxMinute) {
            this.startHour = maxHour;
            this.startMinute = maxMinute;
        }

        if (endHour * 60 + endMinute < minHour * 60 + minMinute) {
            this.endHour = minHour;
            this.endMinute = minMinute;
        } else if (endHour * 60 + endMinute > maxHour * 60 + maxMinute) {
            this.endHour = maxHour;
            this.endMinute = maxMinute;
        }

        if (btnStartTime != null && btnEndTime != null) {
            updateTimeButtons();
        }
    }

    // 清除时间范围限制
    public void clearTimeRangeLimit() {
        // Only turns limits off. The bounds stay stored, and times clamped earlier are not
        // restored.
        this.isTimeRangeLimited = false;
    }
}
