// Stand-in for the DJI Mobile SDK's SDKManager (a device SDK): there is no aircraft or remote
// controller here, so init reports INITIALIZE_COMPLETE at once and registerApp succeeds at once.
package dji.v5.manager;

import android.content.Context;

import dji.v5.common.register.DJISDKInitEvent;
import dji.v5.manager.interfaces.SDKManagerCallback;

public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();

    private SDKManagerCallback callback;
    private volatile boolean registered;

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the callback and reports the end of initialisation on the calling thread. */
    public void init(Context context, SDKManagerCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.onInitProcess(DJISDKInitEvent.INITIALIZE_COMPLETE, 100);
        }
    }

    /** Registration needs no network here: it succeeds and tells the callback given to init. */
    public void registerApp() {
        registered = true;
        if (callback != null) {
            callback.onRegisterSuccess();
        }
    }

    /** For the device side (tests): whether the app has registered. */
    public boolean isRegistered() {
        return registered;
    }
}
