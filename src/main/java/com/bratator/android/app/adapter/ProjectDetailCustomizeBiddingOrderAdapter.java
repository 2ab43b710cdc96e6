/*
 * A RecyclerView adapter that shows one row per bidding order, with its start–end time range and a
 * line naming the buyout user. setData swaps in the list and redraws every row. Each bind reads
 * its order by position, and the time range is built with formatHHmm.
 */
package com.bratator.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.android.app.R;
import com.bratator.android.app.entity.DeviceBiddingOrderVO;

import java.util.List;

/**
 * 定制竞拍订单的时段与买断用户
 */
public class ProjectDetailCustomizeBiddingOrderAdapter extends RecyclerView.Adapter<ProjectDetailCustomizeBiddingOrderAdapter.ProjectDetailCustomizeBiddingOrderHolder> {
    private List<DeviceBiddingOrderVO> deviceBiddingOrderVOList;
    /**
     * The list is stored by reference, and notifyDataSetChanged forces a full rebind rather than
     * per-item animations.
     */
    public void setData(List<DeviceBiddingOrderVO> deviceBiddingOrderVOList){
        this.deviceBiddingOrderVOList = deviceBiddingOrderVOList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProjectDetailCustomizeBiddingOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_device_bidding_order_list, parent, false);
        return new ProjectDetailCustomizeBiddingOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectDetailCustomizeBiddingOrderHolder holder, int position) {
        DeviceBiddingOrderVO deviceBiddingOrderVO = deviceBiddingOrderVOList.get(position);
        // Both ends are cut to hour and minute; a time that fails to parse shows as an empty
        // string beside the tilde.
        holder.projectDetailCustomizeTimeTextView.setText(formatHHmm(deviceBiddingOrderVO.getBiddingStartTime()) + "~" + formatHHmm(deviceBiddingOrderVO.getBiddingEndTime()));
        // The buyout user's info is inserted into the template's %s slot.
        holder.projectCustomizeBuyoutTextView.setText(String.format("用户%s已买断", deviceBiddingOrderVO.getBuyoutUserSimpleInfo()));
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, counts as zero rows, so binding never runs.
        return deviceBiddingOrderVOList != null ? deviceBiddingOrderVOList.size() : 0;
    }

    public static class ProjectDetailCustomizeBiddingOrderHolder extends RecyclerView.ViewHolder{
        TextView projectDetailCustomizeTimeTextView;
        TextView projectCustomizeBuyoutTextView;
        public ProjectDetailCustomizeBiddingOrderHolder(@NonNull View itemView) {
            super(itemView);
            projectDetailCustomizeTimeTextView = itemView.findViewById(R.id.project_detail_customize_time);
            projectCustomizeBuyoutTextView = itemView.findViewById(R.id.project_customize_buyout);
        }
    }

    /**
     * Keeps the text between the first space and the last colon. For example, "X 09:30:00" gives
     * substring(2, 7) = "09:30". A null date or one with no colon throws, and the catch returns
     * "".
     */
    private String formatHHmm(String date){
        try{
            String hhmm = date.substring(date.indexOf(" ") + 1, date.lastIndexOf(":"));
            return hhmm;
        }catch (Exception e){
            return "";
        }
    }
}
