/*
 * Acts as a select box. A text view inflated from custom_spinner_layout shows either the hint or
 * the chosen value, an arrow rotates while a PopupWindow list of ItemEntity values is open, and a
 * clear icon resets the choice. Tapping the view toggles the popup; picking a row calls
 * setSelection and then OnItemSelectedListener. The displayed text is the only selection state:
 * getSelectedItem, getSelectedPosition and hasSelection derive it by comparing selectedText with
 * hintText and searching items. The clear icon is hidden while the popup is open and shown again
 * on dismiss if something is selected.
 */
package com.bratator.android.app.utils.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bratator.android.app.R;
import com.bratator.android.app.entity.ItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CustomSpinner extends FrameLayout {
    private TextView selectedText;
    private ImageView arrowIcon;
    private ImageView clearSelection;
    private PopupWindow dropdownPopup;
    private ListView dropdownListView;
    private ArrayAdapter<String> adapter;
    private OnItemSelectedListener listener;

    private OnItemDeletedListener deleteListener;


    /**
     * items and itemObjects are kept in the same order by setItems, so one position indexes both.
     */
    private List<String> items = new ArrayList<>();

    private List<ItemEntity> itemObjects = new ArrayList<>();

    // 配置属性
    private String hintText = "请选择";
    private int hintTextColor = Color.GRAY;
    private int textColor = Color.BLACK;
    private int dropdownBackground = Color.WHITE;
    private int dropdownItemBackground = Color.WHITE;
    private float dropdownElevation = 8f;
    private int dropdownMaxHeight = (int)(200 * getResources().getDisplayMetrics().density);

    public interface OnItemSelectedListener {
        void onItemSelected(int position, ItemEntity item);
    }

    public interface OnItemDeletedListener {
        void onItemDeleted(int position);
    }


    public CustomSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 解析自定义属性
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinner);

            // 提示文字
            hintText = a.getString(R.styleable.CustomSpinner_hintText);
            // getString returns null when the attribute is not set.
            if (hintText == null) {
                hintText = "请选择";
            }

            // 提示文字颜色
            hintTextColor = a.getColor(R.styleable.CustomSpinner_hintTextColor, Color.GRAY);

            // 文本颜色
            textColor = a.getColor(R.styleable.CustomSpinner_textColor, Color.BLACK);

            // 下拉框背景
            dropdownBackground = a.getColor(R.styleable.CustomSpinner_dropdownBackground, Color.WHITE);

            // 下拉项背景
            dropdownItemBackground = a.getColor(R.styleable.CustomSpinner_dropdownItemBackground, Color.WHITE);

            // 下拉框阴影
            dropdownElevation = a.getDimension(R.styleable.CustomSpinner_dropdownElevation, 8f);

            // 下拉框最大高度
            dropdownMaxHeight = a.getDimensionPixelSize(R.styleable.CustomSpinner_dropdownMaxHeight,
                    (int)(200 * getResources().getDisplayMetrics().density));

            a.recycle();
        }


        LayoutInflater.from(context).inflate(R.layout.custom_spinner_layout, this, true);

        selectedText = findViewById(R.id.selected_text);
        arrowIcon = findViewById(R.id.arrow_icon);
        clearSelection = findViewById(R.id.clear_selection);

        // 设置初始文本
        selectedText.setText(hintText);
        selectedText.setTextColor(hintTextColor);

        // Hidden until a selection exists.
        clearSelection.setVisibility(GONE);

        // 设置点击事件
        setOnClickListener(v -> {
            toggleDropdown(context);
        });
        clearSelection.setOnClickListener(v -> {
            // 清除前记录被删除项的位置
            int position = getSelectedPosition();
            clearSelection();
            if (deleteListener != null) {
                deleteListener.onItemDeleted(position);
            }
            dismissDropdown();
        });


        // 初始化下拉框
        initDropdown(context);

    }



    private void initDropdown(Context context) {
        // 创建下拉列表
        dropdownListView = new ListView(context);
        dropdownListView.setDivider(null);
        dropdownListView.setDividerHeight(0);
        dropdownListView.setSelector(R.drawable.dropdown_item_selector);

        // 自定义适配器
        adapter = new ArrayAdapter<String>(context, R.layout.dropdown_item, R.id.item_text) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(R.id.item_text);
                textView.setTextColor(textColor);
                view.setBackgroundColor(dropdownItemBackground);
                return view;
            }
        };

        dropdownListView.setAdapter(adapter);

        // 设置点击事件
        dropdownListView.setOnItemClickListener((parent, view, position, id) -> {
            // The text is updated before the listener runs, so a listener calling getSelectedItem
            // sees the new value.
            setSelection(position);
            if (listener != null) {
                listener.onItemSelected(position,itemObjects.get(position));
            }
            dismissDropdown();
        });

        // 创建弹出窗口
        dropdownPopup = new PopupWindow(context);
        dropdownPopup.setContentView(dropdownListView);
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setFocusable(true);
        dropdownPopup.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_setting_item));
        dropdownPopup.setElevation(dropdownElevation);
        // Runs on every dismissal, including outside touches and toggle taps, so the arrow always
        // turns back to 0 degrees.
        dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rotateArrow(180, 0); // 逆时针旋转

                // 下拉框关闭时显示清除按钮
                if(hasSelection()){
                    clearSelection.setVisibility(VISIBLE);
                }
            }
        });

        // 设置下拉列表背景
        GradientDrawable background = new GradientDrawable();
        background.setColor(dropdownBackground);
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        dropdownListView.setBackground(background);
    }


    public void setItems(List<ItemEntity> items) {
        itemObjects.clear();
        itemObjects.addAll(items);
        List<String> strItems = items.stream().map(ItemEntity::getValue).collect(Collectors.toList());
        this.items.clear();
        this.items.addAll(strItems);
        adapter.clear();
        adapter.addAll(this.items);
        adapter.notifyDataSetChanged();
    }


    public void setSelection(int position) {
        // Positions outside 0..size-1 are ignored and leave the current text unchanged.
        if (position >= 0 && position < items.size()) {
            selectedText.setText(items.get(position));
            selectedText.setTextColor(textColor);
            clearSelection.setVisibility(VISIBLE);
        }
    }

    /**
     * Only resets the display; no listener is called here.
     */
    public void clearSelection() {
        selectedText.setText(hintText);
        selectedText.setTextColor(hintTextColor);
        clearSelection.setVisibility(GONE);
    }


    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnItemDeletedListener(OnItemDeletedListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void toggleDropdown(Context context) {
        if (items.isEmpty()) {
            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }


        if (dropdownPopup.isShowing()) {
            dismissDropdown();
        } else {
            showDropdown();
        }
    }

    public void showDropdown() {
        if (items.isEmpty()) return;

        // Matches the spinner's current width, which is 0 if it has not been laid out.
        int width = getWidth();
        // 设置下拉框高度
        float itemHeight = 48 * getResources().getDisplayMetrics().density; // 假设每项48dp
        int contentHeight = (int)(itemHeight * Math.min(6, items.size())); // 最多显示6项
        // Same estimate as the icon variant: at most 6 rows of 48dp, capped at dropdownMaxHeight.
        int height = Math.min(dropdownMaxHeight, contentHeight);

        dropdownPopup.setWidth(width);
        dropdownPopup.setHeight(height);
        dropdownPopup.showAsDropDown(this);

        // 箭头动画
        rotateArrow(0f, 180f);
        // The clear icon stays hidden while the list is open; the dismiss listener shows it again
        // if there is a selection.
        clearSelection.setVisibility(GONE);
    }

    public void dismissDropdown() {
        if (dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
        }

    }


    private void rotateArrow(float from, float to) {
        // Starts from the given angle, not from the arrow's current rotation.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(arrowIcon, "rotation", from, to);
        rotate.setDuration(200);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.start();
    }

    // 获取当前选中项
    public String getSelectedItem() {
        // Returns null whenever the shown text equals hintText.
        return selectedText.getText().toString().equals(hintText) ? null : selectedText.getText().toString();
    }

    // 获取当前选中项的位置
    public int getSelectedPosition() {
        String selected = getSelectedItem();
        // indexOf returns the first match, so duplicate values resolve to the earliest row: with
        // items A, B, A, choosing the third row reports position 0.
        return selected == null ? -1 : items.indexOf(selected);
    }

    // 判断是否有选中项
    public boolean hasSelection() {
        return getSelectedPosition() != -1;
    }
}
