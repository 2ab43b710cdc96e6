/*
 * Shows an icon button, inflated from custom_icon_spinner_layout, that toggles a PopupWindow list
 * of the values of the ItemEntity list passed to setItems. Styling comes from the CustomSpinner
 * styleable attributes, which init reads once before the adapter and popup are built. setItems
 * keeps itemObjects and the string list in the same order, so a tapped row's position picks the
 * matching entity for OnItemSelectedListener. Each show sizes the popup from the widest measured
 * row and a 48dp-per-row height estimate.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

public class CustomIconSpinner extends FrameLayout {
    private ImageButton myButton;
    private PopupWindow dropdownPopup;
    private ListView dropdownListView;
    private ArrayAdapter<String> adapter;
    private OnItemSelectedListener listener;

    /**
     * Set from the showIconDrawable attribute, defaulting to baseline_more_vert_24, only when
     * attributes are supplied.
     */
    private int showIconDrawable;

    private int myButtonVisible = View.VISIBLE;

    /**
     * items holds each entity's getValue in the same order as itemObjects, so one position indexes
     * both lists.
     */
    private List<String> items = new ArrayList<>();
    private List<ItemEntity> itemObjects = new ArrayList<>();

    // 配置属性
    private int textColor = Color.BLACK;
    private int dropdownBackground = Color.WHITE;
    private int dropdownItemBackground = Color.WHITE;
    private float dropdownElevation = 8f;
    /**
     * Field initializers run after the FrameLayout super constructor, so getResources is available
     * here; this value is 200dp in pixels.
     */
    private int dropdownMaxHeight = (int)(200 * getResources().getDisplayMetrics().density);

    public interface OnItemSelectedListener {
        void onItemSelected(int position, ItemEntity item);
    }

    public CustomIconSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public CustomIconSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomIconSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read before initDropdown because the popup's elevation and list background
     * take their values when built. The adapter reads textColor and dropdownItemBackground on
     * every bind.
     */
    private void init(Context context, AttributeSet attrs) {
        // 解析自定义属性
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinner);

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

            showIconDrawable = a.getResourceId(R.styleable.CustomSpinner_showIconDrawable, R.drawable.baseline_more_vert_24);

            // A TypedArray must be recycled once its values have been copied out.
            a.recycle();
        }


        // Attaching to this view makes the inflated layout its child, so findViewById can find the
        // button on the next line.
        LayoutInflater.from(context).inflate(R.layout.custom_icon_spinner_layout, this, true);

        myButton =   (ImageButton) findViewById(R.id.my_icon);
        myButton.setImageResource(showIconDrawable);

        // 设置点击事件
        myButton.setOnClickListener(v -> {
            toggleDropdown(context);
        });


        // 初始化下拉框
        initDropdown(context);

    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setShowIconDrawable(int showIconDrawable) {
        this.showIconDrawable = showIconDrawable;
        myButton.setImageResource(showIconDrawable);
    }

    public void setMyButtonVisible(int myButtonVisible) {
        this.myButtonVisible = myButtonVisible;
        myButton.setVisibility(myButtonVisible);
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
            if (listener != null) {
                // position indexes itemObjects, which setItems keeps aligned with the adapter's
                // rows.
                listener.onItemSelected(position,itemObjects.get(position));
            }
            dismissDropdown();
        });

        // 创建弹出窗口
        dropdownPopup = new PopupWindow(context);
        dropdownPopup.setContentView(dropdownListView);
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setFocusable(true);
        // The list draws its own rounded background further down, on top of this popup background.
        dropdownPopup.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_setting_item));
        dropdownPopup.setElevation(dropdownElevation);

        // 设置下拉列表背景
        GradientDrawable background = new GradientDrawable();
        background.setColor(dropdownBackground);
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        dropdownListView.setBackground(background);
    }


    /**
     * The argument must not be null. The adapter keeps its own copy of the strings, so it is
     * cleared and refilled rather than given this list.
     */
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



    public void toggleDropdown(Context context) {
        if (items.isEmpty()) {
            // The toast uses the context captured at construction.
            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }


        if (dropdownPopup.isShowing()) {
            dismissDropdown();
        } else {
            showDropdown();
        }
    }

    /**
     * Measures every row unconstrained, measure(0, 0) being UNSPECIFIED on both axes, and adds
     * 32px of padding, capped at 80% of the screen width. Example: widest row 300px gives 332px,
     * and on a 1080px screen the cap is 864px.
     */
    public void showDropdown() {
        if (items.isEmpty()) return;

        // 计算适当的下拉框宽度
        int maxTextWidth = 0;
        for (int i = 0; i < dropdownListView.getAdapter().getCount(); i++) {
            View item = dropdownListView.getAdapter().getView(i, null, dropdownListView);
            item.measure(0, 0);
            int width = item.getMeasuredWidth();
            if (width > maxTextWidth) {
                maxTextWidth = width;
            }
        }

        // 设置下拉框宽度（最多不超过屏幕宽度的80%）
        dropdownPopup.setWidth(maxTextWidth + (int)(32));
        int maxWidth = (int)(getResources().getDisplayMetrics().widthPixels * 0.8);
        if (maxTextWidth + (int)(32) > maxWidth) {
            dropdownPopup.setWidth(maxWidth);
        }


        // 设置下拉框高度
        float itemHeight = 48 * getResources().getDisplayMetrics().density; // 假设每项48dp
        // With density 2 and 10 items: 96px * 6 = 576px, which the default 200dp cap (400px)
        // reduces to 400px.
        int contentHeight = (int)(itemHeight * Math.min(6, items.size())); // 最多显示6项
        int height = Math.min(dropdownMaxHeight, contentHeight);



        dropdownPopup.setHeight(height);
        // Opens under this view's bottom-left corner with no offset.
        dropdownPopup.showAsDropDown(this);
    }

    public void dismissDropdown() {
        if (dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
        }
    }


}
