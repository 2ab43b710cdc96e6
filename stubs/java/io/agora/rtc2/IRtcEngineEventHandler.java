// Stand-in for the Agora RTC SDK's IRtcEngineEventHandler (a video service): the events of one
// joined connection. The in-process service calls them on its own background thread.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onError(int err) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
