/*
 * Binds the no-data layout, a LinearLayout root holding a single TextView. The inflate overloads
 * inflate the layout and delegate to bind, which builds the binding when that TextView is found
 * and otherwise throws with its resource name.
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

public final class NoDataViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noData;

  /**
   * Private so that instances come only from bind, after the TextView has been found.
   */
  private NoDataViewBinding(@NonNull LinearLayout rootView, @NonNull TextView noData) {
    this.rootView = rootView;
    this.noData = noData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the new root; attaching is done next only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.no_data_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoDataViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_data;
      // A view with this id that is not a TextView throws ClassCastException on assignment.
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root class throws ClassCastException.
      return new NoDataViewBinding((LinearLayout) rootView, noData);
    }
    // With one lookup, id here is always R.id.no_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
