/*
 * Adapts an RxJava Consumer so each emitted Integer is forwarded, with the stored widget, to
 * CameraConfigSSDWidget.applyValue.
 */
package dji.v5.ux.visualcamera.ssd;

import io.reactivex.rxjava3.functions.Consumer;

public final class CameraConfigSSDWidgetConsumer implements Consumer {
    public final CameraConfigSSDWidget widget;

    public CameraConfigSSDWidgetConsumer(CameraConfigSSDWidget cameraConfigSSDWidget) {
        this.widget = cameraConfigSSDWidget;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // The raw Consumer takes Object, so this cast fails unless every emitted value is a
        // non-null Integer.
        CameraConfigSSDWidget.applyValue(this.widget, ((Integer) obj).intValue());
    }
}
