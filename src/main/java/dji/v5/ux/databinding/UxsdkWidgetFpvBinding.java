/*
 * Binds the views of the uxsdk_widget_fpv layout to typed fields, so callers can reach them
 * without repeated lookups. inflate adds the layout into a parent and passes that parent to bind.
 * bind looks up each required child by ID and builds the holder only when all five are found;
 * otherwise it throws, naming the first missing ID.
 */
package dji.v5.ux.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dji.v5.ux.R;
import dji.v5.ux.core.ui.CenterPointView;
import dji.v5.ux.core.ui.GridLineView;

public final class UxsdkWidgetFpvBinding implements ViewBinding {
  /**
   * This is the view handed to bind; when built through inflate it is the parent, because the
   * layout is attached to it and is not returned as a separate root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline horizontalOffset;

  @NonNull
  public final SurfaceView surfaceViewFpv;

  @NonNull
  public final Guideline verticalOffset;

  @NonNull
  public final CenterPointView viewCenterPoint;

  @NonNull
  public final GridLineView viewGridLine;

  private UxsdkWidgetFpvBinding(@NonNull View rootView, @NonNull Guideline horizontalOffset,
      @NonNull SurfaceView surfaceViewFpv, @NonNull Guideline verticalOffset,
      @NonNull CenterPointView viewCenterPoint, @NonNull GridLineView viewGridLine) {
    this.rootView = rootView;
    this.horizontalOffset = horizontalOffset;
    this.surfaceViewFpv = surfaceViewFpv;
    this.verticalOffset = verticalOffset;
    this.viewCenterPoint = viewCenterPoint;
    this.viewGridLine = viewGridLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UxsdkWidgetFpvBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked despite @NonNull, since the annotation does not stop a null at run time, and the
    // layout can only be attached to a real parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent attaches the new views as its children, which is why bind searches
    // parent itself.
    inflater.inflate(R.layout.uxsdk_widget_fpv, parent);
    return bind(parent);
  }

  @NonNull
  public static UxsdkWidgetFpvBinding bind(@NonNull View rootView) {
    // Holds the ID most recently tried, so after a break it names the view that was not found.
    int id;
    // The first failed lookup breaks out of this labeled block and skips the constructor; checks
    // run in field order, so if two views are absent only the earlier one is reported.
    missingId: {
      id = R.id.horizontal_offset;
      Guideline horizontalOffset = ViewBindings.findChildViewById(rootView, id);
      if (horizontalOffset == null) {
        break missingId;
      }

      id = R.id.surface_view_fpv;
      SurfaceView surfaceViewFpv = ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewFpv == null) {
        break missingId;
      }

      id = R.id.vertical_offset;
      Guideline verticalOffset = ViewBindings.findChildViewById(rootView, id);
      if (verticalOffset == null) {
        break missingId;
      }

      id = R.id.view_center_point;
      CenterPointView viewCenterPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterPoint == null) {
        break missingId;
      }

      id = R.id.view_grid_line;
      GridLineView viewGridLine = ViewBindings.findChildViewById(rootView, id);
      if (viewGridLine == null) {
        break missingId;
      }

      return new UxsdkWidgetFpvBinding(rootView, horizontalOffset, surfaceViewFpv, verticalOffset,
          viewCenterPoint, viewGridLine);
    }
    // getResourceName turns the int ID into its full resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
