// Stand-in for the AMap SDK's BitmapDescriptor (a map renderer): a marker's icon (nothing is drawn).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
