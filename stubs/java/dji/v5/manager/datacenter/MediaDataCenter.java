// Stand-in for the DJI Mobile SDK's MediaDataCenter (a device): the way to the camera stream
// manager.
package dji.v5.manager.datacenter;

public class MediaDataCenter {
    private static final MediaDataCenter INSTANCE = new MediaDataCenter();

    private final CameraStreamManager cameraStreamManager = new CameraStreamManager();

    public static MediaDataCenter getInstance() {
        return INSTANCE;
    }

    public CameraStreamManager getCameraStreamManager() {
        return cameraStreamManager;
    }
}
