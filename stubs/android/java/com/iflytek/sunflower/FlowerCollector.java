// Stand-in for the iFlytek usage-statistics collector (sunflower): there is no statistics service
// here, so events are not kept.
package com.iflytek.sunflower;

import android.content.Context;

/** Takes named usage events. */
public class FlowerCollector {
    public static void onEvent(Context context, String eventId) {
    }
}
