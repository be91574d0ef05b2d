/*
 * Shows one or two addresses on a Baidu map, taking the values from the starting Intent. onCreate
 * reads the extras, binds the map view, sets up the title bar, then hands the activity, the map
 * and the address values to the shared BaiduMapUtils instance. The remaining lifecycle callbacks
 * forward pause, resume and destroy to the map view.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.utils.BaiduMapUtils;
import com.melmenia.worker.views.TopBarBuilder;

public class ShowMapActivity extends BaseActivity
{
    private TopBarBuilder topBarBuilder;
    @Bind(R.id.mapView)
    public MapView mapView;
    private String city = "";
    private String address = "";
    private String quCity = "";
    private String quAddress = "";
    private boolean twoAddress = false;
    private BaiduMap baiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map);
        // getStringExtra returns null for a missing extra, so when the caller omits a key these
        // assignments replace the empty-string defaults with null.
        city = getIntent().getStringExtra("city");
        address = getIntent().getStringExtra("address");
        quCity = getIntent().getStringExtra("quCity");
        quAddress = getIntent().getStringExtra("quAddress");
        twoAddress = getIntent().getBooleanExtra("twoAddress", false);

        ButterKnife.bind(this);
        initTitle();

        // The map can be fetched only after ButterKnife.bind has filled mapView; calling it
        // earlier would dereference null.
        baiduMap = mapView.getMap();

        BaiduMapUtils baiduMapUtils = BaiduMapUtils.getSingleTon();
        baiduMapUtils.initBaiduMapUtils(this, baiduMap);
        baiduMapUtils.initOther(city, address, quCity, quAddress, twoAddress);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle()
    {
        // The back control on the top bar closes this screen with no other cleanup.
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_can_get_measure_order))
                .setTitle("地图信息")
                .setLeftClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
        MapView.setMapCustomEnable(false);
    }
}
