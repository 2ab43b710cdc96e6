/*
 * Gives typed access to the single ImageButton inside the icon spinner layout, whose root is a
 * LinearLayout. inflate creates the views and passes them to bind. bind throws a
 * NullPointerException naming my_icon if that button is absent.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class CustomIconSpinnerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton myIcon;

  /**
   * Private; bind is the only caller and passes a button it has already found.
   */
  private CustomIconSpinnerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton myIcon) {
    this.rootView = rootView;
    this.myIcon = myIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomIconSpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomIconSpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching happens below and needs a non-null parent
    // when it is requested.
    View root = inflater.inflate(R.layout.custom_icon_spinner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomIconSpinnerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.my_icon;
      // Searches the descendants of rootView for the button.
      ImageButton myIcon = ViewBindings.findChildViewById(rootView, id);
      if (myIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new CustomIconSpinnerLayoutBinding((LinearLayout) rootView, myIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
