// Stand-in for the DJI Mobile SDK's ComponentIndexType (a device SDK): where a camera sits on the
// aircraft; the camera stream manager reports the ones available.
package dji.sdk.keyvalue.value.common;

public enum ComponentIndexType {
    UNKNOWN,
    LEFT_OR_MAIN,
    FPV
}
