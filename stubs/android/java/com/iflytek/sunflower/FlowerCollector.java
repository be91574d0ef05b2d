// Stand-in for the iFlytek usage-statistics collector (sunflower): events are counted in memory.
package com.iflytek.sunflower;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Counts named usage events. */
public class FlowerCollector {
    private static final Map<String, Integer> COUNTS = new HashMap<>();

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = COUNTS.get(eventId);
        COUNTS.put(eventId, count == null ? 1 : count + 1);
    }

    /** How often the event was recorded. */
    public static synchronized int getEventCount(String eventId) {
        Integer count = COUNTS.get(eventId);
        return count == null ? 0 : count;
    }
}
