/*
 * Lists devices in a RecyclerView, showing name, model, status and battery text per row; setData
 * replaces the list and redraws, and onBindViewHolder copies four fields of each device into its
 * row.
 */
package com.bratator.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.android.app.R;
import com.bratator.android.app.entity.Device;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProjectDeviceListAdapter extends RecyclerView.Adapter<ProjectDeviceListAdapter.ProjectDeviceListViewHolder> {
    private List<Device> deviceList;

    public void setData(List<Device> deviceList) {
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProjectDeviceListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_device_list, parent, false);
        return new ProjectDeviceListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectDeviceListViewHolder holder, int position) {
        // Every bind writes all four text views, so nothing from a recycled row's earlier device
        // remains.
        Device device = deviceList.get(position);

        holder.deviceNameView.setText(device.getName());
        // The model string fills the type column.
        holder.deviceTypeView.setText(device.getModel());
        holder.deviceStatusView.setText(device.getStatusName());
        // A null, empty or whitespace-only battery value shows as "0%"; otherwise the raw text
        // gets a percent sign, so "85" shows as "85%".
        holder.deviceBatteryView.setText(StringUtils.isBlank(device.getElectricQuantity()) ? "0%" : device.getElectricQuantity()+"%");
    }


    @Override
    public int getItemCount() {
        // Reports zero until setData has supplied a list.
        return deviceList != null ? deviceList.size() : 0;
    }

    public static class ProjectDeviceListViewHolder extends RecyclerView.ViewHolder {
        TextView deviceNameView, deviceTypeView, deviceStatusView, deviceBatteryView;

        public ProjectDeviceListViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceNameView = itemView.findViewById(R.id.device_name);
            deviceTypeView = itemView.findViewById(R.id.device_type);
            deviceStatusView = itemView.findViewById(R.id.device_status);
            deviceBatteryView = itemView.findViewById(R.id.device_battery);
        }
    }
}
