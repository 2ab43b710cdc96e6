/*
 * Gives typed access to the recharge type dialog layout: a LinearLayout root with an image, a name
 * text and a selection image. inflate builds the layout and passes its root to bind, which
 * resolves the three children by id in order and throws a NullPointerException naming the first
 * missing one. One field, typeLinearLayout, is the root itself rather than a child, so it and
 * getRoot() return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class RechargeTypeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView typeImg;

  @NonNull
  public final LinearLayout typeLinearLayout;

  @NonNull
  public final TextView typeName;

  @NonNull
  public final ImageView typeSelect;

  private RechargeTypeDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView typeImg,
      @NonNull LinearLayout typeLinearLayout, @NonNull TextView typeName,
      @NonNull ImageView typeSelect) {
    this.rootView = rootView;
    this.typeImg = typeImg;
    this.typeLinearLayout = typeLinearLayout;
    this.typeName = typeName;
    this.typeSelect = typeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, since attaching inside inflate would make it
    // return the parent instead of this root.
    View root = inflater.inflate(R.layout.recharge_type_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeTypeDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.type_img;
      ImageView typeImg = ViewBindings.findChildViewById(rootView, id);
      if (typeImg == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be the missing view; the cast throws
      // ClassCastException if the root is another view type.
      LinearLayout typeLinearLayout = (LinearLayout) rootView;

      id = R.id.type_name;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      id = R.id.type_select;
      // If the image and name were found but this lookup fails, the message names type_select.
      ImageView typeSelect = ViewBindings.findChildViewById(rootView, id);
      if (typeSelect == null) {
        break missingId;
      }

      return new RechargeTypeDialogBinding((LinearLayout) rootView, typeImg, typeLinearLayout,
          typeName, typeSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
