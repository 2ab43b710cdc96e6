// Stand-in for the Agora RTC SDK's RtcEngineConfig (a video service): what RtcEngine.create needs.
package io.agora.rtc2;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
}
