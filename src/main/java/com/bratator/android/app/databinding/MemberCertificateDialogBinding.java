/*
 * Binds a dialog form whose LinearLayout root holds a button, a title, two EditText inputs each
 * paired with an error TextView, and a success info TextView. The inflate overloads inflate the
 * layout and delegate to bind. bind looks up the seven children in a fixed order, stops at the
 * first that is absent and throws with that id's resource name; otherwise it builds the binding
 * from all of them. The binding only exposes views, so any input checks and error display belong
 * to the code that uses it.
 */
package com.bratator.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratator.android.app.R;

public final class MemberCertificateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button certificateDialogButton;

  @NonNull
  public final TextView certificateDialogTitle;

  /**
   * Each EditText is followed by a TextView whose name ties it to that input's error; the binding
   * keeps no link between them beyond the names.
   */
  @NonNull
  public final EditText certificateIdCard;

  @NonNull
  public final TextView certificateIdCardErrorText;

  @NonNull
  public final EditText certificateIdCardName;

  @NonNull
  public final TextView certificateIdCardNameErrorText;

  @NonNull
  public final TextView certificateSuccessInfo;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private MemberCertificateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button certificateDialogButton, @NonNull TextView certificateDialogTitle,
      @NonNull EditText certificateIdCard, @NonNull TextView certificateIdCardErrorText,
      @NonNull EditText certificateIdCardName,
      @NonNull TextView certificateIdCardNameErrorText,
      @NonNull TextView certificateSuccessInfo) {
    this.rootView = rootView;
    this.certificateDialogButton = certificateDialogButton;
    this.certificateDialogTitle = certificateDialogTitle;
    this.certificateIdCard = certificateIdCard;
    this.certificateIdCardErrorText = certificateIdCardErrorText;
    this.certificateIdCardName = certificateIdCardName;
    this.certificateIdCardNameErrorText = certificateIdCardNameErrorText;
    this.certificateSuccessInfo = certificateSuccessInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberCertificateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberCertificateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the new root rather than the parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.member_certificate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberCertificateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path with id still holding that lookup's id.
    missingId: {
      id = R.id.certificate_dialog_button;
      // The button is checked first, so a layout missing it fails before any other view is looked
      // up.
      Button certificateDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (certificateDialogButton == null) {
        break missingId;
      }

      id = R.id.certificate_dialog_title;
      TextView certificateDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (certificateDialogTitle == null) {
        break missingId;
      }

      id = R.id.certificate_idCard;
      // The result is cast to EditText on assignment, so a view of another class carrying this id
      // throws ClassCastException rather than failing the null check.
      EditText certificateIdCard = ViewBindings.findChildViewById(rootView, id);
      if (certificateIdCard == null) {
        break missingId;
      }

      id = R.id.certificate_idCard_error_text;
      TextView certificateIdCardErrorText = ViewBindings.findChildViewById(rootView, id);
      if (certificateIdCardErrorText == null) {
        break missingId;
      }

      id = R.id.certificate_idCardName;
      EditText certificateIdCardName = ViewBindings.findChildViewById(rootView, id);
      if (certificateIdCardName == null) {
        break missingId;
      }

      id = R.id.certificate_idCardName_error_text;
      TextView certificateIdCardNameErrorText = ViewBindings.findChildViewById(rootView, id);
      if (certificateIdCardNameErrorText == null) {
        break missingId;
      }

      id = R.id.certificate_success_info;
      TextView certificateSuccessInfo = ViewBindings.findChildViewById(rootView, id);
      if (certificateSuccessInfo == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root class throws ClassCastException after
      // all seven lookups have passed.
      return new MemberCertificateDialogBinding((LinearLayout) rootView, certificateDialogButton,
          certificateDialogTitle, certificateIdCard, certificateIdCardErrorText,
          certificateIdCardName, certificateIdCardNameErrorText, certificateSuccessInfo);
    }
    // For example, if certificate_idCardName is absent, id still holds that id because the later
    // steps never ran, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
