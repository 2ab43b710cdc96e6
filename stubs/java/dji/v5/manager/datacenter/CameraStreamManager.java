// Stand-in for the DJI Mobile SDK's camera stream manager (a device): keeps the list of cameras
// the aircraft can stream from. The device side (a test) reports it with setAvailableCameras;
// listeners hear it on the main thread, and a listener added later hears the current list at once.
package dji.v5.manager.datacenter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.manager.interfaces.ICameraStreamManager;

public class CameraStreamManager implements ICameraStreamManager {
    private final List<AvailableCameraUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile List<ComponentIndexType> availableCameras = Collections.emptyList();

    CameraStreamManager() {
    }

    @Override
    public void addAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        List<ComponentIndexType> current = availableCameras;
        if (!current.isEmpty()) {
            deliver(listener, current);
        }
    }

    @Override
    public void removeAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Device side: the cameras that can stream now. */
    public void setAvailableCameras(List<ComponentIndexType> cameras) {
        availableCameras = Collections.unmodifiableList(new ArrayList<>(cameras));
        for (AvailableCameraUpdatedListener listener : listeners) {
            deliver(listener, availableCameras);
        }
    }

    private void deliver(AvailableCameraUpdatedListener listener, List<ComponentIndexType> cameras) {
        Runnable call = () -> {
            if (listeners.contains(listener)) {
                listener.onAvailableCameraUpdated(cameras);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
