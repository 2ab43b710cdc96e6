/*
 * Binds the media_dialog_download_prograss layout, exposing an operation label, a progress bar, a
 * status label and a file-name label as final fields. inflate creates the tree without letting the
 * inflater attach it, optionally adds it to the parent, then delegates to bind. bind looks up the
 * four children in a fixed order and either builds the binding or throws, so it never returns a
 * partly filled instance.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class MediaDialogDownloadPrograssBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadOperation;

  @NonNull
  public final ProgressBar downloadProg;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final TextView fileName;

  /**
   * Every argument is non-null by the time bind calls this, because each lookup that returned null
   * has already left the labelled block.
   */
  private MediaDialogDownloadPrograssBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadOperation, @NonNull ProgressBar downloadProg,
      @NonNull TextView downloadStatus, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.downloadOperation = downloadOperation;
    this.downloadProg = downloadProg;
    this.downloadStatus = downloadStatus;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDialogDownloadPrograssBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the root's own
    // layout attributes are not applied until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDialogDownloadPrograssBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_dialog_download_prograss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDialogDownloadPrograssBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labelled block acts as a shared exit. Any failed lookup breaks out with id naming the
    // missing view, while full success returns from inside and skips the throw.
    missingId: {
      id = R.id.download_operation;
      TextView downloadOperation = ViewBindings.findChildViewById(rootView, id);
      if (downloadOperation == null) {
        break missingId;
      }

      id = R.id.download_prog;
      ProgressBar downloadProg = ViewBindings.findChildViewById(rootView, id);
      if (downloadProg == null) {
        break missingId;
      }

      id = R.id.download_status;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      return new MediaDialogDownloadPrograssBinding((LinearLayout) rootView, downloadOperation,
          downloadProg, downloadStatus, fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException whose message carries the full resource
    // name from getResourceName, in package:id/name form, e.g. ending in id/download_prog when the
    // progress bar is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
