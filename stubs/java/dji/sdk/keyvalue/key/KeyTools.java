// Stand-in for the DJI Mobile SDK's KeyTools (a device SDK): makes a DJIKey from a key description.
package dji.sdk.keyvalue.key;

public final class KeyTools {
    private KeyTools() {
    }

    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> info) {
        return new DJIKey<>(info);
    }
}
