// Stand-in for the AMap SDK's Marker (a map renderer): a point on the map with a
// position and a rotation; made by AMap.addMarker.
package com.amap.api.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final Consumer<Marker> onRemove;
    private volatile LatLng position;
    private volatile float rotateAngle;

    /** Made by AMap.addMarker, which passes how to take the marker off its map. */
    public Marker(MarkerOptions options, Consumer<Marker> onRemove) {
        this.position = options.getPosition();
        this.onRemove = onRemove;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void remove() {
        onRemove.accept(this);
    }
}
