// Stand-in for the DJI Mobile SDK's ICameraStreamManager (a device): tells listeners which of the
// aircraft's cameras can stream. MediaDataCenter's CameraStreamManager implements it.
package dji.v5.manager.interfaces;

import java.util.List;

import dji.sdk.keyvalue.value.common.ComponentIndexType;

public interface ICameraStreamManager {
    interface AvailableCameraUpdatedListener {
        void onAvailableCameraUpdated(List<ComponentIndexType> availableCameraList);
    }

    void addAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener);

    void removeAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener);
}
