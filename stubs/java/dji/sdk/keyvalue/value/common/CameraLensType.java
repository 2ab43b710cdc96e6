// Stand-in for the DJI Mobile SDK's CameraLensType (a device SDK): the lens an FPV stream comes
// from.
package dji.sdk.keyvalue.value.common;

public enum CameraLensType {
    UNKNOWN,
    CAMERA_LENS_DEFAULT
}
