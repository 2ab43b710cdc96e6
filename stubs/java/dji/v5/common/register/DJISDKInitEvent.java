// Stand-in for the DJI Mobile SDK's DJISDKInitEvent (a device SDK): the one initialisation step
// the app waits for.
package dji.v5.common.register;

public enum DJISDKInitEvent {
    INITIALIZE_COMPLETE
}
