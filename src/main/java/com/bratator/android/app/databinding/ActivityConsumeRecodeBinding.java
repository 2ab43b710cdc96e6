/*
 * Binds the consumption record screen, where a SwipeRefreshLayout root wraps a RecyclerView. bind
 * looks up only the list by id. The refresh layout is the root itself, so the same object fills
 * both rootView and consumeSwipeRefreshLayout.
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

public final class ActivityConsumeRecodeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView consumeRecyclerView;

  /**
   * Same object as rootView, exposed under its own field name.
   */
  @NonNull
  public final SwipeRefreshLayout consumeSwipeRefreshLayout;

  private ActivityConsumeRecodeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView consumeRecyclerView,
      @NonNull SwipeRefreshLayout consumeSwipeRefreshLayout) {
    this.rootView = rootView;
    this.consumeRecyclerView = consumeRecyclerView;
    this.consumeSwipeRefreshLayout = consumeSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsumeRecodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsumeRecodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and then attaches with addView, so bind always receives the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_consume_recode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsumeRecodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Only the list needs a lookup. If it is absent, id still holds its value and the exception
      // below names it.
      id = R.id.consumeRecyclerView;
      RecyclerView consumeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (consumeRecyclerView == null) {
        break missingId;
      }

      // No lookup is needed here, because the root is the refresh layout; a root of any other type
      // fails this cast.
      SwipeRefreshLayout consumeSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new ActivityConsumeRecodeBinding((SwipeRefreshLayout) rootView, consumeRecyclerView,
          consumeSwipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
