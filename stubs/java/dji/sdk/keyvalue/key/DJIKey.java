// Stand-in for the DJI Mobile SDK's DJIKey (a device SDK): a key made by KeyTools.createKey, used
// to listen to a value and, on the device side, to set it. Two keys made from the same
// DJIKeyInfo are equal.
package dji.sdk.keyvalue.key;

public final class DJIKey<T> {
    private final DJIKeyInfo<T> info;

    DJIKey(DJIKeyInfo<T> info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DJIKey && ((DJIKey<?>) o).info == info;
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.getName();
    }
}
