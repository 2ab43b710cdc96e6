/*
 * Lists projects as cards showing name, location, count of available devices and a cover image;
 * tapping a card logs an event and opens the project detail screen. The signed-in member is read
 * from shared preferences whenever a row view is created and kept in a field shared by all rows,
 * so click events can carry its id and phone number. Project data reaches the detail screen only
 * through Intent extras built at tap time.
 */
package com.bratator.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bratator.android.app.ProjectDetailActivity;
import com.bratator.android.app.R;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Project;
import com.bratator.android.app.utils.CommonUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder> {
    private List<Project> projectList;
    /**
     * Shared by every row; stays null until non-blank saved user JSON is parsed, and a later blank
     * value leaves the previous member in place.
     */
    Member member = null;

    public void setData(List<Project> projectList) {
        this.projectList = projectList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_list, parent, false);

        // Parsed again on each view creation rather than once, so each newly created row picks up
        // the member saved at that moment.
        SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoJson = sharedPreferences.getString("userInfo", "");
        if (StringUtils.isNotBlank(userInfoJson)) {
            member = JSON.parseObject(userInfoJson, Member.class);
        }

        return new ProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectViewHolder holder, int position) {
        Project project = projectList.get(position);
        holder.nameTextView.setText(project.getName());
        holder.locationTextView.setText(project.getLocation());
        // Converted with String.valueOf so setText receives text; passing an int would make
        // setText look it up as a string resource id.
        holder.freeNumTextView.setText(String.valueOf(project.getAvailableDeviceCount()));
        Glide.with(holder.itemView)
                .load(project.getCoverUrl())
                .into(holder.imageView);
        // The listener captures this bind's project, so it is replaced on each bind to follow the
        // recycled row's new item.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event label is "点击" (click) plus the project name; without a saved member
                // the id and phone are sent as empty strings.
                CommonUtils.sendEvents(v.getContext(), "点击"+project.getName(), member ==null ? "" : String.valueOf(member.getId()), member ==null ? "" : member.getTel());
                Intent intent = new Intent(v.getContext(), ProjectDetailActivity.class);
                intent.putExtra("projectId", project.getId());
                intent.putExtra("projectTypeId", project.getProjectTypeId());
                intent.putExtra("projectName", project.getName());
                // Counts comma-separated picture URLs: "a.jpg,b.jpg,c.jpg" gives 3, an empty
                // string still gives 1, and trailing empty parts are dropped, so "a.jpg,b.jpg,"
                // gives 2.
                intent.putExtra("showPicCount", project.getShowPicUrls().split(",").length);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return projectList != null ? projectList.size() : 0;
    }

    public static class ProjectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView, locationTextView, freeNumTextView;
        public ImageView imageView;
        public CardView cardView;

        public ProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.project_name);
            locationTextView = itemView.findViewById(R.id.project_location);
            imageView = itemView.findViewById(R.id.project_imageView);
            freeNumTextView = itemView.findViewById(R.id.project_free_num);
            cardView = itemView.findViewById(R.id.project_card);
        }
    }
}
