// Stand-in for the AMap SDK's AMap (a map renderer): nothing is drawn; it keeps the camera's
// centre and the markers, lines and polygons added, which a test reads with getCameraTarget,
// getMarkers, getPolylines and getPolygons.
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private volatile LatLng cameraTarget;
    private OnMapTouchListener touchListener;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * A zoom-only update carries a null target, so in this stub it changes nothing, while the AMap
     * SDK applies the new zoom level to the camera.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers::remove);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    void dispatchTouch(MotionEvent event) {
        OnMapTouchListener listener = touchListener;
        if (listener != null) {
            listener.onTouch(event);
        }
    }

    /** The centre last moved to, or null. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(new ArrayList<>(polygons));
    }
}
