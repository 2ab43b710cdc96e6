// Stand-in for the Agora RTC SDK's RtcEngineEx (a video service): joins several channels at once,
// each as an RtcConnection with its own event handler. See RtcEngine for the in-process channels.
package io.agora.rtc2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.agora.rtc2.video.VideoCanvas;

public class RtcEngineEx extends RtcEngine {
    private final Map<String, VideoCanvas> remoteVideos = new ConcurrentHashMap<>();

    RtcEngineEx() {
    }

    /** Device side: an engine of its own for the dock (uid 40000) or the drone (uid 50000). */
    public static RtcEngineEx createDeviceEngine() {
        return new RtcEngineEx();
    }

    public int joinChannelEx(String token, RtcConnection connection, ChannelMediaOptions options,
                             IRtcEngineEventHandler eventHandler) {
        return join(connection, eventHandler);
    }

    public int leaveChannelEx(RtcConnection connection) {
        return leave(connection);
    }

    /** Keeps the canvas for the remote uid in that connection's channel; nothing is drawn. */
    public int setupRemoteVideoEx(VideoCanvas canvas, RtcConnection connection) {
        if (canvas == null || connection == null) {
            return -2;
        }
        remoteVideos.put(connection.channelId + "/" + canvas.uid, canvas);
        return 0;
    }

    /** The canvas set up for a remote uid in a channel, or null. */
    public VideoCanvas getRemoteVideo(String channelId, int uid) {
        return remoteVideos.get(channelId + "/" + uid);
    }
}
