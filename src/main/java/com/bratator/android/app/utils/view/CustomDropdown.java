/*
 * Builds and shows an anchored dropdown popup: a rounded, translucent black panel with an optional
 * bold fixed entry and a divider above a ListView of ItemEntity rows drawn by DropdownAdapter. The
 * constructor builds the whole view tree once. setData refills the shared dataList that the
 * adapter reads and resizes the list. show sizes the PopupWindow from that list and the anchor,
 * then opens it below the anchor. Row taps report through OnItemSelectedListener, and the fixed
 * entry reports with position -1; the selected position lives in the adapter, which
 * scrollToSelectedItem reads once layout has run.
 */
package com.bratator.android.app.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratator.android.app.R;
import com.bratator.android.app.adapter.DropdownAdapter;
import com.bratator.android.app.entity.ItemEntity;
import com.bratator.android.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomDropdown {

    private PopupWindow popupWindow;
    private ListView listView;
    private DropdownAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initPopupWindow and is only cleared and
     * refilled afterwards; assigning a new list here would leave the adapter showing the old rows.
     */
    private List<ItemEntity> dataList;
    private OnItemSelectedListener listener;
    private Context context;
    /**
     * maxHeight and itemHeight are in dp and are converted by dpToPx at each use; the height math
     * assumes every row is exactly itemHeight tall.
     */
    private int maxHeight = 400; // dp
    private int itemHeight = 25; // dp
    /**
     * Once setPopupWidth has run, this holds pixels, not dp.
     */
    private int popupWidth = 0; // 0表示自动计算
    /**
     * Applies only to list rows; the fixed entry always dismisses the popup.
     */
    private boolean isClickItemDismiss = true;

    /**
     * The popup is built here, so every setter can be called before the first show.
     */
    public CustomDropdown(Context context) {
        this.context = context;
        initPopupWindow();
    }


    /**
     * Although these fields are declared after the constructor, their initializers run before its
     * body, so initPopupWindow starts with showFixedItem false.
     */
    private ItemEntity fixedItem;
    private boolean showFixedItem = false;
    private TextView fixedItemView;
    private View dividerView;

    /**
     * dpToPx reads the context, so this must run after context is assigned. The child order (fixed
     * entry, divider, list) fixes their top-to-bottom order in the panel.
     */
    private void initPopupWindow() {
        LinearLayout mainLayout = new LinearLayout(context);

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackground(createRoundedBackground());

        // 创建固定项视图
        fixedItemView = new TextView(context);
        fixedItemView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(itemHeight)
        ));
        fixedItemView.setGravity(Gravity.CENTER);
        fixedItemView.setTextSize(10);
        fixedItemView.setTypeface(null, android.graphics.Typeface.BOLD);
        fixedItemView.setTextColor(Color.WHITE);
        // Stays hidden until setShowFixedItem(true) makes both this view and the divider visible.
        fixedItemView.setVisibility(View.GONE);
        fixedItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && fixedItem != null) {
                    listener.onItemSelected(fixedItem, -1); // -1表示固定项的位置
                }
                // Dismisses even when fixedItem or listener is null, so the tap still closes the
                // popup.
                dismiss();
            }
        });
        mainLayout.addView(fixedItemView);

        // 创建分隔线
        dividerView = new View(context);
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(1) // 1dp高度的分隔线
        ));
        dividerView.setBackgroundColor(0x33FFFFFF); // 半透明白色
        dividerView.setVisibility(View.GONE);
        mainLayout.addView(dividerView);


        // 创建ListView
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);  // 关键：隐藏滚动条
        listView.setBackgroundColor(Color.TRANSPARENT);



        // 设置数据
        dataList = new ArrayList<>();
        adapter = new DropdownAdapter(context, dataList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The list has no header views, so the click position indexes dataList directly.
                listener.onItemSelected(dataList.get(position), position);
            }
            if (isClickItemDismiss) {
                dismiss();
            }

        });



        // 添加ListView
        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // When show gives the popup a fixed height, weight 1 lets the list take whatever height
        // the fixed row and divider leave, and it scrolls within that space.
        listViewParams.weight = 1;

        mainLayout.addView(listView, listViewParams);


        // 创建PopupWindow
        popupWindow = new PopupWindow(
                mainLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A transparent drawable keeps the rounded panel visible and gives the popup a background,
        // which outside-touch dismissal needs on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.DropdownAnimation);
    }

    // 设置固定项
    public void setFixedItem(ItemEntity item) {
        this.fixedItem = item;
        if (item != null) {
            // A null item leaves the old text in place; with fixedItem null, a tap on the entry
            // only dismisses.
            fixedItemView.setText(item.getValue());
        }
    }

    // 设置是否显示固定项
    public void setShowFixedItem(boolean show) {
        this.showFixedItem = show;
        if (fixedItemView != null) {
            fixedItemView.setVisibility(show ? View.VISIBLE : View.GONE);
            // calculatePopupHeight counts this divider as 1dp whenever showFixedItem is true.
            dividerView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }



    private Drawable createRoundedBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xCC000000); // 80%透明度
        drawable.setCornerRadius(dpToPx(5));
        return drawable;
    }

    public void setPopupWidth(int widthDp) {
        this.popupWidth = dpToPx(widthDp);
    }

    /**
     * An explicit width wins. Otherwise the result is the larger of the anchor width and 200dp.
     * With density 2, a 120px anchor gives 400px and a 500px anchor gives 500px. An anchor that
     * has not been laid out yet (width 0) gets 200dp.
     */
    private int calculatePopupWidth(View anchorView) {
        if (popupWidth > 0) {
            return popupWidth;
        }

        // 自动计算宽度
        int maxTextWidth = dpToPx(200);

        int anchorWidth = anchorView.getWidth();
        if (anchorWidth == 0) {
            return dpToPx(200); // 默认宽度
        }
        return Math.max(anchorWidth, maxTextWidth);
    }

    /**
     * The fixed row and divider come first, and the list fills the rest up to maxHeight. With
     * density 2 and 10 rows plus the fixed entry: fixed = 50 + 2 = 52px, content = 10 * 50 =
     * 500px, limit = 800 - 52 = 748px, so the total is 552px.
     */
    private int calculatePopupHeight() {
        // 如果数据为空且没有固定项，不显示弹出框
        if (dataList.isEmpty() && !showFixedItem) {
            return 0;
        }

        int totalHeight = 0;

        // 计算固定项高度
        int fixedItemHeight = 0;
        if (showFixedItem) {
            fixedItemHeight = dpToPx(itemHeight) + dpToPx(1); // 固定项 + 分隔线
            totalHeight += fixedItemHeight;
        }

        // 计算列表高度
        if (!dataList.isEmpty()) {
            // 计算根据内容应该有的高度
            int contentHeight = dataList.size() * dpToPx(itemHeight);

            // 列表高度不超过 最大高度 - 固定项高度
            totalHeight += Math.min(contentHeight, dpToPx(maxHeight) - fixedItemHeight);
        }

        return totalHeight;
    }

    /**
     * data must not be null, because ArrayList.addAll throws on null. Calling updatePopupHeight
     * after the refill keeps the list's layout height in line with the new row count.
     */
    public void setData(List<ItemEntity> data) {
        dataList.clear();
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
        updatePopupHeight();
    }

    public void setClickItemDismiss(boolean clickItemDismiss) {
        isClickItemDismiss = clickItemDismiss;
    }

    /**
     * Takes effect at once on the list's layout height; the popup's own height is recomputed on
     * the next show.
     */
    public void setMaxHeight(int maxHeightDp) {
        this.maxHeight = maxHeightDp;
        updatePopupHeight();
    }

    // 更新弹出框高度
    private void updatePopupHeight() {
        // An empty list keeps whatever height it had before.
        if (dataList.isEmpty()) {
            return;
        }

        // 计算列表应该显示的高度
        int listHeight;
        int contentHeight = dataList.size() * dpToPx(itemHeight);

        // 如果内容高度超过了最大限制，限制列表高度
        if (contentHeight >= dpToPx(maxHeight)) {
            listHeight = dpToPx(maxHeight);
        } else {
            // 否则使用内容的实际高度
            listHeight = contentHeight;
        }

        // After initPopupWindow the list already has LinearLayout params, so normally only their
        // height is changed.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    listHeight
            );
        } else {
            params.height = listHeight;
        }
        listView.setLayoutParams(params);
    }

    /**
     * Does nothing when there are neither rows nor a fixed entry. Null offsets fall back to
     * defaults computed below.
     */
    public void show(View anchorView, Integer xOffset, Integer yOffset) {
        if (dataList.isEmpty() && !showFixedItem) {
            return;
        }

        // 计算弹出框宽度
        int width = calculatePopupWidth(anchorView);
        int height = calculatePopupHeight();

        popupWindow.setWidth(width);
        popupWindow.setHeight(height);

        // 计算显示位置
        int[] location = new int[2];
        // Screen coordinates of the anchor's top-left; adding its height gives the y where the
        // popup would start.
        anchorView.getLocationOnScreen(location);

        int x = location[0] ;
        int y = location[1] + anchorView.getHeight() ;

        // 确保弹出框不会超出屏幕
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // Pulls x back so the right edge sits 16dp inside the screen.
        if (x + width > screenWidth) {
            x = screenWidth - width - dpToPx(16);
        }
        // If the popup would run past the bottom of the screen, its height is shrunk to leave a
        // 16dp margin, as long as at least one row still fits.
        if (y + height > screenHeight && screenHeight - y - dpToPx(16) >= dpToPx(itemHeight)) {
            height = screenHeight - y - dpToPx(16);
            popupWindow.setHeight(height);
        }

        // showAsDropDown takes offsets relative to the anchor's bottom-left corner. The default x
        // shifts the popup left by half its width, then right by 50px: a 400px popup gets -150.
        // The default y is 0, right under the anchor.
        x= xOffset == null? -1*width/2+50 : xOffset;
        y= yOffset == null? 0 : yOffset;
        popupWindow.showAsDropDown(anchorView, x, y);

        // 滚动到当前选中位置
        scrollToSelectedItem();
    }

    // 设置选中项
    public void setSelectedPosition(int position) {
        // -1 means nothing is selected and skips scrolling.
        adapter.setSelectedPosition(position);
        scrollToSelectedItem();
    }

    public void setSelectedPosition(String codeValue) {
        // Looks the key up in the current dataList, so setData must be called first.
        int position = CommonUtils.findIndexByKey(dataList, codeValue);
        adapter.setSelectedPosition(position);
        scrollToSelectedItem();
    }

    /**
     * Posting delays the work until after layout, when the visible positions are known. Example:
     * selected 10 with rows 0..5 visible gives count 6 and target 7, so rows 7 to 12 show and row
     * 10 sits near the middle.
     */
    private void scrollToSelectedItem() {
        int selected = adapter.getSelectedPosition();
        if (selected != -1) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // 计算需要滚动到的位置，使选中项居中显示
                    int firstVisible = listView.getFirstVisiblePosition();
                    int lastVisible = listView.getLastVisiblePosition();
                    int visibleCount = lastVisible - firstVisible + 1;
                    int targetPosition = Math.max(0, selected - visibleCount / 2);
                    listView.setSelection(targetPosition);
                }
            });
        }
    }

    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ItemEntity item, int position);
    }

    private int dpToPx(int dp) {
        // Truncates toward zero: 25dp at density 2.625 is 65.625, which becomes 65px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
