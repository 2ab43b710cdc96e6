/*
 * Shows photo and video thumbnails built from MediaUrl entries, the same entries the consumption
 * list serializes for its media screen. Each bind resets the row, sizes the image, then loads
 * through Glide: photos as a scaled-down copy, videos as a snapshot frame with a play icon on top.
 * Load callbacks write a success flag back into the shared MediaUrl object. A tap passes the whole
 * list, flags included, and the tapped index to the full-screen viewer.
 */
package com.bratator.android.app.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bratator.android.app.MediaViewActivity;
import com.bratator.android.app.R;
import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.MediaUrl;

import java.util.List;

/**
 * 照片视频列表
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    /**
     * Entries are held by reference, and the load callbacks in onBindViewHolder change their
     * success flag in place.
     */
    private List<MediaUrl> mediaList;

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<MediaUrl> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MediaAdapter.MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media, parent, false);
        return new MediaAdapter.MediaViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MediaAdapter.MediaViewHolder holder, int position) {
        final MediaUrl mediaUrl = mediaList.get(position);
        String url = mediaUrl.getUrl();
        Integer type = mediaUrl.getType();
        Long fileSize = mediaUrl.getFileSize();
        // A missing or negative file size switches the placeholder text to the expired message; a
        // size of zero still counts as loading.
        if (fileSize != null && fileSize >= 0) {
            holder.loadingTextView.setText("加载中...");
        } else {
            holder.loadingTextView.setText("照片已过期");
        }

        // 调整高度为半屏宽度的60%
        ViewGroup.LayoutParams layoutParams = holder.mediaImageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is 60% of half the screen width: a 1080 px screen gives (1080 / 2.0) * 0.6 =
        // 324 px, while the width fills the parent.
        layoutParams.height = (int)((RequestConfig.deviceScreenWidth / 2.0) * 0.6);
        holder.mediaImageView.setLayoutParams(layoutParams);
        // Reset views left over from a previous binding of this row.
        Glide.with(holder.itemView).clear(holder.mediaImageView);
        // Overlays are reset before loading; an entry whose type is neither 0 nor 1 starts no load
        // and keeps the cleared image with the loading text showing.
        holder.mediaPlayerImageView.setVisibility(View.GONE);
        holder.loadingTextView.setVisibility(View.VISIBLE);

        // 资源类型
        if (type == 0) {
            // 目前是等比显示的，不想等比显示的话，在url后面加上?x-oss-process=image/resize,m_lfit,w_100,h_100表示限定高宽
            // 等比缩小
            url = url.replace("_panoramaphoto", "") + "?x-oss-process=image/resize,l_480";
            // 获取图片
            Glide.with(holder.itemView)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide carries on with its default
                        // handling of the target after the flag is recorded.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.mediaPlayerImageView.setVisibility(View.GONE);
                            holder.loadingTextView.setVisibility(View.VISIBLE);
                            // On failure the loading text stays over a plain white background and
                            // the entry is marked unsuccessful.
                            holder.mediaImageView.setBackgroundResource(R.drawable.no_rounded_white);
                            // 设置加载失败
                            mediaUrl.setSuccess(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // A loaded photo hides both overlays; the play icon stays hidden for
                            // photos.
                            holder.mediaPlayerImageView.setVisibility(View.GONE);
                            holder.loadingTextView.setVisibility(View.GONE);
                            // 设置加载成功
                            mediaUrl.setSuccess(true);
                            return false;
                        }
                    })
                    .into(holder.mediaImageView);
        } else if (type == 1) {
            // 视频截取首帧作为缩略图
            url = url + "?x-oss-process=video/snapshot,t_0,f_jpg,w_500,h_0,m_fast";
            // Loaded as a bitmap, with frame(0) asking for the first frame, because the URL
            // returns a still snapshot of the video.
            Glide.with(holder.itemView)
                    .asBitmap()
                    .load(url)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            holder.mediaPlayerImageView.setVisibility(View.GONE);
                            holder.loadingTextView.setVisibility(View.VISIBLE);
                            holder.mediaImageView.setBackgroundResource(R.drawable.no_rounded_white);
                            // 设置加载失败
                            mediaUrl.setSuccess(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Only a video whose snapshot has loaded shows the play icon over its
                            // thumbnail.
                            holder.mediaPlayerImageView.setVisibility(View.VISIBLE);
                            holder.loadingTextView.setVisibility(View.GONE);
                            // 设置加载成功
                            mediaUrl.setSuccess(true);
                            return false;
                        }
                    })
                    .apply(new RequestOptions().frame(0))
                    .into(holder.mediaImageView);
        }

        // 设置查看大图
        holder.mediaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holder.itemView.getContext(), MediaViewActivity.class);
                // Position is the index captured at bind time.
                intent.putExtra("position", position);
                // Serialized at tap time, so the success flags set by earlier loads are included.
                intent.putExtra("mediaUrlList", JSON.toJSONString(mediaList));
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // 判断数据是否为空
        if (mediaList != null) {
            return mediaList.size();
        }
        return 0;
    }

    /**
     * Holds the thumbnail, the play icon drawn over it and the loading text; onBindViewHolder sets
     * the visibility of all three on every bind.
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        TextView loadingTextView;    // 加载中
        ImageView mediaImageView;   // 缩略图
        ImageView mediaPlayerImageView;  // 视频图标

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);

            this.mediaImageView = itemView.findViewById(R.id.media_imageView);
            this.mediaPlayerImageView = itemView.findViewById(R.id.media_imageView_player);
            this.loadingTextView = itemView.findViewById(R.id.media_imageView_loading);
        }
    }
}
