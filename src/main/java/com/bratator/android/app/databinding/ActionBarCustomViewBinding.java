/*
 * Binds the custom action bar layout to typed fields: a button and a title under a RelativeLayout
 * root. Both inflate overloads lead into bind. bind looks up each required child by id and builds
 * the object only when all of them are present; otherwise it throws with the resource name of the
 * missing id.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActionBarCustomViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton myButton;

  @NonNull
  public final TextView title;

  private ActionBarCustomViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton myButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.myButton = myButton;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.action_bar_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCustomViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id first. On the first missing view, the break jumps past the return
    // while id still names that view; a missing title, for example, is reported as R.id.title.
    missingId: {
      id = R.id.my_button;
      ImageButton myButton = ViewBindings.findChildViewById(rootView, id);
      if (myButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root view must really be a RelativeLayout, or this cast throws.
      return new ActionBarCustomViewBinding((RelativeLayout) rootView, myButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
