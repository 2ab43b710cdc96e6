/*
 * Wraps an inflated layout_fragment_resource_bundle view tree in an object whose public final
 * fields hold its nine required child views, so callers skip repeated lookups. A caller either
 * inflates through one of the inflate overloads, which both end in bind, or calls bind on a view
 * tree it already holds. bind resolves every child before the private constructor runs, so an
 * instance exists only when all nine views were found; otherwise it throws, naming the first
 * missing ID.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bratator.android.app.R;

public final class LayoutFragmentResourceBundleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buyRawPhotos;

  @NonNull
  public final ImageView buyStorageGb;

  @NonNull
  public final ImageView buyVideo4kSeconds;

  @NonNull
  public final TextView myRawPhotos;

  @NonNull
  public final TextView myStorageGb;

  @NonNull
  public final TextView myVideo4kSeconds;

  @NonNull
  public final ViewPager2 tabInfo;

  @NonNull
  public final TabLayout tabTitle;

  @NonNull
  public final TextView tipInfo;

  /**
   * Only reached from bind after every lookup succeeded, so each stored reference is non-null for
   * the object's lifetime.
   */
  private LayoutFragmentResourceBundleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buyRawPhotos, @NonNull ImageView buyStorageGb,
      @NonNull ImageView buyVideo4kSeconds, @NonNull TextView myRawPhotos,
      @NonNull TextView myStorageGb, @NonNull TextView myVideo4kSeconds,
      @NonNull ViewPager2 tabInfo, @NonNull TabLayout tabTitle, @NonNull TextView tipInfo) {
    this.rootView = rootView;
    this.buyRawPhotos = buyRawPhotos;
    this.buyStorageGb = buyStorageGb;
    this.buyVideo4kSeconds = buyVideo4kSeconds;
    this.myRawPhotos = myRawPhotos;
    this.myStorageGb = myStorageGb;
    this.myVideo4kSeconds = myVideo4kSeconds;
    this.tabInfo = tabInfo;
    this.tabTitle = tabTitle;
    this.tipInfo = tipInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentResourceBundleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentResourceBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. A given parent
    // still supplies layout params, and addView attaches afterwards, so root stays the inflated
    // layout rather than the parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_fragment_resource_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentResourceBundleBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so a break leaves id holding the view that
    // was absent. Lookups run in field order: if tab_info and tip_info are both missing, tab_info
    // is the one reported.
    missingId: {
      id = R.id.buy_raw_photos;
      ImageView buyRawPhotos = ViewBindings.findChildViewById(rootView, id);
      if (buyRawPhotos == null) {
        break missingId;
      }

      id = R.id.buy_storage_gb;
      ImageView buyStorageGb = ViewBindings.findChildViewById(rootView, id);
      if (buyStorageGb == null) {
        break missingId;
      }

      id = R.id.buy_video_4k_seconds;
      ImageView buyVideo4kSeconds = ViewBindings.findChildViewById(rootView, id);
      if (buyVideo4kSeconds == null) {
        break missingId;
      }

      id = R.id.my_raw_photos;
      TextView myRawPhotos = ViewBindings.findChildViewById(rootView, id);
      if (myRawPhotos == null) {
        break missingId;
      }

      id = R.id.my_storage_gb;
      TextView myStorageGb = ViewBindings.findChildViewById(rootView, id);
      if (myStorageGb == null) {
        break missingId;
      }

      id = R.id.my_video_4k_seconds;
      TextView myVideo4kSeconds = ViewBindings.findChildViewById(rootView, id);
      if (myVideo4kSeconds == null) {
        break missingId;
      }

      id = R.id.tab_info;
      ViewPager2 tabInfo = ViewBindings.findChildViewById(rootView, id);
      if (tabInfo == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TabLayout tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.tip_info;
      TextView tipInfo = ViewBindings.findChildViewById(rootView, id);
      if (tipInfo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutFragmentResourceBundleBinding((LinearLayout) rootView, buyRawPhotos,
          buyStorageGb, buyVideo4kSeconds, myRawPhotos, myStorageGb, myVideo4kSeconds, tabInfo,
          tabTitle, tipInfo);
    }
    // Reached only through a break; turns the integer ID into its full resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
