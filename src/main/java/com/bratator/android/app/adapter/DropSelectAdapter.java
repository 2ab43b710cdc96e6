/*
 * Backs a drop-down list of JSONObject options and shows each option's "name" value as its label;
 * an option without that key gets empty text. Recycled rows are reused through a holder kept in
 * the view tag, so each row inflates and looks up its views only once.
 */
package com.bratator.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.R;

import java.util.List;

/**
 * 下拉选择
 */
public class DropSelectAdapter extends ArrayAdapter<JSONObject> {
    private List<JSONObject> dataList;
    Context context;

    public DropSelectAdapter(@NonNull Context context, int resource, @NonNull List<JSONObject> objects) {
        super(context, resource, objects);
        // The same list handed to ArrayAdapter is kept here and indexed directly in getView.
        this.dataList = objects;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DropSelectViewHolder dropSelectViewHolder;
        if (convertView == null) {
            // Inflated with no parent, so layout_ attributes on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_item_layout, null);
            dropSelectViewHolder = new DropSelectViewHolder();
            dropSelectViewHolder.imageView = convertView.findViewById(R.id.menu_item_icon);
            dropSelectViewHolder.textView = convertView.findViewById(R.id.menu_item_text);
            convertView.setTag(dropSelectViewHolder);
        } else {
            // A recycled row already carries the holder that was stored in its tag when it was
            // first inflated.
            dropSelectViewHolder = (DropSelectViewHolder) convertView.getTag();
        }

        // 设置选项文字
        dropSelectViewHolder.textView.setText(dataList.get(position).getString("name"));
        return convertView;
    }

    public static class DropSelectViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
