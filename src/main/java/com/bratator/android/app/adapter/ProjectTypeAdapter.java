/*
 * Lists project types as cards with a name and a picture; tapping a card logs an event and opens
 * the project list for that type. The member used in the event is parsed from shared preferences
 * when row views are created and kept in a field that all rows share. Only the type's id and name
 * travel to the next screen, as Intent extras.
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
import com.bratator.android.app.ProjectListActivity;
import com.bratator.android.app.R;
import com.bratator.android.app.entity.DataDictionary;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.utils.CommonUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProjectTypeAdapter extends RecyclerView.Adapter<ProjectTypeAdapter.ProjectTypeViewHolder> {
    private List<DataDictionary> dataDictionaryList;
    /**
     * Shared by every row; stays null until non-blank saved user JSON is parsed, after which a
     * blank value keeps the earlier member.
     */
    Member member = null;

    public void setData(List<DataDictionary> dataDictionaryList) {
        this.dataDictionaryList = dataDictionaryList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProjectTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_type_list, parent, false);

        // Read on view creation, not on bind, so rows reused from the pool do not read preferences
        // again.
        SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoJson = sharedPreferences.getString("userInfo", "");
        if (StringUtils.isNotBlank(userInfoJson)) {
            member = JSON.parseObject(userInfoJson, Member.class);
        }

        return new ProjectTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectTypeViewHolder holder, int position) {
        DataDictionary dataDictionary = dataDictionaryList.get(position);
        holder.nameTextView.setText(dataDictionary.getName());
        // Loading into the row's ImageView cancels any unfinished request from its previous
        // binding, so a recycled card does not keep an old picture.
        Glide.with(holder.itemView)
                .load(dataDictionary.getPic())
                .into(holder.imageView);
        // Replaced on each bind so the captured item always matches the recycled card's current
        // type.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event label is "点击" (click) plus the type name; without a saved member the
                // id and phone are sent as empty strings.
                CommonUtils.sendEvents(v.getContext(), "点击"+dataDictionary.getName(), member ==null ? "" : String.valueOf(member.getId()), member ==null ? "" : member.getTel());
                Intent intent = new Intent(v.getContext(), ProjectListActivity.class);
                // The list screen receives the type's id and name as extras.
                intent.putExtra("projectTypeId", dataDictionary.getId());
                intent.putExtra("projectTypeName", dataDictionary.getName());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataDictionaryList != null ? dataDictionaryList.size() : 0;
    }

    public static class ProjectTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public ImageView imageView;
        public CardView cardView;

        public ProjectTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.type_name);
            imageView = itemView.findViewById(R.id.imageView);
            cardView = itemView.findViewById(R.id.project_type_card);
        }
    }
}
