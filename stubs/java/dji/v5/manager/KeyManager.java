// Stand-in for the DJI Mobile SDK's KeyManager (a device): it keeps the last value of each key and
// calls the key's listeners when the device side sets a new one. A test plays the remote
// controller with setValue, e.g.
//   KeyManager.getInstance().setValue(KeyTools.createKey(RemoteControllerKey.KeyConnection), true);
// Listeners are called on the main thread (at once when setValue runs there, else posted to it),
// as the activities touch views and show toasts from them.
package dji.v5.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.sdk.keyvalue.key.DJIKey;
import dji.v5.common.callback.CommonCallbacks;

public class KeyManager {
    private static final KeyManager INSTANCE = new KeyManager();

    private static final class Registration {
        final DJIKey<?> key;
        final Object holder;
        final CommonCallbacks.KeyListener<Object> listener;

        Registration(DJIKey<?> key, Object holder, CommonCallbacks.KeyListener<Object> listener) {
            this.key = key;
            this.holder = holder;
            this.listener = listener;
        }
    }

    private final Map<DJIKey<?>, Object> values = new ConcurrentHashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    public static KeyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calls listener on every change of key until cancelListen(holder). A key that already has a
     * value is reported once at once, as (null, value).
     */
    @SuppressWarnings("unchecked")
    public <T> void listen(DJIKey<T> key, Object holder, CommonCallbacks.KeyListener<T> listener) {
        Registration r = new Registration(key, holder, (CommonCallbacks.KeyListener<Object>) listener);
        registrations.add(r);
        Object current = values.get(key);
        if (current != null) {
            deliver(r, null, current);
        }
    }

    /** Removes every listener registered with this holder. */
    public void cancelListen(Object holder) {
        for (Registration r : registrations) {
            if (r.holder == holder) {
                registrations.remove(r);
            }
        }
    }

    /** The key's last value, or null if the device has not reported one. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(DJIKey<T> key) {
        return (T) values.get(key);
    }

    /** Device side: the remote controller reports a new value (null clears it); listeners hear it. */
    public <T> void setValue(DJIKey<T> key, T value) {
        Object old = value == null ? values.remove(key) : values.put(key, value);
        for (Registration r : registrations) {
            if (r.key.equals(key)) {
                deliver(r, old, value);
            }
        }
    }

    private void deliver(Registration r, Object oldValue, Object newValue) {
        Runnable call = () -> {
            if (!registrations.contains(r)) {
                return;
            }
            r.listener.onValueChange(oldValue, newValue);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
