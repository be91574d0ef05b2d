// Stand-in for the Baidu location SDK's BDLocationListener: receives position reports.
package com.baidu.location;

/** Called on the main looper with each position report of a {@link LocationClient}. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
