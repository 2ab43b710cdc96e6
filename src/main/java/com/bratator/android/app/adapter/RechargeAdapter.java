/*
 * Shows a list of ChargeLevel price tiers as selectable cards and marks one of them as selected.
 * setData swaps the list and redraws every row. Each bound row passes its position to the
 * registered OnItemClickListener. The highlighted row is whatever setPosition last stored, so the
 * listener's owner calls setPosition and then refreshes the adapter to move the highlight; every
 * other row gets the gray background with the check mark hidden.
 */
package com.bratator.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.android.app.R;
import com.bratator.android.app.entity.ChargeLevel;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RechargeViewHolder> {
    private List<ChargeLevel> chargeLevelList;
    /**
     * Index of the highlighted row. It starts at 0, so the first tier shows as selected until
     * setPosition changes it, and it is not checked against the list size.
     */
    private int mPosition;
    OnItemClickListener listener;

    // ViewHolder 优化 列表化方式
    public static class RechargeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        ImageView rechargeCheck;
        TextView firstTextView;
        TextView secondTextView;

        public RechargeViewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.recharge_relativeLayout);
            rechargeCheck = itemView.findViewById(R.id.recharge_check);
            firstTextView = itemView.findViewById(R.id.recharge_amount);
            secondTextView = itemView.findViewById(R.id.recharge_give);
        }
    }

    // 设置数据
    public void setData(List<ChargeLevel> chargeLevelList) {
        this.chargeLevelList = chargeLevelList;
        // Redraws every row, since the new list may differ in both size and content.
        notifyDataSetChanged();
    }

    // 设置点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // 点击回调接口
    public interface OnItemClickListener {
        void getPosition(int position);
    }

    @NonNull
    @Override
    public RechargeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge, parent, false);
        return new RechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeViewHolder holder, int position) {
        ChargeLevel item = chargeLevelList.get(position);
        Integer value = item.getValue();
        Integer free = item.getFree();
        holder.firstTextView.setText(String.format("￥ %d", item.getPrice()));
        // Shows the sum of the base value and the free bonus; for example, value 100 and free 20
        // give "120个". Both must be non-null, because they are unboxed for the addition.
        holder.secondTextView.setText(String.format("%d个", value + free));
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes on the position captured at bind time; the adapter leaves the selection
                // itself to the listener's owner.
                listener.getPosition(position);
            }
        });
        // Both branches set the background and the check visibility, so a recycled holder never
        // keeps the look of an earlier row.
        if (position == getPosition()) {
            holder.relativeLayout.setBackgroundResource(R.drawable.enery_rounded_white);
            holder.rechargeCheck.setVisibility(View.VISIBLE);
        } else {
            holder.relativeLayout.setBackgroundResource(R.drawable.enery_rounded_gray);
            holder.rechargeCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return chargeLevelList != null ? chargeLevelList.size() : 0;
    }

    // 获取点击位置
    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
}
