/*
 * Binds the activity_media_view layout: a RelativeLayout root holding a ViewPager2, three text
 * actions, and a download progress group. That group is made of a bar, an image, a text, a cancel
 * label and its RelativeLayout container. Both inflate overloads end in bind, which resolves the
 * nine child ids in declaration order and throws a NullPointerException naming the first one
 * absent. Instances exist only after every lookup succeeds, and all references are final.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bratator.android.app.R;

/**
 * Implements ViewBinding so getRoot can be called through that interface.
 */
public final class ActivityMediaViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar downloadProg;

  @NonNull
  public final TextView downloadProgCancel;

  @NonNull
  public final ImageView downloadProgImg;

  /**
   * Bound as a RelativeLayout even though the name says linear layout; its id,
   * download_progLinearLayout, differs in style from its siblings' ids.
   */
  @NonNull
  public final RelativeLayout downloadProgLinearLayout;

  @NonNull
  public final TextView downloadProgText;

  /**
   * imgCopy, imgDownload and imgJump are all TextViews, not ImageViews.
   */
  @NonNull
  public final TextView imgCopy;

  @NonNull
  public final TextView imgDownload;

  @NonNull
  public final TextView imgJump;

  @NonNull
  public final ViewPager2 mediaViewPager;

  /**
   * Private; reached only from bind once all nine views are found.
   */
  private ActivityMediaViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar downloadProg, @NonNull TextView downloadProgCancel,
      @NonNull ImageView downloadProgImg, @NonNull RelativeLayout downloadProgLinearLayout,
      @NonNull TextView downloadProgText, @NonNull TextView imgCopy, @NonNull TextView imgDownload,
      @NonNull TextView imgJump, @NonNull ViewPager2 mediaViewPager) {
    this.rootView = rootView;
    this.downloadProg = downloadProg;
    this.downloadProgCancel = downloadProgCancel;
    this.downloadProgImg = downloadProgImg;
    this.downloadProgLinearLayout = downloadProgLinearLayout;
    this.downloadProgText = downloadProgText;
    this.imgCopy = imgCopy;
    this.imgDownload = imgDownload;
    this.imgJump = imgJump;
    this.mediaViewPager = mediaViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params come from no container.
   */
  @NonNull
  public static ActivityMediaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching; attaching is done explicitly below and, when
    // attachToParent is true, requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_media_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaViewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id held in "id".
    int id;
    // Each step records the id before looking it up, so on a break id names the view that failed.
    // For example, an absent img_jump leaves id at R.id.img_jump.
    missingId: {
      id = R.id.download_prog;
      ProgressBar downloadProg = ViewBindings.findChildViewById(rootView, id);
      if (downloadProg == null) {
        break missingId;
      }

      id = R.id.download_prog_cancel;
      TextView downloadProgCancel = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgCancel == null) {
        break missingId;
      }

      id = R.id.download_prog_img;
      ImageView downloadProgImg = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgImg == null) {
        break missingId;
      }

      id = R.id.download_progLinearLayout;
      RelativeLayout downloadProgLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgLinearLayout == null) {
        break missingId;
      }

      id = R.id.download_prog_text;
      TextView downloadProgText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgText == null) {
        break missingId;
      }

      id = R.id.img_copy;
      TextView imgCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgCopy == null) {
        break missingId;
      }

      id = R.id.img_download;
      TextView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.img_jump;
      TextView imgJump = ViewBindings.findChildViewById(rootView, id);
      if (imgJump == null) {
        break missingId;
      }

      id = R.id.mediaViewPager;
      ViewPager2 mediaViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewPager == null) {
        break missingId;
      }

      // The cast of rootView assumes the layout root is a RelativeLayout.
      return new ActivityMediaViewBinding((RelativeLayout) rootView, downloadProg, downloadProgCancel,
          downloadProgImg, downloadProgLinearLayout, downloadProgText, imgCopy, imgDownload, imgJump,
          mediaViewPager);
    }
    // getResourceName gives the package-qualified name of the failing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
