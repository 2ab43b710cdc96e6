// Stand-in for the DJI Mobile SDK's key descriptions (a device SDK): a named value of type T that
// the remote controller reports, such as RemoteControllerKey.KeyStickLeftVertical.
package dji.sdk.keyvalue.key;

public final class DJIKeyInfo<T> {
    private final String name;

    public DJIKeyInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
