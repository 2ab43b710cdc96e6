// Stand-in for the AMap SDK's MapsInitializer (a map renderer): records the privacy consent the
// app gives before it creates a map.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** For a test: whether the app showed the privacy terms and the user agreed. */
    public static boolean isPrivacyAgreed() {
        return privacyShown && privacyAgreed;
    }
}
