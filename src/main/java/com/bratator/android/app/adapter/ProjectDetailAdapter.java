/*
 * Shows a list of image URLs with one ImageView per row, loading each through Glide; setData
 * replaces the list and redraws all rows.
 */
package com.bratator.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratator.android.app.R;

import java.util.List;

public class ProjectDetailAdapter extends RecyclerView.Adapter<ProjectDetailAdapter.ProjectDetailViewHolder> {
    private List<String> imageList;

    public void setData(List<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProjectDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_detail, parent, false);
        return new ProjectDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectDetailViewHolder holder, int position) {
        String image = imageList.get(position);
        // Glide is tied to the row view, and loading into the same ImageView cancels any request
        // still pending from that view's previous binding, so a recycled row does not end up with
        // a stale image.
        Glide.with(holder.itemView)
                .load(image)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // Reports zero until setData has supplied a list.
        return imageList != null ? imageList.size() : 0;
    }

    public static class ProjectDetailViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProjectDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.project_detail_imageView);
        }
    }
}
