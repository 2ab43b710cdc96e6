/*
 * Wraps the inflated progress dialog layout in an object that exposes its root LinearLayout and
 * four child views (progress bar, cancel text, image, message text) as final fields. Either
 * inflate overload builds the view tree from the layout resource and passes it to bind. bind finds
 * each child by ID and builds the binding through the private constructor. Callers show getRoot()
 * and then update the child views through the fields.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ProgressDialogCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar downloadProg;

  @NonNull
  public final TextView downloadProgCancel;

  @NonNull
  public final ImageView downloadProgImg;

  @NonNull
  public final TextView downloadProgText;

  /**
   * Private, so the only way to get an instance is through bind, which checks each argument for
   * null before calling this.
   */
  private ProgressDialogCustomBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar downloadProg, @NonNull TextView downloadProgCancel,
      @NonNull ImageView downloadProgImg, @NonNull TextView downloadProgText) {
    this.rootView = rootView;
    this.downloadProg = downloadProg;
    this.downloadProgCancel = downloadProgCancel;
    this.downloadProgImg = downloadProgImg;
    this.downloadProgText = downloadProgText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false so that the parent only supplies layout params; with true it
    // would return the parent instead of the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.progress_dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogCustomBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, so the code after the block can name it; reaching the return means all four views
    // were found.
    missingId: {
      id = R.id.download_prog;
      ProgressBar downloadProg = ViewBindings.findChildViewById(rootView, id);
      if (downloadProg == null) {
        break missingId;
      }

      id = R.id.download_prog_cancel;
      TextView downloadProgCancel = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgCancel == null) {
        break missingId;
      }

      id = R.id.download_prog_img;
      ImageView downloadProgImg = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgImg == null) {
        break missingId;
      }

      id = R.id.download_prog_text;
      TextView downloadProgText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ProgressDialogCustomBinding((LinearLayout) rootView, downloadProg,
          downloadProgCancel, downloadProgImg, downloadProgText);
    }
    // getResourceName turns the int ID into a readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
