/*
 * Binds the activity_fly_record layout to typed references for twenty-nine child views plus its
 * RelativeLayout root, among them a MapView from the imported maps library, a SeekBar and several
 * nested containers. inflate creates the view tree and passes its root to bind. bind resolves each
 * id in turn and either calls the private constructor with every view or throws an exception
 * naming the first id it could not resolve. The binding only holds references: it sets no
 * listeners, text or map state, and it does nothing to drive the MapView through its lifecycle, so
 * that is left to the code that owns the binding.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.bratator.android.app.R;

/**
 * Only bind creates instances, so every public field is guaranteed to be non-null and fixed to the
 * view tree that was bound.
 */
public final class ActivityFlyRecordBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot and supplied by bind through a RelativeLayout
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView flyRecordDistance;

  @NonNull
  public final TextView flyRecordElectricity;

  @NonNull
  public final LinearLayout flyRecordFirst;

  @NonNull
  public final ImageView flyRecordGps;

  @NonNull
  public final TextView flyRecordHeight;

  @NonNull
  public final TextView flyRecordHorizontalV;

  @NonNull
  public final ImageView flyRecordImg;

  @NonNull
  public final TextView flyRecordLat;

  @NonNull
  public final TextView flyRecordLng;

  @NonNull
  public final ImageView flyRecordLocation;

  /**
   * A map view typed to the imported maps library's class rather than a platform widget; bind
   * rejects the layout if no view with this id exists, so this field can be used without a null
   * check.
   */
  @NonNull
  public final MapView flyRecordMap;

  @NonNull
  public final TextView flyRecordMileage;

  @NonNull
  public final ImageView flyRecordPlay;

  @NonNull
  public final TextView flyRecordPlayTime;

  @NonNull
  public final TextView flyRecordSatellite;

  @NonNull
  public final RelativeLayout flyRecordSecond;

  @NonNull
  public final LinearLayout flyRecordSecondFirst;

  @NonNull
  public final LinearLayout flyRecordSecondSecond;

  /**
   * The SeekBar type lets callers set progress and listeners without casting; the binding itself
   * sets neither.
   */
  @NonNull
  public final SeekBar flyRecordSlide;

  @NonNull
  public final TextView flyRecordSpeed;

  @NonNull
  public final TextView flyRecordStartTime;

  @NonNull
  public final TextView flyRecordStatus;

  @NonNull
  public final ImageView flyRecordStop;

  @NonNull
  public final RelativeLayout flyRecordThird;

  @NonNull
  public final LinearLayout flyRecordThirdFirst;

  @NonNull
  public final LinearLayout flyRecordThirdSecond;

  @NonNull
  public final LinearLayout flyRecordThirdThird;

  @NonNull
  public final TextView flyRecordTime;

  @NonNull
  public final TextView flyRecordVerticalV;

  /**
   * Private so that callers go through bind, which has already checked every argument for null.
   * Many parameters share a type (TextView, ImageView, LinearLayout), so the argument order in
   * bind must follow this order exactly; a swap would compile and silently attach fields to the
   * wrong views.
   */
  private ActivityFlyRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView flyRecordDistance, @NonNull TextView flyRecordElectricity,
      @NonNull LinearLayout flyRecordFirst, @NonNull ImageView flyRecordGps,
      @NonNull TextView flyRecordHeight, @NonNull TextView flyRecordHorizontalV,
      @NonNull ImageView flyRecordImg, @NonNull TextView flyRecordLat,
      @NonNull TextView flyRecordLng, @NonNull ImageView flyRecordLocation,
      @NonNull MapView flyRecordMap, @NonNull TextView flyRecordMileage,
      @NonNull ImageView flyRecordPlay, @NonNull TextView flyRecordPlayTime,
      @NonNull TextView flyRecordSatellite, @NonNull RelativeLayout flyRecordSecond,
      @NonNull LinearLayout flyRecordSecondFirst, @NonNull LinearLayout flyRecordSecondSecond,
      @NonNull SeekBar flyRecordSlide, @NonNull TextView flyRecordSpeed,
      @NonNull TextView flyRecordStartTime, @NonNull TextView flyRecordStatus,
      @NonNull ImageView flyRecordStop, @NonNull RelativeLayout flyRecordThird,
      @NonNull LinearLayout flyRecordThirdFirst, @NonNull LinearLayout flyRecordThirdSecond,
      @NonNull LinearLayout flyRecordThirdThird, @NonNull TextView flyRecordTime,
      @NonNull TextView flyRecordVerticalV) {
    this.rootView = rootView;
    this.flyRecordDistance = flyRecordDistance;
    this.flyRecordElectricity = flyRecordElectricity;
    this.flyRecordFirst = flyRecordFirst;
    this.flyRecordGps = flyRecordGps;
    this.flyRecordHeight = flyRecordHeight;
    this.flyRecordHorizontalV = flyRecordHorizontalV;
    this.flyRecordImg = flyRecordImg;
    this.flyRecordLat = flyRecordLat;
    this.flyRecordLng = flyRecordLng;
    this.flyRecordLocation = flyRecordLocation;
    this.flyRecordMap = flyRecordMap;
    this.flyRecordMileage = flyRecordMileage;
    this.flyRecordPlay = flyRecordPlay;
    this.flyRecordPlayTime = flyRecordPlayTime;
    this.flyRecordSatellite = flyRecordSatellite;
    this.flyRecordSecond = flyRecordSecond;
    this.flyRecordSecondFirst = flyRecordSecondFirst;
    this.flyRecordSecondSecond = flyRecordSecondSecond;
    this.flyRecordSlide = flyRecordSlide;
    this.flyRecordSpeed = flyRecordSpeed;
    this.flyRecordStartTime = flyRecordStartTime;
    this.flyRecordStatus = flyRecordStatus;
    this.flyRecordStop = flyRecordStop;
    this.flyRecordThird = flyRecordThird;
    this.flyRecordThirdFirst = flyRecordThirdFirst;
    this.flyRecordThirdSecond = flyRecordThirdSecond;
    this.flyRecordThirdThird = flyRecordThirdThird;
    this.flyRecordTime = flyRecordTime;
    this.flyRecordVerticalV = flyRecordVerticalV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but keeps attachToRoot false, so the inflater
    // returns the layout root instead of parent; bind needs that root. When attachToParent is
    // true, parent must be non-null, since addView is called on it without a check.
    View root = inflater.inflate(R.layout.activity_fly_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlyRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw, with id left
    // holding the lookup that failed.
    missingId: {
      id = R.id.fly_record_distance;
      // Returns null when no descendant of rootView has this id; the generic result is cast to
      // TextView on assignment, so a view of an unrelated class throws ClassCastException here
      // rather than being reported as missing.
      TextView flyRecordDistance = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordDistance == null) {
        break missingId;
      }

      id = R.id.fly_record_electricity;
      TextView flyRecordElectricity = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordElectricity == null) {
        break missingId;
      }

      id = R.id.fly_record_first;
      LinearLayout flyRecordFirst = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordFirst == null) {
        break missingId;
      }

      id = R.id.fly_record_gps;
      ImageView flyRecordGps = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordGps == null) {
        break missingId;
      }

      id = R.id.fly_record_height;
      TextView flyRecordHeight = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordHeight == null) {
        break missingId;
      }

      id = R.id.fly_record_horizontal_v;
      TextView flyRecordHorizontalV = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordHorizontalV == null) {
        break missingId;
      }

      id = R.id.fly_record_img;
      ImageView flyRecordImg = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordImg == null) {
        break missingId;
      }

      id = R.id.fly_record_lat;
      TextView flyRecordLat = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordLat == null) {
        break missingId;
      }

      id = R.id.fly_record_lng;
      TextView flyRecordLng = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordLng == null) {
        break missingId;
      }

      id = R.id.fly_record_location;
      ImageView flyRecordLocation = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordLocation == null) {
        break missingId;
      }

      id = R.id.fly_record_map;
      // Found by id like the other views; the MapView gets no special setup here, so it arrives
      // exactly as the layout inflated it.
      MapView flyRecordMap = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordMap == null) {
        break missingId;
      }

      id = R.id.fly_record_mileage;
      TextView flyRecordMileage = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordMileage == null) {
        break missingId;
      }

      id = R.id.fly_record_play;
      ImageView flyRecordPlay = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordPlay == null) {
        break missingId;
      }

      id = R.id.fly_record_play_time;
      TextView flyRecordPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordPlayTime == null) {
        break missingId;
      }

      id = R.id.fly_record_satellite;
      TextView flyRecordSatellite = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordSatellite == null) {
        break missingId;
      }

      // This id is bound as a RelativeLayout, while the similarly named ids
      // fly_record_second_first and fly_record_second_second are bound as LinearLayouts; each
      // declared type must match the class the layout uses for that id.
      id = R.id.fly_record_second;
      RelativeLayout flyRecordSecond = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordSecond == null) {
        break missingId;
      }

      id = R.id.fly_record_second_first;
      LinearLayout flyRecordSecondFirst = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordSecondFirst == null) {
        break missingId;
      }

      id = R.id.fly_record_second_second;
      LinearLayout flyRecordSecondSecond = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordSecondSecond == null) {
        break missingId;
      }

      id = R.id.fly_record_slide;
      SeekBar flyRecordSlide = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordSlide == null) {
        break missingId;
      }

      id = R.id.fly_record_speed;
      TextView flyRecordSpeed = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordSpeed == null) {
        break missingId;
      }

      id = R.id.fly_record_start_time;
      TextView flyRecordStartTime = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordStartTime == null) {
        break missingId;
      }

      id = R.id.fly_record_status;
      TextView flyRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordStatus == null) {
        break missingId;
      }

      id = R.id.fly_record_stop;
      ImageView flyRecordStop = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordStop == null) {
        break missingId;
      }

      id = R.id.fly_record_third;
      RelativeLayout flyRecordThird = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordThird == null) {
        break missingId;
      }

      id = R.id.fly_record_third_first;
      LinearLayout flyRecordThirdFirst = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordThirdFirst == null) {
        break missingId;
      }

      id = R.id.fly_record_third_second;
      LinearLayout flyRecordThirdSecond = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordThirdSecond == null) {
        break missingId;
      }

      id = R.id.fly_record_third_third;
      LinearLayout flyRecordThirdThird = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordThirdThird == null) {
        break missingId;
      }

      id = R.id.fly_record_time;
      TextView flyRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordTime == null) {
        break missingId;
      }

      id = R.id.fly_record_vertical_v;
      TextView flyRecordVerticalV = ViewBindings.findChildViewById(rootView, id);
      if (flyRecordVerticalV == null) {
        break missingId;
      }

      // Reached only after all twenty-nine lookups returned non-null. The cast assumes the
      // layout's root element is a RelativeLayout and throws ClassCastException if it is not.
      return new ActivityFlyRecordBinding((RelativeLayout) rootView, flyRecordDistance,
          flyRecordElectricity, flyRecordFirst, flyRecordGps, flyRecordHeight, flyRecordHorizontalV,
          flyRecordImg, flyRecordLat, flyRecordLng, flyRecordLocation, flyRecordMap,
          flyRecordMileage, flyRecordPlay, flyRecordPlayTime, flyRecordSatellite, flyRecordSecond,
          flyRecordSecondFirst, flyRecordSecondSecond, flyRecordSlide, flyRecordSpeed,
          flyRecordStartTime, flyRecordStatus, flyRecordStop, flyRecordThird, flyRecordThirdFirst,
          flyRecordThirdSecond, flyRecordThirdThird, flyRecordTime, flyRecordVerticalV);
    }
    // Converts the failing id into its package:type/entry resource name so the message identifies
    // the view; getResourceName itself throws Resources.NotFoundException if the id does not
    // belong to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
