/*
 * Shows a list of media items in a RecyclerView, drawing each item as an image and, for videos, as
 * a still frame with a play overlay on top. setData supplies the items and the Context used for
 * Glide, then triggers a full redraw. onBindViewHolder picks a visibility layout by item type and
 * starts a Glide load whose listener swaps in the loading text if the load fails. The video view
 * in each holder stays hidden in every branch, and tapping the overlay only shows a toast asking
 * the user to save the video to the album to play it.
 */
package com.bratator.android.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bratator.android.app.R;
import com.bratator.android.app.entity.MediaUrl;

import java.util.List;

/**
 * Items come only from setData; until it runs the list is null and getItemCount reports zero, so
 * no binding touches the null list or context.
 */
public class MediaViewAdapter extends RecyclerView.Adapter<MediaViewAdapter.MediaViewHolder> {
    private List<MediaUrl> mediaUrlList;
    private Context context;

    /**
     * Keeps the caller's list reference, so later changes the caller makes show up on the next
     * bind; notifyDataSetChanged redraws every row because no per-item diff is computed.
     */
    public void setData(List<MediaUrl> mediaUrlList, Context context) {
        this.mediaUrlList = mediaUrlList;
        this.context = context;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_view, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        MediaUrl mediaUrl = mediaUrlList.get(position);

        Integer mediaType = mediaUrl.getType();
        // Type 0 is an image and type 1 a video; any other value leaves the holder's views and
        // image exactly as its previous binding set them.
        if (mediaType == 0) {// 图片
            // All four visibilities are set up front because holders are recycled and may still
            // carry a video item's layout.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);
            holder.loadingTextView.setVisibility(View.GONE);
            holder.imagePlayerView.setVisibility(View.GONE);
            Glide.with(context)
                    .load(mediaUrl.getUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.imageView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.GONE);
                            holder.loadingTextView.setVisibility(View.VISIBLE);
                            holder.imagePlayerView.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its own failure handling on
                            // the target after the loading text is shown.
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Restores the image-only layout on success; an earlier failed load on
                            // this recycled holder may have hidden the image.
                            holder.imageView.setVisibility(View.VISIBLE);
                            holder.videoView.setVisibility(View.GONE);
                            holder.loadingTextView.setVisibility(View.GONE);
                            holder.imagePlayerView.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.imageView);
        } else if (mediaType == 1) {// 视频
            // The thumbnail goes into the same ImageView as a picture, with the play overlay shown
            // on top of it.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);
            holder.loadingTextView.setVisibility(View.GONE);
            holder.imagePlayerView.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(mediaUrl.getUrl()+"?x-oss-process=video/snapshot,t_0,f_jpg,w_500,h_0,m_fast")
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the play overlay is hidden too, leaving only the loading
                            // text.
                            holder.imageView.setVisibility(View.GONE);
                            holder.videoView.setVisibility(View.GONE);
                            holder.loadingTextView.setVisibility(View.VISIBLE);
                            holder.imagePlayerView.setVisibility(View.GONE);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.imageView.setVisibility(View.VISIBLE);
                            holder.videoView.setVisibility(View.GONE);
                            holder.loadingTextView.setVisibility(View.GONE);
                            holder.imagePlayerView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(holder.imageView);
        }

        // Set on every bind and for every type, replacing the previous listener on the recycled
        // view; the overlay is only visible for videos, so only they can be tapped.
        holder.imagePlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(view.getContext(), "请保存到相册播放", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaUrlList != null ? mediaUrlList.size() : 0;
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, imagePlayerView;
        VideoView videoView;
        TextView loadingTextView;
        MediaController mediaController;

        /**
         * Looks up the child views once per inflated row so binding does not repeat findViewById.
         */
        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            mediaController = new MediaController(itemView.getContext());
            imageView = itemView.findViewById(R.id.media_view_imageView);
            videoView = itemView.findViewById(R.id.media_view_videoView);
            loadingTextView = itemView.findViewById(R.id.media_view_imageView_loading);
            imagePlayerView = itemView.findViewById(R.id.media_imageView_player);
        }
    }
}
