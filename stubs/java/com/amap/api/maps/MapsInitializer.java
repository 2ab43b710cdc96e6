// Stand-in for the AMap SDK's MapsInitializer (a map renderer): takes the privacy consent the app
// gives before it creates a map; nothing is drawn here, so nothing depends on it.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
