// Stand-in for the DJI Mobile SDK's RemoteControllerKey (a device SDK): the remote controller
// values the app listens to. Sticks and dials report -660..660 (0 when released), buttons
// report true while pressed.
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType;

/**
 * Only a few keys are declared here, while the DJI SDK's RemoteControllerKey defines many more, so
 * a key missing from this list will not compile here.
 */
public final class RemoteControllerKey {
    private RemoteControllerKey() {
    }

    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<>("KeyConnection");
    public static final DJIKeyInfo<RemoteControllerType> KeyRemoteControllerType = new DJIKeyInfo<>("KeyRemoteControllerType");
    public static final DJIKeyInfo<Integer> KeyStickLeftVertical = new DJIKeyInfo<>("KeyStickLeftVertical");
    public static final DJIKeyInfo<Integer> KeyStickLeftHorizontal = new DJIKeyInfo<>("KeyStickLeftHorizontal");
    public static final DJIKeyInfo<Integer> KeyStickRightVertical = new DJIKeyInfo<>("KeyStickRightVertical");
    public static final DJIKeyInfo<Integer> KeyStickRightHorizontal = new DJIKeyInfo<>("KeyStickRightHorizontal");
    public static final DJIKeyInfo<Integer> KeyLeftDial = new DJIKeyInfo<>("KeyLeftDial");
    public static final DJIKeyInfo<Integer> KeyRightDial = new DJIKeyInfo<>("KeyRightDial");
    public static final DJIKeyInfo<Boolean> KeyShutterButtonDown = new DJIKeyInfo<>("KeyShutterButtonDown");
    public static final DJIKeyInfo<Boolean> KeyRecordButtonDown = new DJIKeyInfo<>("KeyRecordButtonDown");
    public static final DJIKeyInfo<Boolean> KeyGoHomeButtonDown = new DJIKeyInfo<>("KeyGoHomeButtonDown");
    public static final DJIKeyInfo<Boolean> KeyPauseButtonDown = new DJIKeyInfo<>("KeyPauseButtonDown");
}
