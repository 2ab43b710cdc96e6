/*
 * Lists payment types, each with the icon and name from its PayEntity, inside a bottom sheet, and
 * marks one of them with a check icon. Clicks are reported with the tapped position through
 * RechargeAdapter's listener interface. The checked row is the one last passed to setPosition, so
 * the caller stores the choice and refreshes the list to move the mark. Each bind sets the
 * selection icon in both branches, so recycled rows show the right state.
 */
package com.bratator.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bratator.android.app.R;
import com.bratator.android.app.entity.PayEntity;

import java.util.List;

public class RechargeTypeDialogAdapter extends RecyclerView.Adapter<RechargeTypeDialogAdapter.RechargeTypeDialogViewHolder> {

    /**
     * Typed with RechargeAdapter's interface, so one callback type serves several lists; the
     * nested OnItemClickListener declared here is not the type that setOnItemClickListener
     * accepts.
     */
    RechargeAdapter.OnItemClickListener listener;
    BottomSheetDialog dialog;
    private List<PayEntity> typeList;
    /**
     * Index of the checked payment type. It defaults to 0, so the first entry is checked until
     * setPosition is called.
     */
    private int mPosition;

    // ViewHolder 优化 列表化方式
    public static class RechargeTypeDialogViewHolder extends RecyclerView.ViewHolder {
        ImageView typeImgView;
        TextView typeNameView;
        ImageView typeSelectView;
        LinearLayout typeLinearLayout;

        public RechargeTypeDialogViewHolder(@NonNull View itemView) {
            super(itemView);
            typeImgView = itemView.findViewById(R.id.type_img);
            typeNameView = itemView.findViewById(R.id.type_name);
            typeSelectView = itemView.findViewById(R.id.type_select);
            typeLinearLayout = itemView.findViewById(R.id.type_linearLayout);
        }
    }

    // 设置数据
    public void setData(List<PayEntity> typeList, BottomSheetDialog dialog) {
        // Stores the list and the dialog without calling notifyDataSetChanged, so the new list
        // shows only in rows bound after this call.
        this.typeList = typeList;
        this.dialog = dialog;
    }

    // 设置点击事件
    public void setOnItemClickListener(RechargeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RechargeTypeDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_type_dialog, parent, false);
        return new RechargeTypeDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeTypeDialogViewHolder holder, int position) {
        PayEntity payEntity = typeList.get(position);
        // getImg must return a drawable resource id, because the value goes straight to
        // setImageResource.
        holder.typeImgView.setImageResource(payEntity.getImg());
        holder.typeNameView.setText(payEntity.getName());
        holder.typeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.getPosition(position);
            }
        });
        if (position == getPosition()) {
            holder.typeSelectView.setImageResource(R.drawable.baseline_check_circle_24);
        } else {
            holder.typeSelectView.setImageResource(R.drawable.circle_with_border_black);
        }
    }

    @Override
    public int getItemCount() {
        return typeList != null ? typeList.size() : 0;
    }

    // 获取点击位置
    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public interface OnItemClickListener {
        void getPosition(int position);
    }
}
