/*
 * Binds the activity_media layout, whose root is a SwipeRefreshLayout wrapping a RecyclerView.
 * bind needs only one lookup, since the refresh layout is the root itself, so it uses a single
 * check instead of a labeled block. The same root object backs both getRoot and
 * mediaSwipeRefreshLayout.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityMediaBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  /**
   * Same object as rootView, exposed publicly under its layout name.
   */
  @NonNull
  public final SwipeRefreshLayout mediaSwipeRefreshLayout;

  private ActivityMediaBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView mediaRecyclerView,
      @NonNull SwipeRefreshLayout mediaSwipeRefreshLayout) {
    this.rootView = rootView;
    this.mediaRecyclerView = mediaRecyclerView;
    this.mediaSwipeRefreshLayout = mediaSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; addView below attaches when asked and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaBinding bind(@NonNull View rootView) {
    // findChildViewById searches below the root, which is why the recycler view is looked up but
    // the root is not.
    int id = R.id.mediaRecyclerView;
    RecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (mediaRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root view itself is the swipe refresh layout.
    SwipeRefreshLayout mediaSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

    // Passing the root twice gives two references to one view; the cast fails if the root is not a
    // SwipeRefreshLayout.
    return new ActivityMediaBinding((SwipeRefreshLayout) rootView, mediaRecyclerView,
        mediaSwipeRefreshLayout);
  }
}
