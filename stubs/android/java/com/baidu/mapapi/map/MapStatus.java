// Stand-in for the Baidu map SDK's MapStatus: what part of the map is shown.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Map centre (null until one is set) and zoom level. */
public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
