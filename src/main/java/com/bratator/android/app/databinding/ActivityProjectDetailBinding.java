/*
 * Holds typed references to the views of the activity_project_detail layout, whose root is a
 * SwipeRefreshLayout. Either inflate overload builds the view tree from that layout and hands its
 * root to bind. bind fetches 24 views by id in a fixed order, takes the root itself as a 25th, and
 * passes them all to the private constructor. The first id bind cannot find stops the lookups and
 * ends in a NullPointerException naming that id, so a binding object exists only when every
 * referenced view was found. All fields are final and set once, and the root is stored twice:
 * privately for getRoot and publicly as projectDetailSwipeRefreshLayout.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bratator.android.app.R;

/**
 * A view binding class for the layout {@code R.layout.activity_project_detail}.
 */
public final class ActivityProjectDetailBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind fills it by casting the view it is given, so it
   * is the same object as projectDetailSwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView deviceListRecyclerView;

  @NonNull
  public final LinearLayout indexDot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView projectDetailBack;

  @NonNull
  public final TextView projectDetailBusinessTime;

  @NonNull
  public final Button projectDetailButton;

  @NonNull
  public final TextView projectDetailChargeStandard;

  @NonNull
  public final TextView projectDetailDescription;

  @NonNull
  public final LinearLayout projectDetailIcons;

  @NonNull
  public final LinearLayout projectDetailIntroduction;

  @NonNull
  public final TextView projectDetailLocation;

  @NonNull
  public final TextView projectDetailName;

  @NonNull
  public final TextView projectDetailQueue;

  /**
   * Not looked up by id. bind assigns the root view itself here, so this field and getRoot return
   * one and the same SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout projectDetailSwipeRefreshLayout;

  /**
   * Typed as plain View, so whatever widget class carries this id in the layout satisfies bind.
   * The same holds for projectDetailView0 and projectDetailView2.
   */
  @NonNull
  public final View projectDetailView;

  @NonNull
  public final View projectDetailView0;

  @NonNull
  public final View projectDetailView2;

  @NonNull
  public final TextView projectDetailWeather;

  @NonNull
  public final LinearLayout projectDeviceList;

  @NonNull
  public final TextView projectDockInfo;

  @NonNull
  public final LinearLayout projectWeather;

  @NonNull
  public final TextView projectWeatherDocktemp;

  @NonNull
  public final TextView projectWeatherTemp;

  @NonNull
  public final TextView projectWeatherWinddirect;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityProjectDetailBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView deviceListRecyclerView, @NonNull LinearLayout indexDot,
      @NonNull ProgressBar progressBar, @NonNull ImageView projectDetailBack,
      @NonNull TextView projectDetailBusinessTime, @NonNull Button projectDetailButton,
      @NonNull TextView projectDetailChargeStandard, @NonNull TextView projectDetailDescription,
      @NonNull LinearLayout projectDetailIcons, @NonNull LinearLayout projectDetailIntroduction,
      @NonNull TextView projectDetailLocation, @NonNull TextView projectDetailName,
      @NonNull TextView projectDetailQueue,
      @NonNull SwipeRefreshLayout projectDetailSwipeRefreshLayout, @NonNull View projectDetailView,
      @NonNull View projectDetailView0, @NonNull View projectDetailView2,
      @NonNull TextView projectDetailWeather, @NonNull LinearLayout projectDeviceList,
      @NonNull TextView projectDockInfo, @NonNull LinearLayout projectWeather,
      @NonNull TextView projectWeatherDocktemp, @NonNull TextView projectWeatherTemp,
      @NonNull TextView projectWeatherWinddirect, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.deviceListRecyclerView = deviceListRecyclerView;
    this.indexDot = indexDot;
    this.progressBar = progressBar;
    this.projectDetailBack = projectDetailBack;
    this.projectDetailBusinessTime = projectDetailBusinessTime;
    this.projectDetailButton = projectDetailButton;
    this.projectDetailChargeStandard = projectDetailChargeStandard;
    this.projectDetailDescription = projectDetailDescription;
    this.projectDetailIcons = projectDetailIcons;
    this.projectDetailIntroduction = projectDetailIntroduction;
    this.projectDetailLocation = projectDetailLocation;
    this.projectDetailName = projectDetailName;
    this.projectDetailQueue = projectDetailQueue;
    this.projectDetailSwipeRefreshLayout = projectDetailSwipeRefreshLayout;
    this.projectDetailView = projectDetailView;
    this.projectDetailView0 = projectDetailView0;
    this.projectDetailView2 = projectDetailView2;
    this.projectDetailWeather = projectDetailWeather;
    this.projectDeviceList = projectDeviceList;
    this.projectDockInfo = projectDockInfo;
    this.projectWeather = projectWeather;
    this.projectWeatherDocktemp = projectWeatherDocktemp;
    this.projectWeatherTemp = projectWeatherTemp;
    this.projectWeatherWinddirect = projectWeatherWinddirect;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root stored at construction, narrowed to SwipeRefreshLayout, so callers reach its
   * refresh methods without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attachment, so the root's layout attributes from the
   * XML have no parent to be resolved against.
   */
  @NonNull
  public static ActivityProjectDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets LayoutParams that fit it; attach is
   * always false there. The root is then added by hand when attachToParent is true, and in that
   * case parent must be non-null or addView throws NullPointerException. The result comes from
   * bind, so a missing view fails here as well.
   */
  @NonNull
  public static ActivityProjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_project_detail, parent, false);
    // Adding after inflating with attach set to false keeps the returned root as the layout root,
    // since inflating with attach true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a view inflated from this layout whose class is SwipeRefreshLayout, otherwise the
   * casts below throw ClassCastException. A view under one of these ids whose class differs from
   * its field's type also fails with ClassCastException at that assignment.
   */
  @NonNull
  public static ActivityProjectDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // id is reassigned before each lookup, so a break leaves exactly the missing id in it. The
    // code after the block is reachable only through a break, because the block ends in a return.
    missingId: {
      // Lookups follow the field names in alphabetical order and report only the first missing
      // view, so with two views missing, adding one back surfaces the other on the next run.
      id = R.id.device_list_recyclerView;
      RecyclerView deviceListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceListRecyclerView == null) {
        break missingId;
      }

      id = R.id.index_dot;
      LinearLayout indexDot = ViewBindings.findChildViewById(rootView, id);
      if (indexDot == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.project_detail_back;
      ImageView projectDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailBack == null) {
        break missingId;
      }

      id = R.id.project_detail_business_time;
      TextView projectDetailBusinessTime = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailBusinessTime == null) {
        break missingId;
      }

      id = R.id.project_detail_button;
      Button projectDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailButton == null) {
        break missingId;
      }

      id = R.id.project_detail_chargeStandard;
      TextView projectDetailChargeStandard = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailChargeStandard == null) {
        break missingId;
      }

      id = R.id.project_detail_description;
      TextView projectDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailDescription == null) {
        break missingId;
      }

      id = R.id.project_detail_icons;
      LinearLayout projectDetailIcons = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailIcons == null) {
        break missingId;
      }

      id = R.id.project_detail_introduction;
      LinearLayout projectDetailIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailIntroduction == null) {
        break missingId;
      }

      id = R.id.project_detail_location;
      TextView projectDetailLocation = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailLocation == null) {
        break missingId;
      }

      id = R.id.project_detail_name;
      TextView projectDetailName = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailName == null) {
        break missingId;
      }

      id = R.id.project_detail_queue;
      TextView projectDetailQueue = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailQueue == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, because the lookups search below rootView.
      // It sits here only to keep the alphabetical order of the field names, and it is where a
      // root of another class fails.
      SwipeRefreshLayout projectDetailSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // Failure path example: if project_detail_view were absent, id would stay
      // R.id.project_detail_view, the lookups from project_detail_view0 onward would never run,
      // and the exception would name that id.
      id = R.id.project_detail_view;
      View projectDetailView = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailView == null) {
        break missingId;
      }

      id = R.id.project_detail_view0;
      View projectDetailView0 = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailView0 == null) {
        break missingId;
      }

      id = R.id.project_detail_view2;
      View projectDetailView2 = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailView2 == null) {
        break missingId;
      }

      id = R.id.project_detail_weather;
      TextView projectDetailWeather = ViewBindings.findChildViewById(rootView, id);
      if (projectDetailWeather == null) {
        break missingId;
      }

      id = R.id.project_device_list;
      LinearLayout projectDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (projectDeviceList == null) {
        break missingId;
      }

      id = R.id.project_dock_info;
      TextView projectDockInfo = ViewBindings.findChildViewById(rootView, id);
      if (projectDockInfo == null) {
        break missingId;
      }

      id = R.id.project_weather;
      LinearLayout projectWeather = ViewBindings.findChildViewById(rootView, id);
      if (projectWeather == null) {
        break missingId;
      }

      id = R.id.project_weather_docktemp;
      TextView projectWeatherDocktemp = ViewBindings.findChildViewById(rootView, id);
      if (projectWeatherDocktemp == null) {
        break missingId;
      }

      id = R.id.project_weather_temp;
      TextView projectWeatherTemp = ViewBindings.findChildViewById(rootView, id);
      if (projectWeatherTemp == null) {
        break missingId;
      }

      id = R.id.project_weather_winddirect;
      TextView projectWeatherWinddirect = ViewBindings.findChildViewById(rootView, id);
      if (projectWeatherWinddirect == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded. The root appears twice in the argument list,
      // once as rootView and once as projectDetailSwipeRefreshLayout.
      return new ActivityProjectDetailBinding((SwipeRefreshLayout) rootView, deviceListRecyclerView,
          indexDot, progressBar, projectDetailBack, projectDetailBusinessTime, projectDetailButton,
          projectDetailChargeStandard, projectDetailDescription, projectDetailIcons,
          projectDetailIntroduction, projectDetailLocation, projectDetailName, projectDetailQueue,
          projectDetailSwipeRefreshLayout, projectDetailView, projectDetailView0, projectDetailView2,
          projectDetailWeather, projectDeviceList, projectDockInfo, projectWeather,
          projectWeatherDocktemp, projectWeatherTemp, projectWeatherWinddirect, viewPager);
    }
    // getResourceName turns the numeric id into its full name in package:id/entry form, for
    // example com.bratator.android.app:id/project_detail_queue when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
