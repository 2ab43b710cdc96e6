/*
 * Binds the member layout: a LinearLayout root with a ViewPager2, a TabLayout and a tip TextView.
 * inflate creates the view tree and passes its root to bind, which looks up the three children by
 * id in field order, tab_info, tab_title, then tip_info, and either builds the binding or throws a
 * NullPointerException naming the first id it did not find. The fields are final and non-null;
 * nothing here links the pager to the tabs.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bratator.android.app.R;

public final class LayoutFragmentMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 tabInfo;

  @NonNull
  public final TabLayout tabTitle;

  @NonNull
  public final TextView tipInfo;

  private LayoutFragmentMemberBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 tabInfo, @NonNull TabLayout tabTitle, @NonNull TextView tipInfo) {
    this.rootView = rootView;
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
  public static LayoutFragmentMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMemberBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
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

      // Reached only when all three lookups found a view; the root must be a LinearLayout for the
      // cast to pass.
      return new LayoutFragmentMemberBinding((LinearLayout) rootView, tabInfo, tabTitle, tipInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
