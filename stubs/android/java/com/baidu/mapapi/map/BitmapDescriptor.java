// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker.
package com.baidu.mapapi.map;

/** A marker image; the text map draws no images. */
public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
