/*
 * Binds the activity_remote_control_detail layout, whose root is a NestedScrollView, to seven
 * typed fields, among them the radio group and its two buttons. inflate always routes through
 * bind. bind looks the views up one by one, fills the private constructor's arguments and returns
 * an object whose fields never change. A lookup that finds nothing aborts binding with an
 * exception carrying that id's resource name.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivityRemoteControlDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView dockInfo;

  @NonNull
  public final TextView droneInfo;

  @NonNull
  public final RadioButton mode1;

  @NonNull
  public final RadioButton mode2;

  @NonNull
  public final LinearLayout modeLinearLayout;

  @NonNull
  public final RadioGroup modeRadioGroup;

  @NonNull
  public final TextView remoteControlInfo;

  private ActivityRemoteControlDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView dockInfo, @NonNull TextView droneInfo, @NonNull RadioButton mode1,
      @NonNull RadioButton mode2, @NonNull LinearLayout modeLinearLayout,
      @NonNull RadioGroup modeRadioGroup, @NonNull TextView remoteControlInfo) {
    this.rootView = rootView;
    this.dockInfo = dockInfo;
    this.droneInfo = droneInfo;
    this.mode1 = mode1;
    this.mode2 = mode2;
    this.modeLinearLayout = modeLinearLayout;
    this.modeRadioGroup = modeRadioGroup;
    this.remoteControlInfo = remoteControlInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteControlDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form is the same as passing a null parent and false, so the returned root
    // has no layout parameters and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteControlDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root so bind can work
    // on it. A requested attach is done afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_remote_control_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteControlDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block serves as a single failure exit: every null check breaks to the code after
    // it, where id still holds the last id tried.
    missingId: {
      id = R.id.dock_info;
      TextView dockInfo = ViewBindings.findChildViewById(rootView, id);
      if (dockInfo == null) {
        break missingId;
      }

      id = R.id.drone_info;
      TextView droneInfo = ViewBindings.findChildViewById(rootView, id);
      if (droneInfo == null) {
        break missingId;
      }

      id = R.id.mode1;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view with this id that is not a RadioButton throws ClassCastException rather than yielding
      // null.
      RadioButton mode1 = ViewBindings.findChildViewById(rootView, id);
      if (mode1 == null) {
        break missingId;
      }

      id = R.id.mode2;
      RadioButton mode2 = ViewBindings.findChildViewById(rootView, id);
      if (mode2 == null) {
        break missingId;
      }

      id = R.id.mode_linearLayout;
      LinearLayout modeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLinearLayout == null) {
        break missingId;
      }

      id = R.id.mode_radioGroup;
      RadioGroup modeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (modeRadioGroup == null) {
        break missingId;
      }

      id = R.id.remote_control_info;
      TextView remoteControlInfo = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlInfo == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups succeeded. The root is cast unchecked, so a
      // root other than a NestedScrollView throws ClassCastException.
      return new ActivityRemoteControlDetailBinding((NestedScrollView) rootView, dockInfo,
          droneInfo, mode1, mode2, modeLinearLayout, modeRadioGroup, remoteControlInfo);
    }
    // Builds the text for the exception below from the id that failed, for example the entry name
    // mode_radioGroup when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
