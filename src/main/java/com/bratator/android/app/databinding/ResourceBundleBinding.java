/*
 * Binds the views of the resource_bundle layout to typed fields so callers can reach them without
 * repeated id lookups. Callers either inflate the layout through one of the two inflate overloads
 * or hand an already inflated root to bind, and both paths end in bind. Bind looks up each of the
 * thirteen children by id and only then builds an instance through the private constructor. If any
 * child is absent it throws instead of returning a partial binding, and because every field is
 * final, a binding reflects the view tree as it stood at bind time.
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

public final class ResourceBundleBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, unlike the child views, which are public
   * fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView consumeCard;

  @NonNull
  public final LinearLayout consumeFirst0;

  @NonNull
  public final LinearLayout consumeThreed;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView rawPhotos;

  @NonNull
  public final LinearLayout rawPhotosLinearLayout;

  @NonNull
  public final TextView storageGb;

  @NonNull
  public final LinearLayout storageGbLinearLayout;

  @NonNull
  public final TextView toBuyButton;

  @NonNull
  public final TextView validityDays;

  @NonNull
  public final LinearLayout validityDaysLinearLayout;

  @NonNull
  public final TextView video4kSeconds;

  @NonNull
  public final LinearLayout video4kSecondsLinearLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ResourceBundleBinding(@NonNull LinearLayout rootView, @NonNull CardView consumeCard,
      @NonNull LinearLayout consumeFirst0, @NonNull LinearLayout consumeThreed,
      @NonNull TextView price, @NonNull TextView rawPhotos,
      @NonNull LinearLayout rawPhotosLinearLayout, @NonNull TextView storageGb,
      @NonNull LinearLayout storageGbLinearLayout, @NonNull TextView toBuyButton,
      @NonNull TextView validityDays, @NonNull LinearLayout validityDaysLinearLayout,
      @NonNull TextView video4kSeconds, @NonNull LinearLayout video4kSecondsLinearLayout) {
    this.rootView = rootView;
    this.consumeCard = consumeCard;
    this.consumeFirst0 = consumeFirst0;
    this.consumeThreed = consumeThreed;
    this.price = price;
    this.rawPhotos = rawPhotos;
    this.rawPhotosLinearLayout = rawPhotosLinearLayout;
    this.storageGb = storageGb;
    this.storageGbLinearLayout = storageGbLinearLayout;
    this.toBuyButton = toBuyButton;
    this.validityDays = validityDays;
    this.validityDaysLinearLayout = validityDaysLinearLayout;
    this.video4kSeconds = video4kSeconds;
    this.video4kSecondsLinearLayout = video4kSecondsLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourceBundleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the layout params declared on the layout's
    // root element, so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here even when attaching makes inflate return the layout's own root rather
    // than the parent, which bind needs. The parent is still used to build layout params. If
    // attachToParent is true while parent is null, the next step throws a NullPointerException.
    View root = inflater.inflate(R.layout.resource_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceBundleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first missing
    // view. For example, if price and storage_gb are both absent, price is checked first and is
    // the one reported.
    missingId: {
      id = R.id.consume_card;
      // ViewBindings.findChildViewById returns null when no view with this id exists under
      // rootView, and the result is assigned to whatever view type the variable declares.
      CardView consumeCard = ViewBindings.findChildViewById(rootView, id);
      if (consumeCard == null) {
        break missingId;
      }

      id = R.id.consume_first0;
      LinearLayout consumeFirst0 = ViewBindings.findChildViewById(rootView, id);
      if (consumeFirst0 == null) {
        break missingId;
      }

      id = R.id.consume_threed;
      LinearLayout consumeThreed = ViewBindings.findChildViewById(rootView, id);
      if (consumeThreed == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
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

      id = R.id.to_buy_button;
      TextView toBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (toBuyButton == null) {
        break missingId;
      }

      id = R.id.validity_days;
      TextView validityDays = ViewBindings.findChildViewById(rootView, id);
      if (validityDays == null) {
        break missingId;
      }

      id = R.id.validity_days_linearLayout;
      LinearLayout validityDaysLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (validityDaysLinearLayout == null) {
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

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with a ClassCastException rather than in the lookups above.
      return new ResourceBundleBinding((LinearLayout) rootView, consumeCard, consumeFirst0,
          consumeThreed, price, rawPhotos, rawPhotosLinearLayout, storageGb, storageGbLinearLayout,
          toBuyButton, validityDays, validityDaysLinearLayout, video4kSeconds,
          video4kSecondsLinearLayout);
    }
    // Resolves the numeric id to a name such as "com.bratator.android.app:id/price" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reaching this line means one of the lookups broke out of the labeled block, so no binding is
    // ever returned with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
