/*
 * Binds the views of the nickname-editing layout to typed fields so callers reach them without
 * repeated lookups. Either inflate overload creates the layout and hands its root to bind. bind
 * looks up each required child by id in a fixed order and builds the object only if all are
 * present; otherwise it throws naming the first missing id. The fields are final and set once in
 * the private constructor, so an instance holds exactly the views found by that one bind call.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityUpdateNicknameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearSelection;

  @NonNull
  public final EditText nickname;

  @NonNull
  public final Space spacer;

  @NonNull
  public final LayoutActionBar1Binding statusBarPlaceholder;

  @NonNull
  public final TextView tvCounter;

  private ActivityUpdateNicknameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clearSelection, @NonNull EditText nickname, @NonNull Space spacer,
      @NonNull LayoutActionBar1Binding statusBarPlaceholder, @NonNull TextView tvCounter) {
    this.rootView = rootView;
    this.clearSelection = clearSelection;
    this.nickname = nickname;
    this.spacer = spacer;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.tvCounter = tvCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params but attachToRoot false, so the inflated root rather than
    // parent is returned; attaching is done by hand below, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_update_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateNicknameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.clear_selection;
      ImageView clearSelection = ViewBindings.findChildViewById(rootView, id);
      if (clearSelection == null) {
        break missingId;
      }

      id = R.id.nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.statusBarPlaceholder;
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }
      LayoutActionBar1Binding binding_statusBarPlaceholder = LayoutActionBar1Binding.bind(statusBarPlaceholder);

      id = R.id.tv_counter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      return new ActivityUpdateNicknameBinding((ConstraintLayout) rootView, clearSelection,
          nickname, spacer, binding_statusBarPlaceholder, tvCounter);
    }
    // getResourceName gives the full package:type/entry form, so if for example nickname is absent
    // the message ends with that id's full name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
