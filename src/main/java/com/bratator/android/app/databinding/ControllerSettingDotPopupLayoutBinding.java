/*
 * Holds typed references to the three children of the controller_setting_dot_popup_layout tree,
 * two TextViews and one EditText, under a LinearLayout root. inflate builds the tree and hands it
 * to bind, and bind can also be called on an existing tree. A missing id stops bind with a
 * NullPointerException naming that id, so no partly filled instance is ever returned.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ControllerSettingDotPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dotCancel;

  @NonNull
  public final TextView dotConfirm;

  /**
   * The only EditText among the bound views; bind casts the dot_title lookup to EditText, so
   * another view type under that id fails with ClassCastException.
   */
  @NonNull
  public final EditText dotTitle;

  private ControllerSettingDotPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dotCancel, @NonNull TextView dotConfirm, @NonNull EditText dotTitle) {
    this.rootView = rootView;
    this.dotCancel = dotCancel;
    this.dotConfirm = dotConfirm;
    this.dotTitle = dotTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingDotPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingDotPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding to it happens below when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.controller_setting_dot_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingDotPopupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    missingId: {
      // dot_cancel is checked first, so if it is missing no later lookup runs and the message
      // names dot_cancel.
      id = R.id.dot_cancel;
      TextView dotCancel = ViewBindings.findChildViewById(rootView, id);
      if (dotCancel == null) {
        break missingId;
      }

      id = R.id.dot_confirm;
      TextView dotConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dotConfirm == null) {
        break missingId;
      }

      id = R.id.dot_title;
      EditText dotTitle = ViewBindings.findChildViewById(rootView, id);
      if (dotTitle == null) {
        break missingId;
      }

      return new ControllerSettingDotPopupLayoutBinding((LinearLayout) rootView, dotCancel,
          dotConfirm, dotTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
