// Stand-in for the DJI Mobile SDK's SDKManager (a device SDK): there is no aircraft or remote
// controller here, so init reports INITIALIZE_COMPLETE at once. registerApp stands for the SDK's
// app-key licence check with DJI's server, which a stand-in cannot pass: it always refuses.
package dji.v5.manager;

import android.content.Context;

import dji.v5.common.error.IDJIError;
import dji.v5.common.register.DJISDKInitEvent;
import dji.v5.manager.interfaces.SDKManagerCallback;

public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();

    private SDKManagerCallback callback;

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

    /** The licence check: no key is valid here, so it tells the callback given to init that it failed. */
    public void registerApp() {
        if (callback != null) {
            callback.onRegisterFailure(new IDJIError() {
            });
        }
    }
}
