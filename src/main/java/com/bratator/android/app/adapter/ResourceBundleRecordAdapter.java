/*
 * Shows a list of resource bundle records in a RecyclerView. setData hands over the list and
 * triggers a full rebind, and onCreateViewHolder inflates one row layout per holder.
 * onBindViewHolder then fills the name and creation time. It uses the record's bundle type to
 * decide which of the photo, video, storage and over-time sections are visible, and appends a unit
 * suffix to each numeric amount.
 */
package com.bratator.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.android.app.R;
import com.bratator.android.app.entity.ResourceBundleRecord;

import java.util.List;

public class ResourceBundleRecordAdapter extends RecyclerView.Adapter<ResourceBundleRecordAdapter.ResourceBundleRecordViewHolder> {
    /**
     * Held by reference from setData and null until then; getItemCount treats null as an empty
     * list, so no row is bound before data arrives.
     */
    private List<ResourceBundleRecord> resourceBundleRecords;

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound
     * rather than diffed.
     */
    public void setData(List<ResourceBundleRecord> resourceBundleRecords) {
        this.resourceBundleRecords = resourceBundleRecords;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once when the row is inflated, so binding a recycled row only sets
     * text and visibility.
     */
    public static class ResourceBundleRecordViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;

        TextView rawPhotosTextView;
        TextView video4kSecondsTextView;
        TextView storageGbTextView;

        TextView overTimeTextView;

        TextView createTimeTextView;

        LinearLayout rawPhotosLinearLayout;
        LinearLayout video4kSecondsLinearLayout;
        LinearLayout storageGbLinearLayout;

        LinearLayout overTimeLinearLayout;

        public ResourceBundleRecordViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.bundle_name);
            rawPhotosTextView = itemView.findViewById(R.id.raw_photos);
            video4kSecondsTextView = itemView.findViewById(R.id.video_4k_seconds);
            storageGbTextView = itemView.findViewById(R.id.storage_gb);
            overTimeTextView = itemView.findViewById(R.id.over_time);
            createTimeTextView = itemView.findViewById(R.id.create_time);

            rawPhotosLinearLayout = itemView.findViewById(R.id.raw_photos_linearLayout);
            video4kSecondsLinearLayout = itemView.findViewById(R.id.video_4k_seconds_linearLayout);
            storageGbLinearLayout = itemView.findViewById(R.id.storage_gb_linearLayout);
            overTimeLinearLayout = itemView.findViewById(R.id.over_time_linearLayout);

        }
    }

    @NonNull
    @Override
    public ResourceBundleRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resource_bundle_record, parent, false);
        return new ResourceBundleRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceBundleRecordViewHolder holder, int position) {
        ResourceBundleRecord resourceBundleRecord = resourceBundleRecords.get(position);
        holder.nameTextView.setText(resourceBundleRecord.getResourceBundleName());
        // The bundle type must be non-null, because comparing this Integer with an int literal
        // unboxes it.
        Integer bundleType = resourceBundleRecord.getBundleType();
        // Type 0 shows all four sections, type 1 only photos, type 2 only video, and type 3
        // storage plus over time. Any other value hides all four sections, e.g. type 5 leaves just
        // the name and create time. Visibility is set on every bind because a recycled row keeps
        // whatever the previous record set.
        holder.rawPhotosLinearLayout.setVisibility(bundleType ==0 || bundleType == 1 ? View.VISIBLE : View.GONE);
        holder.video4kSecondsLinearLayout.setVisibility(bundleType ==0 || bundleType == 2 ? View.VISIBLE : View.GONE);
        holder.storageGbLinearLayout.setVisibility(bundleType ==0 || bundleType == 3 ? View.VISIBLE : View.GONE);
        holder.overTimeLinearLayout.setVisibility(bundleType ==0 || bundleType == 3 ? View.VISIBLE : View.GONE);

        holder.rawPhotosTextView.setText(resourceBundleRecord.getRawPhotos() + "张");
        holder.video4kSecondsTextView.setText(resourceBundleRecord.getVideo4kSeconds() + "秒");
        holder.storageGbTextView.setText(resourceBundleRecord.getStorageGb() + "GB");
        holder.overTimeTextView.setText(resourceBundleRecord.getOverTime());
        holder.createTimeTextView.setText(resourceBundleRecord.getCreateTime());
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set, which also keeps onBindViewHolder from reading a
        // null list.
        return resourceBundleRecords != null ? resourceBundleRecords.size() : 0;
    }
}
