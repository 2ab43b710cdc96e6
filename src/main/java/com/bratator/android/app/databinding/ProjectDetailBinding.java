/*
 * Wraps the project_detail tree: a LinearLayout root holding one ImageView that bind finds by id.
 * Both inflate methods build the tree and route it through bind, so every instance has a non-null
 * image view.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ProjectDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView projectDetailImageView;

  private ProjectDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView projectDetailImageView) {
    this.rootView = rootView;
    this.projectDetailImageView = projectDetailImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below; passing parent only lets the inflater
    // derive layout params for the root.
    View root = inflater.inflate(R.layout.project_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectDetailBinding bind(@NonNull View rootView) {
    // With a single required view there is no labelled block: a failed lookup throws at once with
    // the resource name of this id.
    int id = R.id.project_detail_imageView;
    ImageView projectDetailImageView = ViewBindings.findChildViewById(rootView, id);
    if (projectDetailImageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast comes last and throws ClassCastException for a root that is not a
    // LinearLayout.
    return new ProjectDetailBinding((LinearLayout) rootView, projectDetailImageView);
  }
}
