/*
 * Gives typed access to the resource_bundle_record layout: its root LinearLayout plus twelve child
 * views found by id. Callers either inflate the layout through one of the two inflate methods,
 * both of which end in bind, or pass an already inflated view straight to bind. bind looks up each
 * child in a fixed order and builds the holder only when every lookup succeeds; otherwise it
 * throws, naming the first id it could not find. All fields are final and set once, so a holder
 * stays tied to the view tree it was built from.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class ResourceBundleRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bundleName;

  @NonNull
  public final CardView consumeCard;

  @NonNull
  public final LinearLayout consumeFirst0;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView overTime;

  @NonNull
  public final LinearLayout overTimeLinearLayout;

  @NonNull
  public final TextView rawPhotos;

  @NonNull
  public final LinearLayout rawPhotosLinearLayout;

  @NonNull
  public final TextView storageGb;

  @NonNull
  public final LinearLayout storageGbLinearLayout;

  @NonNull
  public final TextView video4kSeconds;

  @NonNull
  public final LinearLayout video4kSecondsLinearLayout;

  /**
   * Private so that instances come only from bind, after every child has been checked as non-null.
   */
  private ResourceBundleRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView bundleName,
      @NonNull CardView consumeCard, @NonNull LinearLayout consumeFirst0,
      @NonNull TextView createTime, @NonNull TextView overTime,
      @NonNull LinearLayout overTimeLinearLayout, @NonNull TextView rawPhotos,
      @NonNull LinearLayout rawPhotosLinearLayout, @NonNull TextView storageGb,
      @NonNull LinearLayout storageGbLinearLayout, @NonNull TextView video4kSeconds,
      @NonNull LinearLayout video4kSecondsLinearLayout) {
    this.rootView = rootView;
    this.bundleName = bundleName;
    this.consumeCard = consumeCard;
    this.consumeFirst0 = consumeFirst0;
    this.createTime = createTime;
    this.overTime = overTime;
    this.overTimeLinearLayout = overTimeLinearLayout;
    this.rawPhotos = rawPhotos;
    this.rawPhotosLinearLayout = rawPhotosLinearLayout;
    this.storageGb = storageGb;
    this.storageGbLinearLayout = storageGbLinearLayout;
    this.video4kSeconds = video4kSeconds;
    this.video4kSecondsLinearLayout = video4kSecondsLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourceBundleRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceBundleRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the view is added by hand below instead. Passing
    // parent still lets the inflater build layout params from it. When attachToParent is true,
    // parent must be non-null or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.resource_bundle_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceBundleRecordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Each step stores its id in id before searching, so a break leaves the id of the failed
    // lookup behind. For example, if bundle_name is found but consume_card is not, id stays
    // R.id.consume_card, the later lookups are skipped, and the exception names that resource.
    missingId: {
      id = R.id.bundle_name;
      // A null result, not an exception, is what marks the view as missing here.
      TextView bundleName = ViewBindings.findChildViewById(rootView, id);
      if (bundleName == null) {
        break missingId;
      }

      id = R.id.consume_card;
      CardView consumeCard = ViewBindings.findChildViewById(rootView, id);
      if (consumeCard == null) {
        break missingId;
      }

      id = R.id.consume_first0;
      LinearLayout consumeFirst0 = ViewBindings.findChildViewById(rootView, id);
      if (consumeFirst0 == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.over_time;
      TextView overTime = ViewBindings.findChildViewById(rootView, id);
      if (overTime == null) {
        break missingId;
      }

      id = R.id.over_time_linearLayout;
      LinearLayout overTimeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (overTimeLinearLayout == null) {
        break missingId;
      }

      id = R.id.raw_photos;
      TextView rawPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rawPhotos == null) {
        break missingId;
      }

      id = R.id.raw_photos_linearLayout;
      LinearLayout rawPhotosLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rawPhotosLinearLayout == null) {
        break missingId;
      }

      id = R.id.storage_gb;
      TextView storageGb = ViewBindings.findChildViewById(rootView, id);
      if (storageGb == null) {
        break missingId;
      }

      id = R.id.storage_gb_linearLayout;
      LinearLayout storageGbLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (storageGbLinearLayout == null) {
        break missingId;
      }

      id = R.id.video_4k_seconds;
      TextView video4kSeconds = ViewBindings.findChildViewById(rootView, id);
      if (video4kSeconds == null) {
        break missingId;
      }

      id = R.id.video_4k_seconds_linearLayout;
      LinearLayout video4kSecondsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (video4kSecondsLinearLayout == null) {
        break missingId;
      }

      // Only reached when all twelve lookups returned a view. The cast assumes the layout's root
      // is a LinearLayout, so a root of another type would pass the lookups and fail here with a
      // ClassCastException.
      return new ResourceBundleRecordBinding((LinearLayout) rootView, bundleName, consumeCard,
          consumeFirst0, createTime, overTime, overTimeLinearLayout, rawPhotos,
          rawPhotosLinearLayout, storageGb, storageGbLinearLayout, video4kSeconds,
          video4kSecondsLinearLayout);
    }
    // Converts the numeric id into its readable resource name so the message shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
