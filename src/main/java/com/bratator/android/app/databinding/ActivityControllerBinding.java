/*
 * Finds 58 views of the activity_controller layout once and keeps them as typed, final fields, so
 * screen code can reach the joysticks, map, video frames, status texts and buttons without looking
 * up ids again. The two inflate overloads build the layout from R.layout.activity_controller and
 * pass its root to bind. bind looks up each id in a fixed order and, on the first id it cannot
 * find, stops and throws a NullPointerException that names that id. Only when every lookup
 * succeeds does it call the private constructor, so each public field of a returned binding is
 * non-null and never changes.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.bratator.android.app.R;
import com.bratator.android.app.utils.view.CircleSeekBar;
import com.bratator.android.app.utils.view.GridDrawingView;
import com.bratator.android.app.utils.view.VerticalRulerView;
import com.bratator.android.app.utils.view.VirtualJoystickView;
import com.bratator.android.app.utils.view.VirtualJoystickView2;
import com.bratator.android.app.utils.view.VirtualJoystickView3;

import dji.v5.ux.core.widget.fpv.FPVWidget;

/**
 * Instances come only from bind, directly or through inflate. The class adds no behaviour to the
 * views it holds; getRoot is its only instance method.
 */
public final class ActivityControllerBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same view object that was passed to bind,
   * seen as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field has the same name as its type. Java allows this because types and variables have
   * separate namespaces, and where a simple name could mean either, Java reads it as the variable.
   * Inside this class, a bare VirtualJoystickView3 in an expression therefore means the field, so
   * use the qualified class name when you mean the type.
   */
  @NonNull
  public final VirtualJoystickView3 VirtualJoystickView3;

  @NonNull
  public final ImageView controllerBack;

  /**
   * The centre joystick has type VirtualJoystickView2, while the left and right joysticks use
   * VirtualJoystickView. If the layout ever puts a view of another class under this id, bind fails
   * with a ClassCastException at the lookup line, not with the missing-view exception.
   */
  @NonNull
  public final VirtualJoystickView2 controllerCenterJoystick;

  @NonNull
  public final TextView controllerCenterJoystickText;

  @NonNull
  public final RelativeLayout controllerCenterJoystickView;

  @NonNull
  public final TextView controllerCountDown;

  @NonNull
  public final TextView controllerDistance;

  @NonNull
  public final TextView controllerDroneState;

  @NonNull
  public final TextView controllerElectricity;

  @NonNull
  public final TextView controllerFocusValueMax;

  @NonNull
  public final TextView controllerFocusValueMin;

  /**
   * A VerticalRulerView, grouped with the two focus-value text views above and the RelativeLayout
   * below; each of the four is looked up separately, not through the group.
   */
  @NonNull
  public final VerticalRulerView controllerFocusValueRuler;

  @NonNull
  public final RelativeLayout controllerFocusValueRulerGroup;

  @NonNull
  public final ImageView controllerGps;

  @NonNull
  public final TextView controllerHeight;

  @NonNull
  public final TextView controllerHorizontalV;

  /**
   * The left and right joysticks share the class VirtualJoystickView. Each has four text views,
   * suffixed B, L, R and T, plus a RelativeLayout, and all ten are looked up by id.
   */
  @NonNull
  public final VirtualJoystickView controllerLeftJoystick;

  @NonNull
  public final TextView controllerLeftJoystickB;

  @NonNull
  public final TextView controllerLeftJoystickL;

  @NonNull
  public final TextView controllerLeftJoystickR;

  @NonNull
  public final TextView controllerLeftJoystickT;

  @NonNull
  public final RelativeLayout controllerLeftJoystickView;

  @NonNull
  public final LinearLayout controllerLeftOperateLinearLayout;

  /**
   * A TextureMapView from the AMap SDK. This binding only finds it and makes no calls on it, so
   * any setup or lifecycle calls are up to the code that uses the binding.
   */
  @NonNull
  public final TextureMapView controllerMap;

  @NonNull
  public final RelativeLayout controllerMapParent;

  @NonNull
  public final ImageView controllerMapZoom;

  @NonNull
  public final ImageView controllerOperateAutoFlyCheck;

  @NonNull
  public final TextView controllerOperateAutoFlyCheckText;

  @NonNull
  public final ImageView controllerOperateInst;

  @NonNull
  public final ImageView controllerOperateInstCancel;

  @NonNull
  public final RelativeLayout controllerOperateInstImg;

  /**
   * The suffix 1 separates this ImageView from controllerOperateInstImg, which is a
   * RelativeLayout; the two map to the ids controller_operate_inst_img1 and
   * controller_operate_inst_img.
   */
  @NonNull
  public final ImageView controllerOperateInstImg1;

  @NonNull
  public final TextView controllerOperateInstText;

  @NonNull
  public final ImageView controllerOperateMyLocation;

  @NonNull
  public final TextView controllerPanoramaPhotoStatus;

  @NonNull
  public final LinearLayout controllerPhotoOperate;

  @NonNull
  public final ImageView controllerPhotoVideo;

  @NonNull
  public final ImageView controllerPhotoVideoChange;

  @NonNull
  public final TextView controllerResidueInfo;

  @NonNull
  public final VirtualJoystickView controllerRightJoystick;

  @NonNull
  public final TextView controllerRightJoystickB;

  @NonNull
  public final TextView controllerRightJoystickL;

  @NonNull
  public final TextView controllerRightJoystickR;

  @NonNull
  public final TextView controllerRightJoystickT;

  @NonNull
  public final RelativeLayout controllerRightJoystickView;

  @NonNull
  public final LinearLayout controllerRightOperateLinearLayout;

  /**
   * Despite its name this field is a CircleSeekBar, not a ruler view; the VerticalRulerView is
   * controllerFocusValueRuler.
   */
  @NonNull
  public final CircleSeekBar controllerRuler;

  @NonNull
  public final TextView controllerSatellite;

  @NonNull
  public final ImageButton controllerSettingButton;

  @NonNull
  public final LinearLayout controllerStatusLinearLayout;

  /**
   * The two status LinearLayouts differ only by the trailing 1, which matches the ids
   * controller_status_linearLayout and controller_status_linearLayout1.
   */
  @NonNull
  public final LinearLayout controllerStatusLinearLayout1;

  @NonNull
  public final TextView controllerVerticalV;

  /**
   * The resource id for this field is written in camelCase (R.id.controllerVideoTypeRecyclerView),
   * unlike most ids here, so the field name equals the id as written. The same holds for
   * controllerZoomFocusMode and gridDrawingView.
   */
  @NonNull
  public final RecyclerView controllerVideoTypeRecyclerView;

  @NonNull
  public final TextView controllerZoomFocusMode;

  @NonNull
  public final FrameLayout dockVideoView;

  @NonNull
  public final FrameLayout droneVideoView;

  @NonNull
  public final GridDrawingView gridDrawingView;

  /**
   * An FPVWidget from the dji.v5.ux library, found here like any other view. It is the last of the
   * 58 fields and the last id bind checks.
   */
  @NonNull
  public final FPVWidget widgetPrimaryFpv;

  private ActivityControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull VirtualJoystickView3 VirtualJoystickView3, @NonNull ImageView controllerBack,
      @NonNull VirtualJoystickView2 controllerCenterJoystick,
      @NonNull TextView controllerCenterJoystickText,
      @NonNull RelativeLayout controllerCenterJoystickView,
      @NonNull TextView controllerCountDown,
      @NonNull TextView controllerDistance,
      @NonNull TextView controllerDroneState,
      @NonNull TextView controllerElectricity,
      @NonNull TextView controllerFocusValueMax,
      @NonNull TextView controllerFocusValueMin,
      @NonNull VerticalRulerView controllerFocusValueRuler,
      @NonNull RelativeLayout controllerFocusValueRulerGroup,
      @NonNull ImageView controllerGps,
      @NonNull TextView controllerHeight,
      @NonNull TextView controllerHorizontalV,
      @NonNull VirtualJoystickView controllerLeftJoystick,
      @NonNull TextView controllerLeftJoystickB,
      @NonNull TextView controllerLeftJoystickL,
      @NonNull TextView controllerLeftJoystickR,
      @NonNull TextView controllerLeftJoystickT,
      @NonNull RelativeLayout controllerLeftJoystickView,
      @NonNull LinearLayout controllerLeftOperateLinearLayout,
      @NonNull TextureMapView controllerMap,
      @NonNull RelativeLayout controllerMapParent,
      @NonNull ImageView controllerMapZoom,
      @NonNull ImageView controllerOperateAutoFlyCheck,
      @NonNull TextView controllerOperateAutoFlyCheckText,
      @NonNull ImageView controllerOperateInst,
      @NonNull ImageView controllerOperateInstCancel,
      @NonNull RelativeLayout controllerOperateInstImg,
      @NonNull ImageView controllerOperateInstImg1,
      @NonNull TextView controllerOperateInstText,
      @NonNull ImageView controllerOperateMyLocation,
      @NonNull TextView controllerPanoramaPhotoStatus,
      @NonNull LinearLayout controllerPhotoOperate, @NonNull ImageView controllerPhotoVideo,
      @NonNull ImageView controllerPhotoVideoChange,
      @NonNull TextView controllerResidueInfo,
      @NonNull VirtualJoystickView controllerRightJoystick,
      @NonNull TextView controllerRightJoystickB,
      @NonNull TextView controllerRightJoystickL,
      @NonNull TextView controllerRightJoystickR,
      @NonNull TextView controllerRightJoystickT,
      @NonNull RelativeLayout controllerRightJoystickView,
      @NonNull LinearLayout controllerRightOperateLinearLayout,
      @NonNull CircleSeekBar controllerRuler, @NonNull TextView controllerSatellite,
      @NonNull ImageButton controllerSettingButton,
      @NonNull LinearLayout controllerStatusLinearLayout,
      @NonNull LinearLayout controllerStatusLinearLayout1, @NonNull TextView controllerVerticalV,
      @NonNull RecyclerView controllerVideoTypeRecyclerView,
      @NonNull TextView controllerZoomFocusMode, @NonNull FrameLayout dockVideoView,
      @NonNull FrameLayout droneVideoView, @NonNull GridDrawingView gridDrawingView,
      @NonNull FPVWidget widgetPrimaryFpv) {
    // Each argument is stored as the reference bind found, so a field and the matching view in the
    // hierarchy are the same object. Changes made through a field show on screen without any copy
    // step.
    this.rootView = rootView;
    this.VirtualJoystickView3 = VirtualJoystickView3;
    this.controllerBack = controllerBack;
    this.controllerCenterJoystick = controllerCenterJoystick;
    this.controllerCenterJoystickText = controllerCenterJoystickText;
    this.controllerCenterJoystickView = controllerCenterJoystickView;
    this.controllerCountDown = controllerCountDown;
    this.controllerDistance = controllerDistance;
    this.controllerDroneState = controllerDroneState;
    this.controllerElectricity = controllerElectricity;
    this.controllerFocusValueMax = controllerFocusValueMax;
    this.controllerFocusValueMin = controllerFocusValueMin;
    this.controllerFocusValueRuler = controllerFocusValueRuler;
    this.controllerFocusValueRulerGroup = controllerFocusValueRulerGroup;
    this.controllerGps = controllerGps;
    this.controllerHeight = controllerHeight;
    this.controllerHorizontalV = controllerHorizontalV;
    this.controllerLeftJoystick = controllerLeftJoystick;
    this.controllerLeftJoystickB = controllerLeftJoystickB;
    this.controllerLeftJoystickL = controllerLeftJoystickL;
    this.controllerLeftJoystickR = controllerLeftJoystickR;
    this.controllerLeftJoystickT = controllerLeftJoystickT;
    this.controllerLeftJoystickView = controllerLeftJoystickView;
    this.controllerLeftOperateLinearLayout = controllerLeftOperateLinearLayout;
    this.controllerMap = controllerMap;
    this.controllerMapParent = controllerMapParent;
    this.controllerMapZoom = controllerMapZoom;
    this.controllerOperateAutoFlyCheck = controllerOperateAutoFlyCheck;
    this.controllerOperateAutoFlyCheckText = controllerOperateAutoFlyCheckText;
    this.controllerOperateInst = controllerOperateInst;
    this.controllerOperateInstCancel = controllerOperateInstCancel;
    this.controllerOperateInstImg = controllerOperateInstImg;
    this.controllerOperateInstImg1 = controllerOperateInstImg1;
    this.controllerOperateInstText = controllerOperateInstText;
    this.controllerOperateMyLocation = controllerOperateMyLocation;
    this.controllerPanoramaPhotoStatus = controllerPanoramaPhotoStatus;
    this.controllerPhotoOperate = controllerPhotoOperate;
    this.controllerPhotoVideo = controllerPhotoVideo;
    this.controllerPhotoVideoChange = controllerPhotoVideoChange;
    this.controllerResidueInfo = controllerResidueInfo;
    this.controllerRightJoystick = controllerRightJoystick;
    this.controllerRightJoystickB = controllerRightJoystickB;
    this.controllerRightJoystickL = controllerRightJoystickL;
    this.controllerRightJoystickR = controllerRightJoystickR;
    this.controllerRightJoystickT = controllerRightJoystickT;
    this.controllerRightJoystickView = controllerRightJoystickView;
    this.controllerRightOperateLinearLayout = controllerRightOperateLinearLayout;
    this.controllerRuler = controllerRuler;
    this.controllerSatellite = controllerSatellite;
    this.controllerSettingButton = controllerSettingButton;
    this.controllerStatusLinearLayout = controllerStatusLinearLayout;
    this.controllerStatusLinearLayout1 = controllerStatusLinearLayout1;
    this.controllerVerticalV = controllerVerticalV;
    this.controllerVideoTypeRecyclerView = controllerVideoTypeRecyclerView;
    this.controllerZoomFocusMode = controllerZoomFocusMode;
    this.dockVideoView = dockVideoView;
    this.droneVideoView = droneVideoView;
    this.gridDrawingView = gridDrawingView;
    this.widgetPrimaryFpv = widgetPrimaryFpv;
  }

  /**
   * Satisfies ViewBinding, with a covariant RelativeLayout return type so callers get the concrete
   * root type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view bind received; after inflate this is the top view of
    // R.layout.activity_controller.
    return rootView;
  }

  /**
   * For callers that have no container. The layout is built with no parent, so no LayoutParams are
   * created for its root from the parent, and the root stays unattached.
   */
  @NonNull
  public static ActivityControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false is the only combination that is always valid here, because the
    // three-argument overload only touches parent when attachToParent is true.
    return inflate(inflater, null, false);
  }

  /**
   * Builds the layout and binds it in one step. When parent is given, it supplies the LayoutParams
   * for the root; attachToParent decides whether the root is also added to it.
   */
  @NonNull
  public static ActivityControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. It still uses
    // parent to make the root's LayoutParams, and the attach happens explicitly on the next lines,
    // so inflate always returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_controller, parent, false);
    // attachToParent true requires a non-null parent; with null, the addView call below throws a
    // NullPointerException before any binding is made.
    if (attachToParent) {
      // The root is added to parent before bind runs. If a lookup then fails, the half-bound root
      // stays attached to parent while the exception propagates.
      parent.addView(root);
    }
    // The binding is built from the new root, not from parent, so the lookups search only inside
    // the new layout, even when parent already holds other views that use the same ids.
    return bind(root);
  }

  /**
   * Checks the 58 ids one after another against the given root, holding each found view in a
   * local. If all are found it returns a new binding; otherwise it throws at the first gap. It
   * needs a RelativeLayout root, because the constructor call casts rootView. It works on a view
   * tree that has already been inflated, such as one from another inflater.
   */
  @NonNull
  public static ActivityControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labelled block gives two ways out. The return at the end leaves the method when all
    // views are found, and any break jumps past that return to the throw below, with id still
    // holding the id that just failed.
    missingId: {
      // id is reassigned before each lookup, so when a break fires it names exactly the view that
      // was not found. For example, if the layout lacked controller_back, the first check would
      // pass, id would become R.id.controller_back, the second check would break, and the message
      // would name controller_back.
      id = R.id.VirtualJoystickView3;
      // ViewBindings.findChildViewById searches the views inside rootView, not rootView itself,
      // and returns null when rootView is not a ViewGroup. With such a root this first check
      // already fails, and the exception names VirtualJoystickView3.
      VirtualJoystickView3 VirtualJoystickView3 = ViewBindings.findChildViewById(rootView, id);
      // Only the null result is checked here. A view of the wrong class would already have failed
      // with a ClassCastException when it was assigned to the typed local.
      if (VirtualJoystickView3 == null) {
        break missingId;
      }

      id = R.id.controller_back;
      ImageView controllerBack = ViewBindings.findChildViewById(rootView, id);
      if (controllerBack == null) {
        break missingId;
      }

      // The local's declared type, VirtualJoystickView2, sets the cast applied to the lookup
      // result; the left and right joysticks further down use VirtualJoystickView instead.
      id = R.id.controller_center_joystick;
      VirtualJoystickView2 controllerCenterJoystick = ViewBindings.findChildViewById(rootView, id);
      if (controllerCenterJoystick == null) {
        break missingId;
      }

      id = R.id.controller_center_joystick_text;
      TextView controllerCenterJoystickText = ViewBindings.findChildViewById(rootView, id);
      if (controllerCenterJoystickText == null) {
        break missingId;
      }

      id = R.id.controller_center_joystick_view;
      RelativeLayout controllerCenterJoystickView = ViewBindings.findChildViewById(rootView, id);
      if (controllerCenterJoystickView == null) {
        break missingId;
      }

      id = R.id.controller_count_down;
      TextView controllerCountDown = ViewBindings.findChildViewById(rootView, id);
      if (controllerCountDown == null) {
        break missingId;
      }

      id = R.id.controller_distance;
      TextView controllerDistance = ViewBindings.findChildViewById(rootView, id);
      if (controllerDistance == null) {
        break missingId;
      }

      id = R.id.controller_drone_state;
      TextView controllerDroneState = ViewBindings.findChildViewById(rootView, id);
      if (controllerDroneState == null) {
        break missingId;
      }

      id = R.id.controller_electricity;
      TextView controllerElectricity = ViewBindings.findChildViewById(rootView, id);
      if (controllerElectricity == null) {
        break missingId;
      }

      id = R.id.controller_focus_value_max;
      TextView controllerFocusValueMax = ViewBindings.findChildViewById(rootView, id);
      if (controllerFocusValueMax == null) {
        break missingId;
      }

      id = R.id.controller_focus_value_min;
      TextView controllerFocusValueMin = ViewBindings.findChildViewById(rootView, id);
      if (controllerFocusValueMin == null) {
        break missingId;
      }

      id = R.id.controller_focus_value_ruler;
      VerticalRulerView controllerFocusValueRuler = ViewBindings.findChildViewById(rootView, id);
      if (controllerFocusValueRuler == null) {
        break missingId;
      }

      id = R.id.controller_focus_value_ruler_group;
      RelativeLayout controllerFocusValueRulerGroup = ViewBindings.findChildViewById(rootView, id);
      if (controllerFocusValueRulerGroup == null) {
        break missingId;
      }

      id = R.id.controller_gps;
      ImageView controllerGps = ViewBindings.findChildViewById(rootView, id);
      if (controllerGps == null) {
        break missingId;
      }

      id = R.id.controller_height;
      TextView controllerHeight = ViewBindings.findChildViewById(rootView, id);
      if (controllerHeight == null) {
        break missingId;
      }

      id = R.id.controller_horizontal_v;
      TextView controllerHorizontalV = ViewBindings.findChildViewById(rootView, id);
      if (controllerHorizontalV == null) {
        break missingId;
      }

      // Lookups run in field order, with each joystick followed by its four labels and its
      // container, so a layout missing several of these reports only the first.
      id = R.id.controller_left_joystick;
      VirtualJoystickView controllerLeftJoystick = ViewBindings.findChildViewById(rootView, id);
      if (controllerLeftJoystick == null) {
        break missingId;
      }

      id = R.id.controller_left_joystick_b;
      TextView controllerLeftJoystickB = ViewBindings.findChildViewById(rootView, id);
      if (controllerLeftJoystickB == null) {
        break missingId;
      }

      id = R.id.controller_left_joystick_l;
      TextView controllerLeftJoystickL = ViewBindings.findChildViewById(rootView, id);
      if (controllerLeftJoystickL == null) {
        break missingId;
      }

      id = R.id.controller_left_joystick_r;
      TextView controllerLeftJoystickR = ViewBindings.findChildViewById(rootView, id);
      if (controllerLeftJoystickR == null) {
        break missingId;
      }

      id = R.id.controller_left_joystick_t;
      TextView controllerLeftJoystickT = ViewBindings.findChildViewById(rootView, id);
      if (controllerLeftJoystickT == null) {
        break missingId;
      }

      id = R.id.controller_left_joystick_view;
      RelativeLayout controllerLeftJoystickView = ViewBindings.findChildViewById(rootView, id);
      if (controllerLeftJoystickView == null) {
        break missingId;
      }

      id = R.id.controller_left_operate_linearLayout;
      LinearLayout controllerLeftOperateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerLeftOperateLinearLayout == null) {
        break missingId;
      }

      // The map view is found like any other view; the map itself is not started or configured
      // here.
      id = R.id.controller_map;
      TextureMapView controllerMap = ViewBindings.findChildViewById(rootView, id);
      if (controllerMap == null) {
        break missingId;
      }

      id = R.id.controller_map_parent;
      RelativeLayout controllerMapParent = ViewBindings.findChildViewById(rootView, id);
      if (controllerMapParent == null) {
        break missingId;
      }

      id = R.id.controller_map_zoom;
      ImageView controllerMapZoom = ViewBindings.findChildViewById(rootView, id);
      if (controllerMapZoom == null) {
        break missingId;
      }

      id = R.id.controller_operate_auto_fly_check;
      ImageView controllerOperateAutoFlyCheck = ViewBindings.findChildViewById(rootView, id);
      if (controllerOperateAutoFlyCheck == null) {
        break missingId;
      }

      id = R.id.controller_operate_auto_fly_check_text;
      TextView controllerOperateAutoFlyCheckText = ViewBindings.findChildViewById(rootView, id);
      if (controllerOperateAutoFlyCheckText == null) {
        break missingId;
      }

      id = R.id.controller_operate_inst;
      ImageView controllerOperateInst = ViewBindings.findChildViewById(rootView, id);
      if (controllerOperateInst == null) {
        break missingId;
      }

      id = R.id.controller_operate_inst_cancel;
      ImageView controllerOperateInstCancel = ViewBindings.findChildViewById(rootView, id);
      if (controllerOperateInstCancel == null) {
        break missingId;
      }

      id = R.id.controller_operate_inst_img;
      RelativeLayout controllerOperateInstImg = ViewBindings.findChildViewById(rootView, id);
      if (controllerOperateInstImg == null) {
        break missingId;
      }

      id = R.id.controller_operate_inst_img1;
      ImageView controllerOperateInstImg1 = ViewBindings.findChildViewById(rootView, id);
      if (controllerOperateInstImg1 == null) {
        break missingId;
      }

      id = R.id.controller_operate_inst_text;
      TextView controllerOperateInstText = ViewBindings.findChildViewById(rootView, id);
      if (controllerOperateInstText == null) {
        break missingId;
      }

      id = R.id.controller_operate_my_location;
      ImageView controllerOperateMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (controllerOperateMyLocation == null) {
        break missingId;
      }

      id = R.id.controller_panorama_photo_status;
      TextView controllerPanoramaPhotoStatus = ViewBindings.findChildViewById(rootView, id);
      if (controllerPanoramaPhotoStatus == null) {
        break missingId;
      }

      id = R.id.controller_photo_operate;
      LinearLayout controllerPhotoOperate = ViewBindings.findChildViewById(rootView, id);
      if (controllerPhotoOperate == null) {
        break missingId;
      }

      id = R.id.controller_photo_video;
      ImageView controllerPhotoVideo = ViewBindings.findChildViewById(rootView, id);
      if (controllerPhotoVideo == null) {
        break missingId;
      }

      id = R.id.controller_photo_video_change;
      ImageView controllerPhotoVideoChange = ViewBindings.findChildViewById(rootView, id);
      if (controllerPhotoVideoChange == null) {
        break missingId;
      }

      id = R.id.controller_residue_info;
      TextView controllerResidueInfo = ViewBindings.findChildViewById(rootView, id);
      if (controllerResidueInfo == null) {
        break missingId;
      }

      id = R.id.controller_right_joystick;
      VirtualJoystickView controllerRightJoystick = ViewBindings.findChildViewById(rootView, id);
      if (controllerRightJoystick == null) {
        break missingId;
      }

      id = R.id.controller_right_joystick_b;
      TextView controllerRightJoystickB = ViewBindings.findChildViewById(rootView, id);
      if (controllerRightJoystickB == null) {
        break missingId;
      }

      id = R.id.controller_right_joystick_l;
      TextView controllerRightJoystickL = ViewBindings.findChildViewById(rootView, id);
      if (controllerRightJoystickL == null) {
        break missingId;
      }

      id = R.id.controller_right_joystick_r;
      TextView controllerRightJoystickR = ViewBindings.findChildViewById(rootView, id);
      if (controllerRightJoystickR == null) {
        break missingId;
      }

      id = R.id.controller_right_joystick_t;
      TextView controllerRightJoystickT = ViewBindings.findChildViewById(rootView, id);
      if (controllerRightJoystickT == null) {
        break missingId;
      }

      id = R.id.controller_right_joystick_view;
      RelativeLayout controllerRightJoystickView = ViewBindings.findChildViewById(rootView, id);
      if (controllerRightJoystickView == null) {
        break missingId;
      }

      id = R.id.controller_right_operate_linearLayout;
      LinearLayout controllerRightOperateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerRightOperateLinearLayout == null) {
        break missingId;
      }

      // Typed as CircleSeekBar, so the view under controller_ruler must be that class or a
      // subclass.
      id = R.id.controller_ruler;
      CircleSeekBar controllerRuler = ViewBindings.findChildViewById(rootView, id);
      if (controllerRuler == null) {
        break missingId;
      }

      id = R.id.controller_satellite;
      TextView controllerSatellite = ViewBindings.findChildViewById(rootView, id);
      if (controllerSatellite == null) {
        break missingId;
      }

      id = R.id.controller_setting_button;
      ImageButton controllerSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (controllerSettingButton == null) {
        break missingId;
      }

      id = R.id.controller_status_linearLayout;
      LinearLayout controllerStatusLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerStatusLinearLayout == null) {
        break missingId;
      }

      id = R.id.controller_status_linearLayout1;
      LinearLayout controllerStatusLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (controllerStatusLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.controller_vertical_v;
      TextView controllerVerticalV = ViewBindings.findChildViewById(rootView, id);
      if (controllerVerticalV == null) {
        break missingId;
      }

      // The id is in camelCase and is referenced exactly as the field is named; renaming it in the
      // layout requires changing this R.id reference.
      id = R.id.controllerVideoTypeRecyclerView;
      RecyclerView controllerVideoTypeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (controllerVideoTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.controllerZoomFocusMode;
      TextView controllerZoomFocusMode = ViewBindings.findChildViewById(rootView, id);
      if (controllerZoomFocusMode == null) {
        break missingId;
      }

      id = R.id.dock_video_view;
      FrameLayout dockVideoView = ViewBindings.findChildViewById(rootView, id);
      if (dockVideoView == null) {
        break missingId;
      }

      id = R.id.drone_video_view;
      FrameLayout droneVideoView = ViewBindings.findChildViewById(rootView, id);
      if (droneVideoView == null) {
        break missingId;
      }

      id = R.id.gridDrawingView;
      GridDrawingView gridDrawingView = ViewBindings.findChildViewById(rootView, id);
      if (gridDrawingView == null) {
        break missingId;
      }

      // The last lookup. Passing this check means all 58 locals are non-null, and control reaches
      // the constructor call.
      id = R.id.widget_primary_fpv;
      FPVWidget widgetPrimaryFpv = ViewBindings.findChildViewById(rootView, id);
      if (widgetPrimaryFpv == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only here, after every lookup has passed, so a root of
      // another class is reported as a ClassCastException, not as a missing view.
      return new ActivityControllerBinding((RelativeLayout) rootView, VirtualJoystickView3,
          controllerBack, controllerCenterJoystick, controllerCenterJoystickText,
          controllerCenterJoystickView, controllerCountDown, controllerDistance,
          controllerDroneState, controllerElectricity, controllerFocusValueMax,
          controllerFocusValueMin, controllerFocusValueRuler, controllerFocusValueRulerGroup,
          controllerGps, controllerHeight, controllerHorizontalV, controllerLeftJoystick,
          controllerLeftJoystickB, controllerLeftJoystickL, controllerLeftJoystickR,
          controllerLeftJoystickT, controllerLeftJoystickView, controllerLeftOperateLinearLayout,
          controllerMap, controllerMapParent, controllerMapZoom, controllerOperateAutoFlyCheck,
          controllerOperateAutoFlyCheckText, controllerOperateInst, controllerOperateInstCancel,
          controllerOperateInstImg, controllerOperateInstImg1, controllerOperateInstText,
          controllerOperateMyLocation, controllerPanoramaPhotoStatus, controllerPhotoOperate,
          controllerPhotoVideo, controllerPhotoVideoChange, controllerResidueInfo,
          controllerRightJoystick, controllerRightJoystickB, controllerRightJoystickL,
          controllerRightJoystickR, controllerRightJoystickT, controllerRightJoystickView,
          controllerRightOperateLinearLayout, controllerRuler, controllerSatellite,
          controllerSettingButton, controllerStatusLinearLayout, controllerStatusLinearLayout1,
          controllerVerticalV, controllerVideoTypeRecyclerView, controllerZoomFocusMode,
          dockVideoView, droneVideoView, gridDrawingView, widgetPrimaryFpv);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in the
    // form package:id/entry, so the message shows a readable id such as one ending in
    // id/controller_back instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException carrying the id name, not by returning null.
    // A caller that wants to react to a missing view must catch that exception type; no partial
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
