// Stand-in for the AMap SDK's CameraUpdate (a map renderer): a new centre, or a new zoom level
// (not kept: nothing is drawn), for AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
