/*
 * Shows past consumption records, one row per ConsumeRecord handed in through setData, and turns
 * each row into up to three entry points. Tapping the row opens a detail screen with the whole
 * record as JSON. The media button builds a list of photo and video entries from comma-separated
 * URL strings. The flight-record button first fetches a stage dictionary over HTTP and opens its
 * screen only once that request returns data. Rows are recycled, so each bind sets every
 * visibility both ways to clear state left from the row's previous record.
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
import com.bratator.android.app.FlyRecordActivity;
import com.bratator.android.app.MediaActivity;
import com.bratator.android.app.R;
import com.bratator.android.app.entity.ConsumeRecord;
import com.bratator.android.app.entity.MediaUrl;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.SimpleAlertDialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 消费记录列表
 */
public class ConsumeRecodeAdapter extends RecyclerView.Adapter<ConsumeRecodeAdapter.ConsumeRecodeViewHolder> {
    /**
     * Null until setData is called; getItemCount then reports 0, so no row is bound against it.
     */
    private List<ConsumeRecord> consumeRecordList;  // 数据

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ConsumeRecord> consumeRecordList) {
        // Keeps the caller's list by reference and redraws every row; later changes to that list
        // show only after another notify.
        this.consumeRecordList = consumeRecordList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ConsumeRecodeAdapter.ConsumeRecodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consume_recode, parent, false);
        return new ConsumeRecodeViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ConsumeRecodeAdapter.ConsumeRecodeViewHolder holder, int position) {
        //.以下设置订单信息
        final ConsumeRecord consumeRecord = consumeRecordList.get(position);
        holder.consumeProjectName.setText(consumeRecord.getProjectName());
        // The amount is negated and rounded to the nearest whole number, so a stored -12.6
        // displays as 13 and a stored 3.2 as -3.
        holder.consumeEnergyAmount.setText(String.valueOf(Math.round(consumeRecord.getAmount().floatValue() * -1.0F)));
        holder.consumeTime.setText(consumeRecord.getCreateTime());
        // 退费标识
        if (consumeRecord.getIsRefund() == 1) {
            // Only a refund flag of exactly 1 shows the label; any other value hides it.
            holder.isRefund.setVisibility(View.VISIBLE);
        } else {
            holder.isRefund.setVisibility(View.GONE);
        }
        // 多媒体按钮
        if (StringUtils.isNotBlank(consumeRecord.getPhoto()) || StringUtils.isNotBlank(consumeRecord.getVideo())) {
            // Shown when either URL field holds non-whitespace text; if both are null or blank the
            // button is hidden.
            holder.consumeMedia.setVisibility(View.VISIBLE);
        } else {
            holder.consumeMedia.setVisibility(View.GONE);
        }
        // 飞行记录按钮
        if (consumeRecord.getProjectTypeId() == 1) {
            // Only project type 1 gets the flight-record button.
            holder.consumeFlyRecord.setVisibility(View.VISIBLE);
        } else {
            holder.consumeFlyRecord.setVisibility(View.GONE);
        }
        // 跳转详情
        holder.first0LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ConsumeDetailActivity.class);
                // The detail screen receives the full record serialized as JSON under
                // consumeDetail, not just its id.
                intent.putExtra("consumeDetail", JSON.toJSONString(consumeRecord));
                view.getContext().startActivity(intent);
            }
        });
        // 查看照片视频
        holder.consumeMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MediaActivity.class);
                intent.putExtra("orderNo", consumeRecord.getOrderNo());
                String photo = consumeRecord.getPhoto();
                String video = consumeRecord.getVideo();
                // One file size is read from the record and attached to every media entry built
                // below, photo or video alike.
                Long fileSize = consumeRecord.getFileSize();
                List<MediaUrl> mediaUrlList = new ArrayList<>();
                if (StringUtils.isNotBlank(photo)) {
                    // Splitting on commas and skipping blank pieces means "a.jpg,,b.jpg" yields
                    // two photo entries; photos are added before videos, which fixes their order
                    // in the media screen.
                    for (String url : photo.split(",")) {
                        if (!StringUtils.isBlank(url)) {
                            // Type 0 marks a photo and type 1 below marks a video; MediaAdapter
                            // chooses how to load the thumbnail by this value.
                            mediaUrlList.add(new MediaUrl(0, url, fileSize));
                        }
                    }
                }
                if (StringUtils.isNotBlank(video)) {
                    for (String url : video.split(",")) {
                        if (!StringUtils.isBlank(url)) {
                            mediaUrlList.add(new MediaUrl(1, url, fileSize));
                        }
                    }
                }
                // The list travels as one JSON string; with no usable URL it is sent as an empty
                // array.
                intent.putExtra("mediaUrlList", JSON.toJSONString(mediaUrlList));
                view.getContext().startActivity(intent);
            }
        });
        // 查看飞行记录
        holder.consumeFlyRecord.setOnClickListener(new View.OnClickListener() {
            // The stage request, up to 200 entries, runs asynchronously; the flight-record screen
            // is opened only from its response callback, so nothing appears until the server
            // answers.
            @Override
            public void onClick(View view) {
                // 查字典
                HttpUtils.getHttpRequestAsync("/stages?pageNum=0&pageSize=200&no=0&statusNo=0&deviceTypeId=7", null, null, null, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure surfaces as a warning dialog carrying the exception
                        // message.
                        SimpleAlertDialogUtils.alertDialog2Warning(view.getContext(), String.format("【数据获取失败】%s", e.getMessage()));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-success status closes the response and gives up with no dialog.
                        if (!response.isSuccessful()) {
                            response.close();
                            return;
                        }
                        // The body can be read only once; it is parsed into Msg, and Msg's data is
                        // then turned back into text and parsed again as MsgData.
                        String responseBody = response.body().string();
                        Msg msg = JSON.parseObject(responseBody, Msg.class);
                        // A missing envelope or data field ends the click without any feedback.
                        if (msg == null || msg.getData() == null) {
                            return;
                        }
                        MsgData msgData = JSON.parseObject(msg.getData().toString(), MsgData.class);
                        Intent intent = new Intent(view.getContext(), FlyRecordActivity.class);
                        intent.putExtra("orderNo", consumeRecord.getOrderNo());
                        // The stage list is passed as its toString text under stages, next to the
                        // order number.
                        intent.putExtra("stages", msgData.getList().toString());
                        view.getContext().startActivity(intent);
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        // 判断数据是否为空
        if (consumeRecordList != null) {
            return consumeRecordList.size();
        }
        return 0;
    }

    /**
     * Finds every row view once when the row is inflated, so binds only set text, visibility and
     * listeners; the row click goes to first0LinearLayout.
     */
    public static class ConsumeRecodeViewHolder extends RecyclerView.ViewHolder {
        TextView consumeProjectName;    // 项目名
        TextView consumeEnergyAmount;    // 消费能量数
        TextView consumeTime;   // 消费时间
        TextView isRefund;  // 是否退款
        TextView consumeMedia;  // 消费关联的媒体
        TextView consumeFlyRecord;  // 飞行记录
        LinearLayout first0LinearLayout;
        LinearLayout firstLinearLayout;
        LinearLayout secondLinearLayout;

        public ConsumeRecodeViewHolder(@NonNull View itemView) {
            super(itemView);

            this.consumeProjectName = itemView.findViewById(R.id.consume_project_name);
            this.consumeEnergyAmount = itemView.findViewById(R.id.consume_energy_amount);
            this.consumeTime = itemView.findViewById(R.id.consume_time);
            this.isRefund = itemView.findViewById(R.id.is_refund);
            this.consumeMedia = itemView.findViewById(R.id.media_button);
            this.consumeFlyRecord = itemView.findViewById(R.id.fly_recode_button);
            this.first0LinearLayout = itemView.findViewById(R.id.consume_first0);
            this.firstLinearLayout = itemView.findViewById(R.id.consume_first);
            this.secondLinearLayout = itemView.findViewById(R.id.consume_second);
        }
    }
}
