// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status and overlays in memory and
// lets its MapView show them as text.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** The map model behind a {@link MapView}. */
public class BaiduMap {
    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 12f);

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** There is no location layer to show; the map keeps nothing. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** Adds an overlay (a {@link Marker} for {@link MarkerOptions}) and returns it. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        view.render();
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
        view.render();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        view.render();
    }

    /** Same as {@link #setMapStatus}; there is no animation to show. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }
}
