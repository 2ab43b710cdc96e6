/*
 * List adapter for a dropdown of ItemEntity values, each drawn as a centered 10sp row 25dp high.
 * One position can be marked selected: setSelectedPosition stores it and refreshes the list.
 * getView paints that row in the highlight color and every other row white. Rows are reused
 * through a ViewHolder kept in the row's tag.
 */
package com.bratator.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratator.android.app.R;
import com.bratator.android.app.entity.ItemEntity;

import java.util.List;

public class DropdownAdapter extends BaseAdapter {
    private Context context;
    private List<ItemEntity> data;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public DropdownAdapter(Context context, List<ItemEntity> data) {
        this.context = context;
        this.data = data;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dropdown, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.tv_item);

            // Height is set only when a row is inflated, and reused rows keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    dpToPx(25)));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemEntity item = data.get(position);
        holder.textView.setText(item.getValue());
        holder.textView.setGravity(Gravity.CENTER);

        holder.textView.setTextSize(10f);

        // Color is set on every bind, so a reused row that was highlighted goes back to white.
        if (position == selectedPosition) {
            holder.textView.setTextColor(0xFFFFD04B);
        } else {
            holder.textView.setTextColor(Color.WHITE);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView textView;
    }

    /**
     * The cast truncates: at density 1.5, 25dp gives 37.5, which becomes 37 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
