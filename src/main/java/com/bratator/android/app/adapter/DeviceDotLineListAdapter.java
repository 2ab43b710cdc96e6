/*
 * Shows device point lines as a single-choice list of names with one highlighted row. The selected
 * index lives in the adapter and affects only the background chosen at bind time. A tap does not
 * change that index; it reports the row index to the registered listener. The highlight moves only
 * if the caller then calls setPosition and the rows are rebound.
 */
package com.bratator.android.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.android.app.R;
import com.bratator.android.app.entity.DeviceDotLine;

import java.util.List;

/**
 * 设备点位线路列表
 */
public class DeviceDotLineListAdapter extends RecyclerView.Adapter<DeviceDotLineListAdapter.DeviceDotLineListViewHolder> {
    Context context;
    private List<DeviceDotLine> deviceDotLineList;  // 数据
    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    private int mPosition;  // 设置选中项的索引值
    /**
     * Typed as RechargeAdapter's listener interface rather than the one nested in this class; it
     * must be set before any row is tapped, since the click calls it without a null check.
     */
    RechargeAdapter.OnItemClickListener listener;   // 点击回调

    @SuppressLint("NotifyDataSetChanged")
    public void setData(Context context, List<DeviceDotLine> deviceDotLineList) {
        // Context and list are both kept by reference, and every row is redrawn, which also
        // refreshes the highlight.
        this.context = context;
        this.deviceDotLineList = deviceDotLineList;
        notifyDataSetChanged();
    }

    // 设置回调监听
    public void setOnItemClickListener(RechargeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    // 获取选中项的索引值
    public int getPosition() {
        return mPosition;
    }

    // 设置选中项的索引值
    public void setPosition(int position) {
        // Only stores the index; rows keep their old border until rebound, for example through
        // setData or notifyDataSetChanged.
        this.mPosition = position;
    }

    @NonNull
    @Override
    public DeviceDotLineListAdapter.DeviceDotLineListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_dot_line_list, parent, false);
        return new DeviceDotLineListAdapter.DeviceDotLineListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceDotLineListAdapter.DeviceDotLineListViewHolder holder, int position) {
        final DeviceDotLine deviceDotLine = deviceDotLineList.get(position);
        holder.dotLineNameView.setText(deviceDotLine.getDotLineName());
        // The index handed to the listener is the position captured when this row was bound.
        holder.dotLineNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调通知父类
                listener.getPosition(position);
            }
        });
        // 判断是否点选的是当前点
        if (position == getPosition()) {
            // Blue border marks the selected row and black marks the rest; both branches run, so a
            // recycled row loses a stale highlight.
            holder.dotLineNameView.setBackgroundResource(R.drawable.border_blue_transparent);
        } else {
            holder.dotLineNameView.setBackgroundResource(R.drawable.border_black_transparent);
        }
    }

    @Override
    public int getItemCount() {
        if (deviceDotLineList != null) {
            return deviceDotLineList.size();
        } else {
            return 0;
        }
    }

    public static class DeviceDotLineListViewHolder extends RecyclerView.ViewHolder {
        TextView dotLineNameView;       //点位名

        public DeviceDotLineListViewHolder(@NonNull View itemView) {
            super(itemView);
            dotLineNameView = itemView.findViewById(R.id.dot_line_name);
        }
    }

    // 定义一个接口，通过回调的方式来返回用户选中的条目索引
    public interface OnItemClickListener{
        void getPosition(int position);
    }
}
