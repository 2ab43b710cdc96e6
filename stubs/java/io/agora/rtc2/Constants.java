// Stand-in for the Agora RTC SDK's Constants (a video service): the role and render mode the app
// passes.
package io.agora.rtc2;

public class Constants {
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int RENDER_MODE_HIDDEN = 1;
}
