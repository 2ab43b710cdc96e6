/*
 * Binds the msdk_controller_setting_popup_layout, whose root is a NestedScrollView holding
 * thirteen TextViews for actions such as take-off, landing, go-home, stream and remote-control
 * start and stop, gimbal reset, quality and grid info. Callers either inflate the layout or pass
 * an existing root to bind. bind resolves the thirteen IDs in declaration order and calls the
 * private constructor only when every one is found. Because the fields are final and set once, a
 * binding keeps references to a single view tree for its whole lifetime.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class MsdkControllerSettingPopupLayoutBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView rather than View, so getRoot returns that type and callers can use
   * scrolling methods without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView goBack;

  @NonNull
  public final TextView gridInfo;

  @NonNull
  public final TextView settingGimbalReset;

  @NonNull
  public final TextView settingQuality;

  @NonNull
  public final TextView startForceLanding;

  @NonNull
  public final TextView startGoHome;

  @NonNull
  public final TextView startLanding;

  @NonNull
  public final TextView startRemoteControl;

  @NonNull
  public final TextView startStream;

  @NonNull
  public final TextView startTakeOff;

  @NonNull
  public final TextView stopGoHome;

  @NonNull
  public final TextView stopRemoteControl;

  @NonNull
  public final TextView stopStream;

  /**
   * The argument order matches both the field order and the lookup order in bind. A view added to
   * the layout must be added in all three places, or it will not be exposed.
   */
  private MsdkControllerSettingPopupLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView goBack, @NonNull TextView gridInfo, @NonNull TextView settingGimbalReset,
      @NonNull TextView settingQuality, @NonNull TextView startForceLanding,
      @NonNull TextView startGoHome, @NonNull TextView startLanding,
      @NonNull TextView startRemoteControl, @NonNull TextView startStream,
      @NonNull TextView startTakeOff, @NonNull TextView stopGoHome,
      @NonNull TextView stopRemoteControl, @NonNull TextView stopStream) {
    this.rootView = rootView;
    this.goBack = goBack;
    this.gridInfo = gridInfo;
    this.settingGimbalReset = settingGimbalReset;
    this.settingQuality = settingQuality;
    this.startForceLanding = startForceLanding;
    this.startGoHome = startGoHome;
    this.startLanding = startLanding;
    this.startRemoteControl = startRemoteControl;
    this.startStream = startStream;
    this.startTakeOff = startTakeOff;
    this.stopGoHome = stopGoHome;
    this.stopRemoteControl = stopRemoteControl;
    this.stopStream = stopStream;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, which Java's covariant return types
   * permit.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MsdkControllerSettingPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsdkControllerSettingPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the XML root's layout attributes are turned into matching layout
    // parameters, but false keeps the inflater from attaching the view itself.
    View root = inflater.inflate(R.layout.msdk_controller_setting_popup_layout, parent, false);
    if (attachToParent) {
      // When requested, the view is appended after the parent's existing children, and this
      // happens before bind runs, so a failed bind still leaves the view attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsdkControllerSettingPopupLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The checks form a chain. A layout missing both start_stream and stop_stream reports only
    // start_stream, since it is checked first and the block exits there.
    missingId: {
      id = R.id.go_back;
      TextView goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.grid_info;
      TextView gridInfo = ViewBindings.findChildViewById(rootView, id);
      if (gridInfo == null) {
        break missingId;
      }

      id = R.id.setting_gimbal_reset;
      TextView settingGimbalReset = ViewBindings.findChildViewById(rootView, id);
      if (settingGimbalReset == null) {
        break missingId;
      }

      id = R.id.setting_quality;
      TextView settingQuality = ViewBindings.findChildViewById(rootView, id);
      if (settingQuality == null) {
        break missingId;
      }

      id = R.id.start_force_landing;
      TextView startForceLanding = ViewBindings.findChildViewById(rootView, id);
      if (startForceLanding == null) {
        break missingId;
      }

      id = R.id.start_go_home;
      TextView startGoHome = ViewBindings.findChildViewById(rootView, id);
      if (startGoHome == null) {
        break missingId;
      }

      id = R.id.start_landing;
      TextView startLanding = ViewBindings.findChildViewById(rootView, id);
      if (startLanding == null) {
        break missingId;
      }

      id = R.id.start_remote_control;
      TextView startRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (startRemoteControl == null) {
        break missingId;
      }

      id = R.id.start_stream;
      TextView startStream = ViewBindings.findChildViewById(rootView, id);
      if (startStream == null) {
        break missingId;
      }

      id = R.id.start_take_off;
      TextView startTakeOff = ViewBindings.findChildViewById(rootView, id);
      if (startTakeOff == null) {
        break missingId;
      }

      id = R.id.stop_go_home;
      TextView stopGoHome = ViewBindings.findChildViewById(rootView, id);
      if (stopGoHome == null) {
        break missingId;
      }

      id = R.id.stop_remote_control;
      TextView stopRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (stopRemoteControl == null) {
        break missingId;
      }

      id = R.id.stop_stream;
      TextView stopStream = ViewBindings.findChildViewById(rootView, id);
      if (stopStream == null) {
        break missingId;
      }

      // The cast assumes the root is a NestedScrollView. A view of another type that still
      // contains all thirteen children passes every lookup and then fails here with a
      // ClassCastException.
      return new MsdkControllerSettingPopupLayoutBinding((NestedScrollView) rootView, goBack,
          gridInfo, settingGimbalReset, settingQuality, startForceLanding, startGoHome,
          startLanding, startRemoteControl, startStream, startTakeOff, stopGoHome,
          stopRemoteControl, stopStream);
    }
    // The message names only the first missing ID, so after that view is restored, the next call
    // may report a later one in the chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
