/*
 * Lists consumption records that are still queued, each row showing project name, negated amount,
 * time and a status name supplied by the record. Data arrives only through setData. Tapping a row
 * opens the same detail screen the history list uses, with the record as JSON, while the row's
 * button opens a remote-control detail screen keyed by the record id. Unlike the history adapter,
 * binding toggles no visibility and makes no network request.
 */
package com.bratator.android.app.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.ConsumeDetailActivity;
import com.bratator.android.app.R;
import com.bratator.android.app.RemoteControlDetailActivity;
import com.bratator.android.app.entity.ConsumeRecord;

import java.util.List;

/**
 * 活动消费队列列表
 */
public class CurrentConsumeRecodeAdapter extends RecyclerView.Adapter<CurrentConsumeRecodeAdapter.CurrentConsumeRecodeViewHolder> {
    /**
     * Null before setData; getItemCount treats that as an empty list.
     */
    private List<ConsumeRecord> consumeRecordList;  // 数据

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ConsumeRecord> consumeRecordList) {
        // Keeps the caller's list by reference and rebinds all rows.
        this.consumeRecordList = consumeRecordList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CurrentConsumeRecodeAdapter.CurrentConsumeRecodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.current_consume_recode, parent, false);
        return new CurrentConsumeRecodeViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CurrentConsumeRecodeAdapter.CurrentConsumeRecodeViewHolder holder, int position) {
        //.以下设置订单信息
        final ConsumeRecord consumeRecord = consumeRecordList.get(position);
        holder.consumeProjectName.setText(consumeRecord.getProjectName());
        // Same display rule as the history list: a stored -5.4 shows as 5, and a positive 2.0
        // shows as -2.
        holder.consumeEnergyAmount.setText(String.valueOf(Math.round(consumeRecord.getAmount().floatValue() * -1.0F)));
        holder.consumeTime.setText(consumeRecord.getCreateTime());
        // The status text is shown as the record carries it; no status code is mapped here.
        holder.consumeStatus.setText(consumeRecord.getStatusName());    // 消费记录状态

        // 跳转详情
        holder.first0LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ConsumeDetailActivity.class);
                // The whole record goes as JSON under consumeDetail, matching what
                // ConsumeRecodeAdapter sends to the same screen.
                intent.putExtra("consumeDetail", JSON.toJSONString(consumeRecord));
                view.getContext().startActivity(intent);
            }
        });

        // 查看远程控制详情
        holder.consumeFlyRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), RemoteControlDetailActivity.class);
                // Only the record id is sent, under queueId; no JSON of the record goes to this
                // screen.
                intent.putExtra("queueId", consumeRecord.getId());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // 判断数据是否为空
        if (consumeRecordList != null) {
            // Returns the list size once data is set, and 0 before, so nothing is bound against a
            // null list.
            return consumeRecordList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once at inflation; consumeStatus replaces the refund and media
     * views of the history row.
     */
    public static class CurrentConsumeRecodeViewHolder extends RecyclerView.ViewHolder {
        TextView consumeProjectName;    // 项目名
        TextView consumeEnergyAmount;    // 消费能量数
        TextView consumeTime;   // 消费时间
        TextView consumeStatus; // 消费状态
        TextView consumeFlyRecord;  // 飞行记录
        LinearLayout first0LinearLayout;

        public CurrentConsumeRecodeViewHolder(@NonNull View itemView) {
            super(itemView);

            this.consumeProjectName = itemView.findViewById(R.id.consume_project_name);
            this.consumeEnergyAmount = itemView.findViewById(R.id.consume_energy_amount);
            this.consumeTime = itemView.findViewById(R.id.consume_time);
            this.consumeStatus = itemView.findViewById(R.id.consume_status);
            this.consumeFlyRecord = itemView.findViewById(R.id.fly_recode_button);
            this.first0LinearLayout = itemView.findViewById(R.id.consume_first0);
        }
    }
}
