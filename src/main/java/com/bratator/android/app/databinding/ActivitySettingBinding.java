/*
 * Binds the activity_setting layout, a LinearLayout root, to eleven required views: one Switch,
 * seven LinearLayout rows and three TextViews. Callers get an instance only from bind, directly or
 * through either inflate overload, and then read the public final fields or getRoot. bind checks
 * the views in declaration order and throws a NullPointerException naming the first id it cannot
 * find. Because it never returns a partly filled object, code using the fields needs no null
 * checks.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a LinearLayout instead of a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch experienceSwitch;

  @NonNull
  public final LinearLayout settingAgreement;

  @NonNull
  public final LinearLayout settingCache;

  @NonNull
  public final TextView settingCacheSize;

  @NonNull
  public final LinearLayout settingCancel;

  @NonNull
  public final LinearLayout settingExperience;

  @NonNull
  public final LinearLayout settingLogout;

  @NonNull
  public final LinearLayout settingPrivacy;

  @NonNull
  public final LinearLayout settingUpdatePwd;

  @NonNull
  public final TextView settingVersion;

  @NonNull
  public final TextView settingVersion2;

  /**
   * Private, so instances exist only through bind, after every argument has been found non-null;
   * each field is assigned once here.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull Switch experienceSwitch, @NonNull LinearLayout settingAgreement,
      @NonNull LinearLayout settingCache, @NonNull TextView settingCacheSize,
      @NonNull LinearLayout settingCancel, @NonNull LinearLayout settingExperience,
      @NonNull LinearLayout settingLogout, @NonNull LinearLayout settingPrivacy,
      @NonNull LinearLayout settingUpdatePwd, @NonNull TextView settingVersion,
      @NonNull TextView settingVersion2) {
    this.rootView = rootView;
    this.experienceSwitch = experienceSwitch;
    this.settingAgreement = settingAgreement;
    this.settingCache = settingCache;
    this.settingCacheSize = settingCacheSize;
    this.settingCancel = settingCancel;
    this.settingExperience = settingExperience;
    this.settingLogout = settingLogout;
    this.settingPrivacy = settingPrivacy;
    this.settingUpdatePwd = settingUpdatePwd;
    this.settingVersion = settingVersion;
    this.settingVersion2 = settingVersion2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters because attachToRoot is false;
    // attaching happens below. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the error code below, with id naming the view that
    // was missing. Reordering these steps changes which id is reported when several views are
    // absent.
    missingId: {
      id = R.id.experienceSwitch;
      // The result is cast to Switch on assignment, so a view with this id of another class throws
      // ClassCastException instead of ending the search.
      Switch experienceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (experienceSwitch == null) {
        break missingId;
      }

      id = R.id.setting_agreement;
      LinearLayout settingAgreement = ViewBindings.findChildViewById(rootView, id);
      if (settingAgreement == null) {
        break missingId;
      }

      id = R.id.setting_cache;
      LinearLayout settingCache = ViewBindings.findChildViewById(rootView, id);
      if (settingCache == null) {
        break missingId;
      }

      id = R.id.setting_cache_size;
      TextView settingCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (settingCacheSize == null) {
        break missingId;
      }

      id = R.id.setting_cancel;
      LinearLayout settingCancel = ViewBindings.findChildViewById(rootView, id);
      if (settingCancel == null) {
        break missingId;
      }

      id = R.id.setting_experience;
      LinearLayout settingExperience = ViewBindings.findChildViewById(rootView, id);
      if (settingExperience == null) {
        break missingId;
      }

      id = R.id.setting_logout;
      LinearLayout settingLogout = ViewBindings.findChildViewById(rootView, id);
      if (settingLogout == null) {
        break missingId;
      }

      id = R.id.setting_privacy;
      LinearLayout settingPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacy == null) {
        break missingId;
      }

      id = R.id.setting_update_pwd;
      LinearLayout settingUpdatePwd = ViewBindings.findChildViewById(rootView, id);
      if (settingUpdatePwd == null) {
        break missingId;
      }

      id = R.id.setting_version;
      TextView settingVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingVersion == null) {
        break missingId;
      }

      id = R.id.setting_version2;
      TextView settingVersion2 = ViewBindings.findChildViewById(rootView, id);
      if (settingVersion2 == null) {
        break missingId;
      }

      // All eleven views were found. The root must be a LinearLayout or a subclass, or this cast
      // throws ClassCastException.
      return new ActivitySettingBinding((LinearLayout) rootView, experienceSwitch,
          settingAgreement, settingCache, settingCacheSize, settingCancel, settingExperience,
          settingLogout, settingPrivacy, settingUpdatePwd, settingVersion, settingVersion2);
    }
    // Converts the failing id to its resource name, such as one ending in id/setting_cache, so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
