// Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap.
package com.baidu.mapapi.map;

/** An item on a map. */
public abstract class Overlay {
}
