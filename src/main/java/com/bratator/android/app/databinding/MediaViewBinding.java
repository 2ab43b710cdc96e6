/*
 * Binds the media view layout: a RelativeLayout root holding two ImageViews, a TextView named for
 * loading and a VideoView. The inflate overloads inflate the layout and delegate to bind, which
 * looks up the four children in order and throws, naming the first id it cannot find, if any is
 * absent. Besides getRoot, the binding exposes the root a second time as rootLl; both always refer
 * to the same RelativeLayout. The fields are final and set once in the private constructor.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class MediaViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mediaImageViewPlayer;

  @NonNull
  public final ImageView mediaViewImageView;

  @NonNull
  public final TextView mediaViewImageViewLoading;

  @NonNull
  public final VideoView mediaViewVideoView;

  /**
   * Holds the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final RelativeLayout rootLl;

  private MediaViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mediaImageViewPlayer, @NonNull ImageView mediaViewImageView,
      @NonNull TextView mediaViewImageViewLoading, @NonNull VideoView mediaViewVideoView,
      @NonNull RelativeLayout rootLl) {
    this.rootView = rootView;
    this.mediaImageViewPlayer = mediaImageViewPlayer;
    this.mediaViewImageView = mediaViewImageView;
    this.mediaViewImageViewLoading = mediaViewImageViewLoading;
    this.mediaViewVideoView = mediaViewVideoView;
    this.rootLl = rootLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the new root; attaching is done next only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.media_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id set to it; reaching the end of the block means all four
    // children were found.
    missingId: {
      id = R.id.media_imageView_player;
      ImageView mediaImageViewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageViewPlayer == null) {
        break missingId;
      }

      id = R.id.media_view_imageView;
      ImageView mediaViewImageView = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewImageView == null) {
        break missingId;
      }

      id = R.id.media_view_imageView_loading;
      TextView mediaViewImageViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewImageViewLoading == null) {
        break missingId;
      }

      // The VideoView is required like the other children, so a layout without it fails binding.
      id = R.id.media_view_videoView;
      VideoView mediaViewVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewVideoView == null) {
        break missingId;
      }

      // Taken from the root itself instead of a lookup, so it needs no null check and can never
      // lead to the missing-id path.
      RelativeLayout rootLl = (RelativeLayout) rootView;

      // Both casts of rootView assume a RelativeLayout root; any other root class throws
      // ClassCastException before construction.
      return new MediaViewBinding((RelativeLayout) rootView, mediaImageViewPlayer, mediaViewImageView,
          mediaViewImageViewLoading, mediaViewVideoView, rootLl);
    }
    // Only lookups that ran can be named here; the rootLl step has no id and never reaches this
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
