/*
 * Fills a bottom-sheet dialog with buttons, one per duration option, each labeled with its minutes
 * and the battery percentage it needs. The time and capacity lists are parallel, and the row count
 * comes from the time list alone, so the capacity list needs at least as many entries. A tap is
 * passed to the registered listener as the row index, while the highlighted row is whatever index
 * was last given to setPosition.
 */
package com.bratator.android.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bratator.android.app.R;

import java.util.List;

public class ProjectDetailDialogAdapter extends RecyclerView.Adapter<ProjectDetailDialogAdapter.ProjectDetailDialogViewHolder> {
    private List<String> timeList;
    private List<String> capacityList;
    /**
     * Index of the highlighted row; it starts at 0, so the first option is highlighted until
     * setPosition is called.
     */
    private int mPosition;
    RechargeAdapter.OnItemClickListener listener;
    BottomSheetDialog dialog;

    /**
     * Replaces both lists together and redraws all rows; the two lists must line up index by
     * index.
     */
    public void setData(List<String> timeList, List<String> capacityList, BottomSheetDialog dialog) {
        this.timeList = timeList;
        this.capacityList = capacityList;
        this.dialog = dialog;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProjectDetailDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_detail_dialog_time, parent, false);
        return new ProjectDetailDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectDetailDialogViewHolder holder, int position) {
        String time = timeList.get(position);
        String capacity = capacityList.get(position);
        // %% prints a literal percent sign, so time "30" and capacity "20" give "30分钟 | 需20%的电"
        // (30 minutes, needs 20% battery).
        holder.timeButton.setText(String.format("%s分钟 | 需%s%%的电", time, capacity));
        holder.timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the tapped index; the highlight does not move until the caller
                // calls setPosition and refreshes the adapter. A listener must be registered
                // before any button is tapped.
                listener.getPosition(position);
            }
        });
        // Both branches set background and text color because a recycled button may still carry
        // the other state.
        if (position == getPosition()) {
            holder.timeButton.setBackgroundResource(R.drawable.rounded_blue3);
            holder.timeButton.setTextColor(Color.BLUE);
        }else {
            holder.timeButton.setBackgroundResource(R.drawable.rounded_blue2);
            holder.timeButton.setTextColor(Color.GRAY);
        }
    }

    /**
     * Takes the listener type declared on RechargeAdapter, not the interface nested in this class.
     */
    public void setOnItemClickListener(RechargeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void getPosition(int position);
    }

    @Override
    public int getItemCount() {
        return timeList != null ? timeList.size() : 0;
    }

    public static class ProjectDetailDialogViewHolder extends RecyclerView.ViewHolder {
        public Button timeButton;
        public ProjectDetailDialogViewHolder(@NonNull View itemView) {
            super(itemView);
            timeButton = itemView.findViewById(R.id.project_dialog_time);
        }
    }

    public int getPosition() {
        return mPosition;
    }
    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
