// Stand-in for the Agora RTC SDK's RtcConnection (a video service): one channel joined with one
// local uid.
package io.agora.rtc2;

public class RtcConnection {
    public String channelId;
    public int localUid;

    public RtcConnection() {
    }

    public RtcConnection(String channelId, int localUid) {
        this.channelId = channelId;
        this.localUid = localUid;
    }

    @Override
    public String toString() {
        return channelId + "/" + localUid;
    }
}
