/*
 * Lists charge records in a RecyclerView, turning each record's fields into display text. setData
 * swaps in the list and redraws everything; onBindViewHolder formats the amounts and maps the
 * operate type and the payment and refund flags to labels and colors. Every text field is written
 * on each bind, so values from a recycled row never linger.
 */
package com.bratator.android.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.android.app.R;
import com.bratator.android.app.entity.ChargeRecord;

import java.util.List;

public class PayRecodeAdapter extends RecyclerView.Adapter<PayRecodeAdapter.PayRecodeViewHolder> {
    private List<ChargeRecord> chargeRecordList;

    public void setData(List<ChargeRecord> chargeRecordList) {
        this.chargeRecordList = chargeRecordList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PayRecodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_recode, parent, false);
        return new PayRecodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayRecodeViewHolder holder, int position) {
        ChargeRecord chargeRecord = chargeRecordList.get(position);
        holder.rechargeOutTradeNoTextView.setText(chargeRecord.getOutTradeNo());
        // powerAmount is read as a float and rounded to the nearest whole number, so 12.6 becomes
        // "+13" and 12.4 becomes "+12".
        holder.rechargePowerAmountTextView.setText(String.format("+%d", Math.round(chargeRecord.getPowerAmount().floatValue())));
        // The pay amount goes through %d, so it has to be an integral type; 30 shows as "￥30".
        holder.rechargePayAmountTextView.setText(String.format("￥%d", chargeRecord.getPayAmount()));
        holder.rechargeTimeTextView.setText(chargeRecord.getCreateTime());
        Integer operateType = chargeRecord.getOperateType();
        String operateTypeStr = "";
        // A null or 0 type means buying energy blocks and 1 means buying a membership; any other
        // value shows an empty label.
        if (operateType == null || operateType == 0) {
            operateTypeStr = "购买能量块";
        } else if (operateType == 1) {
            operateTypeStr = "购买会员";
        }
        holder.rechargeTypeTextView.setText(operateTypeStr);
        // 1 means paid and shows a gray "payment succeeded"; any other value shows a red "payment
        // failed".
        holder.rechargeResultTextView.setText(chargeRecord.getIsPaid() == 1 ? "支付成功" : "支付失败");
        holder.rechargeResultTextView.setTextColor(chargeRecord.getIsPaid() == 1 ? Color.GRAY : Color.RED);
        // An empty string is written for records that are not refunded so a recycled row does not
        // keep an earlier "refunded" label.
        holder.rechargeRefundTextView.setText(chargeRecord.getIsRefund() == 1 ? "已退款" : "");
    }

    @Override
    public int getItemCount() {
        return chargeRecordList != null ? chargeRecordList.size() : 0;
    }

    public static class PayRecodeViewHolder extends RecyclerView.ViewHolder {
        TextView rechargeOutTradeNoTextView, rechargePowerAmountTextView, rechargePayAmountTextView;
        TextView rechargeTimeTextView, rechargeTypeTextView, rechargeResultTextView;
        TextView rechargeRefundTextView;

        public PayRecodeViewHolder(@NonNull View itemView) {
            super(itemView);
            rechargeOutTradeNoTextView = itemView.findViewById(R.id.recharge_out_trade_no);
            rechargePowerAmountTextView = itemView.findViewById(R.id.recharge_power_amount);
            rechargePayAmountTextView = itemView.findViewById(R.id.recharge_pay_amount);
            rechargeTimeTextView = itemView.findViewById(R.id.recharge_time);
            rechargeTypeTextView = itemView.findViewById(R.id.recharge_type);
            rechargeResultTextView = itemView.findViewById(R.id.recharge_result);
            rechargeRefundTextView = itemView.findViewById(R.id.recharge_refund);
        }
    }
}
