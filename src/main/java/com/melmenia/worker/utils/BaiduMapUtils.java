package com.melmenia.worker.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.melmenia.worker.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Puts an order's address (and, for pick-up orders, the goods address) on a map screen's
 * BaiduMap: each address is looked up with the system geocoder off the UI thread, then marked
 * with its text as the marker title, and the map is moved to show the marks.
 */
public class BaiduMapUtils {

    private BaiduMapUtils() {
    }

    private static BaiduMapUtils instance;

    private static final byte[] instanceLock = new byte[0];

    public static BaiduMapUtils getSingleTon() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new BaiduMapUtils();
                }
            }
        }
        return instance;
    }

    private static final String TAG = "BaiduMapUtils";

    /**
     * Longest wait for one address lookup.
     */
    private static final int LOOKUP_SECONDS = 15;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context appContext;
    private WeakReference<Activity> screen = new WeakReference<>(null);
    private BaiduMap baiduMap;

    /**
     * Counts initOther calls; a lookup that finishes after a newer call is dropped.
     */
    private int generation;

    private String city = "";
    private String address = "";
    private String quCity = "";
    private String quAddress = "";
    private boolean twoAddress;

    /**
     * Binds the map of the screen about to show addresses and turns the custom map style on (the
     * screen turns it off in onDestroy).
     */
    public void initBaiduMapUtils(Context context, BaiduMap baiduMap) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.screen = new WeakReference<>(context instanceof Activity ? (Activity) context : null);
        this.baiduMap = baiduMap;
        MapView.setMapCustomEnable(true);
    }

    /**
     * Marks city + address, and quCity + quAddress as the pick-up point when twoAddress is true.
     * Null parts count as empty.
     */
    public void initOther(String city, String address, String quCity, String quAddress, boolean twoAddress) {
        this.city = city == null ? "" : city;
        this.address = address == null ? "" : address;
        this.quCity = quCity == null ? "" : quCity;
        this.quAddress = quAddress == null ? "" : quAddress;
        this.twoAddress = twoAddress;
        if (baiduMap == null) {
            return;
        }
        baiduMap.clear();

        final List<String> labels = new ArrayList<>();
        final List<String> queries = new ArrayList<>();
        labels.add("订单地址：" + this.city + this.address);
        queries.add(this.city + this.address);
        if (twoAddress) {
            labels.add("取货地址：" + this.quCity + this.quAddress);
            queries.add(this.quCity + this.quAddress);
        }

        final int myGeneration = ++generation;
        final BaiduMap map = baiduMap;
        final Context context = appContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LatLng> points = new ArrayList<>();
                for (String query : queries) {
                    points.add(lookUp(context, query));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPoints(myGeneration, map, labels, points);
                    }
                });
            }
        }, "address-lookup").start();
    }

    private void showPoints(int myGeneration, BaiduMap map, List<String> labels, List<LatLng> points) {
        Activity activity = screen.get();
        if (myGeneration != generation || map != baiduMap || (activity != null && activity.isFinishing())) {
            return;
        }
        List<LatLng> found = new ArrayList<>();
        boolean missing = false;
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            if (point == null) {
                missing = true;
                continue;
            }
            found.add(point);
            map.addOverlay(new MarkerOptions()
                    .position(point)
                    .title(labels.get(i))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_logo)));
        }
        if (!found.isEmpty()) {
            map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centreOf(found), zoomFor(found)));
        }
        if (missing) {
            CommonTools.showToast(appContext, "地图暂时无法定位该地址");
        }
    }

    /**
     * The first geocoder match for query, or null when there is none or no geocoder. Runs on the
     * lookup thread and waits at most LOOKUP_SECONDS.
     */
    private static LatLng lookUp(Context context, String query) {
        if (context == null || query.trim().length() == 0 || !Geocoder.isPresent()) {
            return null;
        }
        Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        try {
            List<Address> results;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                results = lookUpAsync(geocoder, query);
            } else {
                results = geocoder.getFromLocationName(query, 1);
            }
            if (results != null && !results.isEmpty()) {
                Address result = results.get(0);
                return new LatLng(result.getLatitude(), result.getLongitude());
            }
        } catch (IOException | RuntimeException e) {
            // No geocoding service reachable, or it rejected the text: the address stays unmarked.
            Log.e(TAG, "lookup failed for " + query + ": " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    /**
     * The listener form of the lookup, which API 33 and later offer instead of the blocking one.
     */
    private static List<Address> lookUpAsync(Geocoder geocoder, String query) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final List<Address> found = new ArrayList<>();
        geocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                synchronized (found) {
                    found.addAll(addresses);
                }
                done.countDown();
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "lookup failed: " + errorMessage);
                done.countDown();
            }
        });
        done.await(LOOKUP_SECONDS, TimeUnit.SECONDS);
        synchronized (found) {
            return new ArrayList<>(found);
        }
    }

    private static LatLng centreOf(List<LatLng> points) {
        double lat = 0;
        double lng = 0;
        for (LatLng point : points) {
            lat += point.latitude;
            lng += point.longitude;
        }
        return new LatLng(lat / points.size(), lng / points.size());
    }

    /**
     * Street level for one point; zoomed out far enough to show both of two points.
     */
    private static float zoomFor(List<LatLng> points) {
        if (points.size() < 2) {
            return 16f;
        }
        double span = Math.max(Math.abs(points.get(0).latitude - points.get(1).latitude),
                Math.abs(points.get(0).longitude - points.get(1).longitude));
        if (span < 1e-6) {
            return 16f;
        }
        float zoom = (float) (Math.log(360.0 / span) / Math.log(2)) - 1f;
        return Math.max(4f, Math.min(16f, zoom));
    }
}
