/*
 * Shows the details of one curtain product, given by the "goodsId" intent extra. onCreate runs
 * initView first, which creates the empty datas list and the adapter that shares it. Then
 * getGoodData posts the id. A successful reply goes to handleMessage, which turns numeric codes
 * into Chinese labels held in previewDataBeanList and appends one PreviewDataBean per window entry
 * to datas. inflateView then builds the header from those labels and attaches the adapter to the
 * list.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.adapter.PreviewRoomDescAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnAdapterImgClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.PreviewDataBean;
import com.melmenia.worker.model.PreviewDataBeanList;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRoomDescActivity extends BaseActivity {
    private TopBarBuilder topBarBuilder;
    private ListView listView;
    private List<PreviewDataBean> datas;
    private PreviewRoomDescAdapter adapter;
    private PreviewDataBeanList previewDataBeanList;

    //解析的数据
    private View header;
    private TextView room;//房间位置
    private TextView structure;//空间结构 有3中情况
    private TextView libu;//有无里布
    private TextView curtainType;//窗帘款型
    private TextView installCase;//安装方法
    private LinearLayout installCase_layout;

    /**
     * Becomes -1 when the extra is absent, and is still sent to the server as "-1".
     */
    private int goodsId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_room_desc);
        goodsId = getIntent().getIntExtra("goodsId", -1);
        initView();
        getGoodData();


    }

    /**
     * The loading dialog is cancelled in onError and onFinished, not in onSuccess. Errors also
     * show a "获取数据失败" toast.
     */
    private void getGoodData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url = Global.baseURL + "bulu/worker/selectGoodxinxi";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("goodsId", "" + goodsId);
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=getGoodData=", "=result=" + result);
                    handleMessage(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("=getGoodData=", "=onError=");
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(getBaseContext(), "获取数据失败");

                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            CommonTools.showToast(this, "网络不可用");
        }
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void handleMessage(String result) {
        // Created on first use and reused by later calls.
        if (previewDataBeanList == null) {
            previewDataBeanList = new PreviewDataBeanList();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            // Any missing key or wrong type throws. The catch below handles it, and whatever was
            // set before the throw is kept.
            JSONObject dataJson = (JSONObject) jsonObject.get("data");
            previewDataBeanList.setRoom(dataJson.getString("locationContent"));
            previewDataBeanList.setType(dataJson.getInt("type"));
            // structure 0 is single-layer cloth, 1 is single-layer sheer, and 2 is cloth plus
            // sheer. Only 2 reads installCase, so for 0 and 1 setInstallCase is never called here.
            // Codes outside these values leave the structure unset.
            if (dataJson.getInt("structure") == 0) {//单层布
                previewDataBeanList.setStructure("单层布");
            } else if (dataJson.getInt("structure") == 1) {//单层纱
                previewDataBeanList.setStructure("单层纱");
            } else if (dataJson.getInt("structure") == 2) {//双层
                previewDataBeanList.setStructure("布纱双层");
                if (dataJson.getInt("installCase") == 0) {
                    previewDataBeanList.setInstallCase("布纱分开安装");

                } else if (dataJson.getInt("installCase") == 1) {
                    previewDataBeanList.setInstallCase("布纱相同位置安装");
                }

            }

            // shadingCloth 0 means no blackout lining, 1 full and 2 half. Other values leave the
            // lining label unset.
            if (dataJson.getInt("shadingCloth") == 0) {
                previewDataBeanList.setLibu("无遮光里布");
            } else if (dataJson.getInt("shadingCloth") == 1) {
                previewDataBeanList.setLibu("全遮光里布");
            } else if (dataJson.getInt("shadingCloth") == 2) {
                previewDataBeanList.setLibu("半遮光里布");
            }

            // Codes 0 to 3 each map to one curtain style. Other values leave the style unset.
            if (dataJson.getInt("style") == 0) {
                previewDataBeanList.setCurtainType("打孔款");

            } else if (dataJson.getInt("style") == 1) {
                previewDataBeanList.setCurtainType("韩褶款");
            } else if (dataJson.getInt("style") == 2) {
                previewDataBeanList.setCurtainType("挂钩款");
            } else if (dataJson.getInt("style") == 3) {
                previewDataBeanList.setCurtainType("韩褶或挂钩款");
            }

            // Each element of "specials" becomes one list row. Numbers become strings by
            // concatenation, so a width of 2 becomes "2.0" and a production of 2 becomes "2开".
            JSONArray specials = dataJson.getJSONArray("specials");
            for (int i = 0; i < specials.length(); i++) {
                PreviewDataBean previewDataBean = new PreviewDataBean();
                JSONObject data = (JSONObject) specials.get(i);
                previewDataBean.setAcc(data.getString("acc"));
                previewDataBean.setWide(data.getDouble("wide") + "");
                previewDataBean.setProduction(data.getInt("production") + "开");
                previewDataBean.setPanzhuangfangshi(data.getString("panzhuangfangshi"));
                previewDataBean.setPinstallSite(data.getString("pinstallSite"));
                previewDataBean.setType(data.getInt("type"));
                previewDataBean.setSaleNumber(data.getDouble("saleNumber") + "");

                previewDataBean.setAccessoriesType(data.getString("accessoriesType"));
                previewDataBean.setHigh(data.getDouble("high") + "");
                previewDataBean.setWindow(data.getString("window"));
                JSONArray imgs = data.getJSONArray("imgs");
                ArrayList<String> imgList = new ArrayList<>();
                for (int j = 0; j < imgs.length(); j++) {
                    // A non-string element in "imgs" throws ClassCastException. The catch on
                    // Exception handles it, and the row being built is not added.
                    imgList.add((String) imgs.get(j));
                }
                previewDataBean.setImg(imgList);
                // datas is the same list the adapter was given in initView, so the rows appear
                // once the adapter is set.
                datas.add(previewDataBean);
            }
            previewDataBeanList.setDataBeanList(datas);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, showing whatever labels and rows were set before it.
        inflateView();

    }

    /**
     * Inflates a new header on each call. The header is added before setAdapter because ListView
     * before API 19 rejects addHeaderView once an adapter is set.
     */
    private void inflateView() {
        header = LayoutInflater.from(this).inflate(R.layout.preview_listview_header, null);
        room = (TextView) header.findViewById(R.id.room);
        structure = (TextView) header.findViewById(R.id.structure);
        libu = (TextView) header.findViewById(R.id.libu);
        curtainType = (TextView) header.findViewById(R.id.curtainType);
        installCase = (TextView) header.findViewById(R.id.installCase);
        installCase_layout = (LinearLayout) header.findViewById(R.id.installCase_layout);
        room.setText(previewDataBeanList.getRoom());
        structure.setText(previewDataBeanList.getStructure());
        libu.setText(previewDataBeanList.getLibu());
        curtainType.setText(previewDataBeanList.getCurtainType());
        // A null install method hides the whole row. setText(null) below then has no visible
        // effect.
        if (previewDataBeanList.getInstallCase() == null) {
            installCase_layout.setVisibility(View.GONE);
        }
        installCase.setText(previewDataBeanList.getInstallCase());
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
    }

    /**
     * Must run before handleMessage, which appends to datas and uses the adapter. Image clicks are
     * only logged, and the handler returns false.
     */
    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_get_room_desc)).setTitle("商品详细内容").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listView);

        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new PreviewRoomDescAdapter(this, datas);

        }
        adapter.setOnAdapterImgClickListener(new OnAdapterImgClickListener() {
            @Override
            public boolean OnAdapterImgClick(int witch, int position, int group) {
                Log.e("=witch="+witch,"=position="+position);
                return false;
            }
        });


    }
}
