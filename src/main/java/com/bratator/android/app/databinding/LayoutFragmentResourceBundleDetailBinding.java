/*
 * Holds typed references to the seventeen required child views of
 * layout_fragment_resource_bundle_detail under a RelativeLayout root. Raw photos, storage and 4K
 * video seconds each have a TextView, an ImageView and a value TextView, alongside price,
 * type-name, validity and remark fields and a button inside a CardView. Both inflate overloads
 * inflate the layout unattached and then call bind, which also works on an existing tree. bind
 * checks each child in a fixed order and either returns a complete object or throws for the first
 * ID it cannot find.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class LayoutFragmentResourceBundleDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button memberTypeButton;

  /**
   * Typed as CardView. The generic lookup in bind casts to this type, so the view under
   * member_type_linearLayout must be a CardView or a ClassCastException follows.
   */
  @NonNull
  public final CardView memberTypeLinearLayout;

  @NonNull
  public final TextView rawPhotos;

  @NonNull
  public final ImageView rawPhotosImage;

  @NonNull
  public final TextView rawPhotosValue;

  /**
   * Found under the ID remark_lineearLayout; the layout must use that exact ID or bind throws
   * naming it.
   */
  @NonNull
  public final LinearLayout remarkLineearLayout;

  @NonNull
  public final TextView remarkValue;

  @NonNull
  public final TextView storageGb;

  @NonNull
  public final ImageView storageGbImage;

  @NonNull
  public final TextView storageGbValue;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView typeNameCh;

  @NonNull
  public final TextView typeNameEn;

  @NonNull
  public final TextView validityDays;

  @NonNull
  public final TextView video4kSeconds;

  @NonNull
  public final ImageView video4kSecondsImage;

  @NonNull
  public final TextView video4kSecondsValue;

  /**
   * Called only from bind once all seventeen lookups have returned non-null views, so none of the
   * public fields can hold null.
   */
  private LayoutFragmentResourceBundleDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button memberTypeButton, @NonNull CardView memberTypeLinearLayout,
      @NonNull TextView rawPhotos, @NonNull ImageView rawPhotosImage,
      @NonNull TextView rawPhotosValue, @NonNull LinearLayout remarkLineearLayout,
      @NonNull TextView remarkValue, @NonNull TextView storageGb,
      @NonNull ImageView storageGbImage, @NonNull TextView storageGbValue,
      @NonNull TextView totalPrice, @NonNull TextView typeNameCh, @NonNull TextView typeNameEn,
      @NonNull TextView validityDays, @NonNull TextView video4kSeconds,
      @NonNull ImageView video4kSecondsImage, @NonNull TextView video4kSecondsValue) {
    this.rootView = rootView;
    this.memberTypeButton = memberTypeButton;
    this.memberTypeLinearLayout = memberTypeLinearLayout;
    this.rawPhotos = rawPhotos;
    this.rawPhotosImage = rawPhotosImage;
    this.rawPhotosValue = rawPhotosValue;
    this.remarkLineearLayout = remarkLineearLayout;
    this.remarkValue = remarkValue;
    this.storageGb = storageGb;
    this.storageGbImage = storageGbImage;
    this.storageGbValue = storageGbValue;
    this.totalPrice = totalPrice;
    this.typeNameCh = typeNameCh;
    this.typeNameEn = typeNameEn;
    this.validityDays = validityDays;
    this.video4kSeconds = video4kSeconds;
    this.video4kSecondsImage = video4kSecondsImage;
    this.video4kSecondsValue = video4kSecondsValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentResourceBundleDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root carries no container-derived layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentResourceBundleDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that root is always the inflated RelativeLayout, never the
    // parent. Attaching, when asked, is done by addView, which fails if parent is null.
    View root = inflater.inflate(R.layout.layout_fragment_resource_bundle_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentResourceBundleDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is assigned
    // before each search, so after a break it still names the missing view. Order matters for
    // reporting: if raw_photos_value and total_price are both absent, raw_photos_value is named,
    // because it is checked first.
    missingId: {
      id = R.id.member_type_button;
      Button memberTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (memberTypeButton == null) {
        break missingId;
      }

      id = R.id.member_type_linearLayout;
      CardView memberTypeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberTypeLinearLayout == null) {
        break missingId;
      }

      id = R.id.raw_photos;
      TextView rawPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rawPhotos == null) {
        break missingId;
      }

      id = R.id.raw_photos_image;
      ImageView rawPhotosImage = ViewBindings.findChildViewById(rootView, id);
      if (rawPhotosImage == null) {
        break missingId;
      }

      id = R.id.raw_photos_value;
      TextView rawPhotosValue = ViewBindings.findChildViewById(rootView, id);
      if (rawPhotosValue == null) {
        break missingId;
      }

      id = R.id.remark_lineearLayout;
      LinearLayout remarkLineearLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarkLineearLayout == null) {
        break missingId;
      }

      id = R.id.remark_value;
      TextView remarkValue = ViewBindings.findChildViewById(rootView, id);
      if (remarkValue == null) {
        break missingId;
      }

      id = R.id.storage_gb;
      TextView storageGb = ViewBindings.findChildViewById(rootView, id);
      if (storageGb == null) {
        break missingId;
      }

      id = R.id.storage_gb_image;
      ImageView storageGbImage = ViewBindings.findChildViewById(rootView, id);
      if (storageGbImage == null) {
        break missingId;
      }

      id = R.id.storage_gb_value;
      TextView storageGbValue = ViewBindings.findChildViewById(rootView, id);
      if (storageGbValue == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      // typeNameCh and typeNameEn are separate required views; dropping either from the layout
      // makes bind throw.
      id = R.id.type_name_ch;
      TextView typeNameCh = ViewBindings.findChildViewById(rootView, id);
      if (typeNameCh == null) {
        break missingId;
      }

      id = R.id.type_name_en;
      TextView typeNameEn = ViewBindings.findChildViewById(rootView, id);
      if (typeNameEn == null) {
        break missingId;
      }

      id = R.id.validity_days;
      TextView validityDays = ViewBindings.findChildViewById(rootView, id);
      if (validityDays == null) {
        break missingId;
      }

      id = R.id.video_4k_seconds;
      TextView video4kSeconds = ViewBindings.findChildViewById(rootView, id);
      if (video4kSeconds == null) {
        break missingId;
      }

      id = R.id.video_4k_seconds_image;
      ImageView video4kSecondsImage = ViewBindings.findChildViewById(rootView, id);
      if (video4kSecondsImage == null) {
        break missingId;
      }

      id = R.id.video_4k_seconds_value;
      TextView video4kSecondsValue = ViewBindings.findChildViewById(rootView, id);
      if (video4kSecondsValue == null) {
        break missingId;
      }

      // Reached only when every view was found; the cast throws ClassCastException if the layout's
      // root is not a RelativeLayout.
      return new LayoutFragmentResourceBundleDetailBinding((RelativeLayout) rootView,
          memberTypeButton, memberTypeLinearLayout, rawPhotos, rawPhotosImage, rawPhotosValue,
          remarkLineearLayout, remarkValue, storageGb, storageGbImage, storageGbValue, totalPrice,
          typeNameCh, typeNameEn, validityDays, video4kSeconds, video4kSecondsImage,
          video4kSecondsValue);
    }
    // Only reached by a break; converts the leftover id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
