/*
 * Binds the media layout: a RelativeLayout root holding two ImageViews and a TextView named for
 * loading. The inflate overloads inflate the layout and hand the root to bind. bind resolves the
 * three children in a fixed order and either builds the binding or throws with the resource name
 * of the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class MediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mediaImageView;

  @NonNull
  public final TextView mediaImageViewLoading;

  @NonNull
  public final ImageView mediaImageViewPlayer;

  private MediaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView mediaImageView,
      @NonNull TextView mediaImageViewLoading, @NonNull ImageView mediaImageViewPlayer) {
    this.rootView = rootView;
    this.mediaImageView = mediaImageView;
    this.mediaImageViewLoading = mediaImageViewLoading;
    this.mediaImageViewPlayer = mediaImageViewPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false so that inflate returns the new root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path with id still holding that lookup's id.
    missingId: {
      id = R.id.media_imageView;
      ImageView mediaImageView = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.media_imageView_loading;
      TextView mediaImageViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageViewLoading == null) {
        break missingId;
      }

      // The same id is looked up in the media view layout; each binding searches only under its
      // own root, so the two never pick up each other's views.
      id = R.id.media_imageView_player;
      ImageView mediaImageViewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageViewPlayer == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root class throws ClassCastException.
      return new MediaBinding((RelativeLayout) rootView, mediaImageView, mediaImageViewLoading,
          mediaImageViewPlayer);
    }
    // The message carries the resource name instead of the raw number, which identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
