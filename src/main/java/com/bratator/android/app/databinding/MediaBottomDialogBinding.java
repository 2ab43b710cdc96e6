/*
 * Wraps the views of the media_bottom_dialog layout so callers reach the cancel button, the
 * completed text and the RecyclerView as typed fields. Both inflate overloads build the view tree
 * and pass its root to bind. bind is the one place that looks up each child by ID and constructs
 * the object, so a binding exists only when all three children were found.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class MediaBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView completedText;

  @NonNull
  public final RecyclerView mediaDialogRecyclerView;

  /**
   * Private, so every instance comes from bind, which has already checked that each view argument
   * is non-null.
   */
  private MediaBottomDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView completedText, @NonNull RecyclerView mediaDialogRecyclerView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.completedText = completedText;
    this.mediaDialogRecyclerView = mediaDialogRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when a parent is given, so the parent only supplies layout parameters
    // for the root. The addView below does any attaching, and bind runs on the same root either
    // way.
    View root = inflater.inflate(R.layout.media_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaBottomDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.completed_text;
      TextView completedText = ViewBindings.findChildViewById(rootView, id);
      if (completedText == null) {
        break missingId;
      }

      id = R.id.media_dialog_recyclerView;
      RecyclerView mediaDialogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaDialogRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. A root of another type fails
      // here with a ClassCastException.
      return new MediaBottomDialogBinding((LinearLayout) rootView, cancelButton, completedText,
          mediaDialogRecyclerView);
    }
    // id still holds the last ID tried, which is the one that failed. For example, if
    // completed_text is absent, the lookup never reaches media_dialog_recyclerView and the message
    // names completed_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
