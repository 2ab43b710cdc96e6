/*
 * Renders a vertical single-choice list. Each ItemEntity in itemOptions becomes a TextView row
 * followed by a one-dp divider, and the row whose key equals selectedPosition gets a tinted check
 * mark and the checked color. Any change to the options, the selection or the checked color
 * rebuilds all rows through updateOptions instead of editing views in place. A row click, when
 * canClickEnable is true and the row's key differs from the current selection, stores that key,
 * rebuilds the rows and then reports the matching entity to the listener.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.CollectionUtils;
import com.bratator.android.app.R;
import com.bratator.android.app.entity.ItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class RadioOptionsView extends LinearLayout {

    /**
     * setOptions clears and refills this list rather than keeping the caller's list, so later
     * edits to the caller's list only show after another setOptions call.
     */
    private List<ItemEntity> itemOptions = new ArrayList<>();
    /**
     * Holds the key of the selected ItemEntity, compared with StringUtils.equals. Null means no
     * row is checked.
     */
    private String selectedPosition;
    /**
     * Starts as an sp value that init converts to pixels. The styled attribute, when present,
     * overrides it in pixels. For example, 13sp at a scaled density of 2.0 gives 26px.
     */
    private int textSize = 13;
    private int textColor = Color.BLACK;
    private int checkedColor = Color.BLUE;

    private OnOptionSelectedListener listener;

    /**
     * When false, row clicks are ignored, but setSelectedPosition can still change the checked
     * row.
     */
    private boolean canClickEnable = true;

    public interface OnOptionSelectedListener {
        void onOptionSelected(ItemEntity option);
    }

    public RadioOptionsView(Context context) {
        super(context);
        init(null);
    }

    public RadioOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RadioOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Converts the sp default to px before reading attributes, because getDimensionPixelSize
        // returns px and updateOptions applies the size as COMPLEX_UNIT_PX.
        textSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RadioOptionsView);
            // styleable indices: 3 = text size, 2 = text color, 0 = checked color
            textSize = a.getDimensionPixelSize(3, textSize);
            textColor = a.getColor(2, textColor);
            checkedColor = a.getColor(0, checkedColor);
            a.recycle();
        }

        // Builds the rows now. When no options have been set, this only clears the layout.
        updateOptions();
    }

    /**
     * Replaces the options and rebuilds the rows. selectedPosition is kept, so a key that still
     * exists stays checked. A null list makes addAll throw after the old options are already
     * cleared.
     */
    public void setOptions(List<ItemEntity> options) {
        itemOptions.clear();
        itemOptions.addAll(options);
        updateOptions();
    }

    /**
     * Ignored when no options are set or option is blank, so options must be set first. Any
     * non-blank key is stored even if no entity has it, which leaves no row checked. The listener
     * is not notified.
     */
    public void setSelectedPosition(String option) {
        if (CollectionUtils.isEmpty(itemOptions) || StringUtils.isBlank(option)) {
            return;
        }
        this.selectedPosition = option;
        updateOptions();
    }

    public String getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns the first entity whose key equals selectedPosition, or null when the list is empty,
     * nothing is selected, or the key matches no entity.
     */
    public ItemEntity getSelectedOption() {
        if(CollectionUtils.isEmpty(itemOptions)){return  null;}
        return itemOptions.stream().filter(e -> StringUtils.equals(e.getKey(), selectedPosition)).findFirst().orElse(null);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void setCheckedColor(int color) {
        this.checkedColor = color;
        updateOptions();
    }



    /**
     * mutate gives this drawable its own state, so the color filter does not tint other users of
     * the same resource. A null result leaves the row without an icon.
     */
    private Drawable createCheckMarkDrawable(int color) {
        Drawable checkMark = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_mark);
        if (checkMark != null) {
            checkMark = checkMark.mutate();
            checkMark.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return checkMark;
    }

    /**
     * Discards every child and recreates one row plus one divider per entity, so the child count
     * is twice the option count. Click listeners are attached anew on each rebuild.
     */
    private void updateOptions() {
        removeAllViews();

        for (
            ItemEntity entity : itemOptions) {
            TextView textView = new TextView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setText(entity.getValue());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
            textView.setGravity(Gravity.CENTER_VERTICAL);

            // Captured per row, so the click handler compares against this row's own key.
            String key = entity.getKey();
            if (StringUtils.equals(key, selectedPosition)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, createCheckMarkDrawable(checkedColor), null);
                textView.setTextColor(checkedColor);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canClickEnable) {
                        // Clicking the row that is already selected does nothing and fires no
                        // callback.
                        if (!Objects.equals(selectedPosition, key)) {
                            selectedPosition = key;
                            // Rebuilds before notifying, so the listener sees the new check state.
                            // The clicked view itself is removed by this rebuild.
                            updateOptions();
                            if (listener != null) {
                                // Looks the entity up by key again, so with duplicate keys the
                                // first entity with that key is reported.
                                listener.onOptionSelected(itemOptions.stream().filter(e -> StringUtils.equals(e.getKey(), selectedPosition)).findFirst().orElse(null));
                            }
                        }
                    }
                }
            });

            addView(textView);

            // 添加分割线
            View divider = new View(getContext());
            LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1));
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
            addView(divider);

        }
    }

    /**
     * Rounds dp times display density. For example, 16dp at density 2.75 is 44px.
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public boolean isCanClickEnable() {
        return canClickEnable;
    }

    public void setCanClickEnable(boolean canClickEnable) {
        this.canClickEnable = canClickEnable;
    }
}
