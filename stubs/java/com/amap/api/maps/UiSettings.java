// Stand-in for the AMap SDK's UiSettings (a map renderer): the map's control switches (nothing is drawn).
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
