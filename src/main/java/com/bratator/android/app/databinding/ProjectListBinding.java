/*
 * Binds project_list, a LinearLayout root whose tree contains a CardView, two ImageViews and four
 * TextViews, each found by id. Instances come only from bind, which the inflate methods call after
 * building the tree. bind looks up the seven ids in order and returns a binding only when every
 * one is present. Otherwise it throws with the name of the first missing id.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ProjectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView projectCard;

  @NonNull
  public final TextView projectFreeNum;

  @NonNull
  public final TextView projectFreeText;

  @NonNull
  public final ImageView projectImageView;

  @NonNull
  public final TextView projectLocation;

  @NonNull
  public final ImageView projectLocationImg;

  @NonNull
  public final TextView projectName;

  /**
   * Private, so only bind creates instances, and only after all seven lookups succeed.
   */
  private ProjectListBinding(@NonNull LinearLayout rootView, @NonNull CardView projectCard,
      @NonNull TextView projectFreeNum, @NonNull TextView projectFreeText,
      @NonNull ImageView projectImageView, @NonNull TextView projectLocation,
      @NonNull ImageView projectLocationImg, @NonNull TextView projectName) {
    this.rootView = rootView;
    this.projectCard = projectCard;
    this.projectFreeNum = projectFreeNum;
    this.projectFreeText = projectFreeText;
    this.projectImageView = projectImageView;
    this.projectLocation = projectLocation;
    this.projectLocationImg = projectLocationImg;
    this.projectName = projectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root keeps no layout params from the XML and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a non-null parent only lets the inflater generate suitable
    // layout params for the root.
    View root = inflater.inflate(R.layout.project_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with project_card present and project_free_num missing, id holds
    // R.id.project_free_num at the break, and the remaining five ids are never looked up.
    missingId: {
      id = R.id.project_card;
      CardView projectCard = ViewBindings.findChildViewById(rootView, id);
      if (projectCard == null) {
        break missingId;
      }

      id = R.id.project_free_num;
      TextView projectFreeNum = ViewBindings.findChildViewById(rootView, id);
      if (projectFreeNum == null) {
        break missingId;
      }

      id = R.id.project_free_text;
      TextView projectFreeText = ViewBindings.findChildViewById(rootView, id);
      if (projectFreeText == null) {
        break missingId;
      }

      id = R.id.project_imageView;
      ImageView projectImageView = ViewBindings.findChildViewById(rootView, id);
      if (projectImageView == null) {
        break missingId;
      }

      id = R.id.project_location;
      TextView projectLocation = ViewBindings.findChildViewById(rootView, id);
      if (projectLocation == null) {
        break missingId;
      }

      id = R.id.project_location_img;
      ImageView projectLocationImg = ViewBindings.findChildViewById(rootView, id);
      if (projectLocationImg == null) {
        break missingId;
      }

      id = R.id.project_name;
      TextView projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      // The root cast runs after all lookups and throws ClassCastException for a root that is not
      // a LinearLayout.
      return new ProjectListBinding((LinearLayout) rootView, projectCard, projectFreeNum,
          projectFreeText, projectImageView, projectLocation, projectLocationImg, projectName);
    }
    // id still holds the first missing id, which getResourceName turns into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
