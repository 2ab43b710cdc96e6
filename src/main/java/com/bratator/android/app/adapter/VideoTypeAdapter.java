/*
 * Renders a row of video type labels from JSON objects, reading each label from the "value" key,
 * and highlights the entry at the stored position. setData stores the list along with a current
 * type string and then redraws every row. Clicks reach RechargeAdapter's listener interface with
 * the row index. The highlight follows setPosition, not the stored current type string.
 */
package com.bratator.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.R;

import java.util.List;

public class VideoTypeAdapter extends RecyclerView.Adapter<VideoTypeAdapter.VideoTypeViewHolder> {

    /**
     * Package-visible index of the highlighted entry, 0 by default.
     */
    int mPosition;
    /**
     * Uses the same callback type as the recharge list.
     */
    RechargeAdapter.OnItemClickListener listener;
    private List<JSONObject> videoTypeList;
    private String currentVideoType;

    @NonNull
    @Override
    public VideoTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_type, parent, false);
        return new VideoTypeViewHolder(view);
    }

    public void setData(List<JSONObject> videoTypeList, String currentVideoType) {
        this.videoTypeList = videoTypeList;
        this.currentVideoType = currentVideoType;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoTypeViewHolder holder, int position) {
        // The entry may be null; the check below handles that before any key is read.
        JSONObject videoTypeObj = videoTypeList.get(position);
        holder.videoTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set before the empty-entry check, so placeholder entries report
                // their clicks too.
                listener.getPosition(position);
            }
        });
        // For a null or empty entry, the text of the recycled view is cleared and its background
        // follows the selected position.
        if (videoTypeObj == null || videoTypeObj.isEmpty()) {
            holder.videoTypeButton.setText("");
            holder.videoTypeButton.setBackgroundResource(position == getPosition()
                    ? R.drawable.no_rounded_gray_white : R.drawable.no_rounded_gray);
            return;
        }
        // Both branches set the text and the background. For example, with position 2 stored, row
        // 2 gets the white-gray drawable and every other row the gray one.
        if (position == getPosition()) {
            holder.videoTypeButton.setText(videoTypeObj.getString("value"));
            holder.videoTypeButton.setBackgroundResource(R.drawable.no_rounded_gray_white);
        } else {
            holder.videoTypeButton.setText(videoTypeObj.getString("value"));
            holder.videoTypeButton.setBackgroundResource(R.drawable.no_rounded_gray);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData has run, so no row is bound against a null list.
        return videoTypeList != null ? videoTypeList.size() : 0;
    }

    // 设置点击事件
    public void setOnItemClickListener(RechargeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    // 获取点击位置
    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    // ViewHolder 优化 列表化方式
    public static class VideoTypeViewHolder extends RecyclerView.ViewHolder {
        TextView videoTypeButton;
        public VideoTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            videoTypeButton = itemView.findViewById(R.id.video_type_button);
        }
    }

    public interface OnItemClickListener {
        void getPosition(int position);
    }
}
