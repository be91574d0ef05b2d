// Stand-in for the Baidu map SDK's MapView, a renderer that needs native libraries, GL and map
// tiles. This one is a plain FrameLayout whose single child is a TextView listing the map's
// centre and its markers' titles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A map view that shows its map's state as text. */
public class MapView extends FrameLayout {
    private final TextView textView;
    private final BaiduMap map;
    private boolean resumed = true;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new BaiduMap(this);
        render();
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Turns the custom map style on or off; the text shows no style, so nothing is kept. */
    public static void setMapCustomEnable(boolean enable) {
    }

    public void onResume() {
        resumed = true;
        render();
    }

    public void onPause() {
        resumed = false;
    }

    /** Releases the map: its overlays are dropped and the view draws nothing more. */
    public void onDestroy() {
        destroyed = true;
        map.clear();
        textView.setText("");
    }

    /** Redraws the text from the map's state, as the renderer would redraw the frame. */
    void render() {
        if (destroyed || !resumed) {
            return;
        }
        StringBuilder text = new StringBuilder();
        MapStatus status = map.getMapStatus();
        if (status.target != null) {
            text.append("地图中心: ").append(status.target.latitude).append(", ")
                    .append(status.target.longitude).append(" (").append(status.zoom).append(")");
        } else {
            text.append("地图");
        }
        for (Marker marker : map.getMarkers()) {
            text.append('\n').append(marker.getTitle() != null ? marker.getTitle() : "标记");
        }
        textView.setText(text);
    }
}
