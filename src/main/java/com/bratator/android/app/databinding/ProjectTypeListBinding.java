/*
 * Binds project_type_list, whose root is a RelativeLayout, to an ImageView, a CardView and two
 * TextViews found by id. inflate creates the tree and hands it to bind. bind resolves the four ids
 * in order and builds the instance only when all are found.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ProjectTypeListBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView projectTypeCard;

  @NonNull
  public final TextView typeButton;

  @NonNull
  public final TextView typeName;

  private ProjectTypeListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull CardView projectTypeCard, @NonNull TextView typeButton, @NonNull TextView typeName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.projectTypeCard = projectTypeCard;
    this.typeButton = typeButton;
    this.typeName = typeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; the parent, when given, only supplies layout params, and attaching is
    // done below.
    View root = inflater.inflate(R.layout.project_type_list, parent, false);
    if (attachToParent) {
      // Runs only with attachToParent true, in which case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectTypeListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in this order: imageView, project_type_card, type_button, type_name. Example: if
    // only type_name is absent, the three earlier lookups succeed and the exception names
    // type_name.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.project_type_card;
      CardView projectTypeCard = ViewBindings.findChildViewById(rootView, id);
      if (projectTypeCard == null) {
        break missingId;
      }

      id = R.id.type_button;
      TextView typeButton = ViewBindings.findChildViewById(rootView, id);
      if (typeButton == null) {
        break missingId;
      }

      id = R.id.type_name;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the root of the passed tree has
      // another class.
      return new ProjectTypeListBinding((RelativeLayout) rootView, imageView, projectTypeCard,
          typeButton, typeName);
    }
    // Reached only through a break, so id names the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
