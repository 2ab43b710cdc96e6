/*
 * Gives typed access to the simple popup layout: a LinearLayout root with two required TextViews.
 * inflate builds the layout and hands its root to bind, which finds both texts by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class SimplePopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView simpleText1;

  @NonNull
  public final TextView simpleText2;

  private SimplePopupLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView simpleText1,
      @NonNull TextView simpleText2) {
    this.rootView = rootView;
    this.simpleText1 = simpleText1;
    this.simpleText2 = simpleText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimplePopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the returned root is unattached; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimplePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_popup_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimplePopupLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.simple_text1;
      TextView simpleText1 = ViewBindings.findChildViewById(rootView, id);
      if (simpleText1 == null) {
        break missingId;
      }

      id = R.id.simple_text2;
      // Reached only after simple_text1 was found, so a message naming simple_text2 means the
      // first text exists and the second does not.
      TextView simpleText2 = ViewBindings.findChildViewById(rootView, id);
      if (simpleText2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new SimplePopupLayoutBinding((LinearLayout) rootView, simpleText1, simpleText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
