// Stand-in for the DJI Mobile SDK's CommonCallbacks (a device SDK): the listener KeyManager calls
// when a key's value changes.
package dji.v5.common.callback;

public interface CommonCallbacks {
    interface KeyListener<T> {
        void onValueChange(T oldValue, T newValue);
    }
}
