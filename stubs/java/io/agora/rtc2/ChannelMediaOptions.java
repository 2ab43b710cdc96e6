// Stand-in for the Agora RTC SDK's ChannelMediaOptions (a video service): the join options the
// app sets. The in-process service keeps them but does not act on them.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer clientRoleType;
    public Boolean isInteractiveAudience;
    public Boolean autoSubscribeVideo;
}
