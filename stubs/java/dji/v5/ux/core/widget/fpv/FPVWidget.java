// Stand-in for the DJI UX SDK's FPVWidget (part of the UX SDK, fed by a device): a plain FrameLayout
// that inflates the project's own uxsdk_widget_fpv through UxsdkWidgetFpvBinding (its guidelines
// are inert views here). No video is decoded; it keeps the camera it is told to show and reports
// each change of source to its listener (lens CAMERA_LENS_DEFAULT).
package dji.v5.ux.core.widget.fpv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.ux.databinding.UxsdkWidgetFpvBinding;

public class FPVWidget extends FrameLayout {
    public interface FPVStreamSourceListener {
        void onStreamSourceChange(ComponentIndexType devicePosition, CameraLensType lensType);
    }

    private FPVStreamSourceListener streamSourceListener;
    private ComponentIndexType videoSource = ComponentIndexType.UNKNOWN;

    public FPVWidget(Context context) {
        this(context, null);
    }

    public FPVWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        UxsdkWidgetFpvBinding.inflate(LayoutInflater.from(context), this);
    }

    public void updateVideoSource(ComponentIndexType source) {
        if (source == null || source == videoSource) {
            return;
        }
        videoSource = source;
        FPVStreamSourceListener listener = streamSourceListener;
        if (listener != null) {
            listener.onStreamSourceChange(source, CameraLensType.CAMERA_LENS_DEFAULT);
        }
    }

    public void setOnFPVStreamSourceListener(FPVStreamSourceListener listener) {
        streamSourceListener = listener;
    }

    /** The camera shown now (UNKNOWN until updateVideoSource). */
    public ComponentIndexType getVideoSource() {
        return videoSource;
    }
}
