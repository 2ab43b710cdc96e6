// Stand-in for the DJI Mobile SDK's RemoteControllerType (a device SDK): which remote controller
// is connected. The app only shows it as text.
package dji.sdk.keyvalue.value.remotecontroller;

public enum RemoteControllerType {
    UNKNOWN,
    DJI_RC_N1,
    DJI_RC_PLUS
}
