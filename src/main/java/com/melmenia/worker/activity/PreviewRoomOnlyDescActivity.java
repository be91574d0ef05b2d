/*
 * Shows a read-only preview of one room's curtain order: a header with room, structure, lining,
 * curtain style and install layout, then one ListView row per product entry. The data comes from
 * one of two places. When shouldUp is true it is a serialized PreviewDataBeanList in the launching
 * bundle. Otherwise it is the JSON reply to a POST by goodsId, which handleMessage turns into that
 * same kind of list. Both paths end in inflateListView, which fills the header and attaches the
 * adapter over the shared datas list. Back, the title arrow and the confirm button return result
 * 201; cancel finishes without setting a result.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.adapter.PreviewRoomOnlyDescAdapter;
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

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImagePreference;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreviewRoomOnlyDescActivity extends BaseActivity implements View.OnClickListener{

    private TopBarBuilder topBarBuilder;
    private ListView listView;

    // header
    private View header;
    private TextView room, structure, libu, curtainType, installCase;
    private LinearLayout installCase_layout, libu_layout;

    //bottom
    private LinearLayout bottom_layout;
    private Button sure, cancel;

    /**
     * Rows backing the adapter. The list is created once in initView and is only ever appended to,
     * either by handleMessage or, when shouldUp, by inflateListView.
     */
    private List<PreviewDataBean> datas;
    private PreviewRoomOnlyDescAdapter adapter;
    private Bundle bundle;
    private boolean showUpImg = false;
    // true: data is passed in the bundle, false: data is loaded by goodsId
    private boolean shouldUp;
    private String goodsId;
    /**
     * Holds the header values and the product list. It is taken from the bundle when shouldUp is
     * true; otherwise handleMessage builds it from the server reply.
     */
    private PreviewDataBeanList previewDataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry a Bundle extra named "bundle". A missing shouldUp reads
        // as false, which selects the goodsId request.
        bundle = getIntent().getBundleExtra("bundle");
        showUpImg = bundle.getBoolean("showUpImg",false);
        shouldUp = bundle.getBoolean("shouldUp");
        if (shouldUp){
            previewDataBeanList = (PreviewDataBeanList) bundle.getSerializable("data");
        }else {
            goodsId = bundle.getString("goodsId");
        }
        // The layout must be set before initView, because initView resolves every view with
        // findViewById.
        setContentView(R.layout.activity_preview_room_only_desc);
        initView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns result 201, the same as the title arrow and the confirm button. Every other
        // key returns false, reporting it as not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(201);
            finish();
            return true;
        }

        return false;
    }

    private void initView() {
        // actionBar
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_preview_room_desc)).setTitle("预览信息")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(201);
                        finish();
                    }
                });

        listView = (ListView) findViewById(R.id.listView);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        sure = (Button) findViewById(R.id.sure);
        assert sure != null;
        sure.setOnClickListener(this);
        cancel = (Button) findViewById(R.id.cancel);
        assert cancel != null;
        cancel.setOnClickListener(this);

        // The confirm/cancel bar only appears for data passed in the bundle; a server-loaded
        // preview has no bar.
        if (shouldUp){
            bottom_layout.setVisibility(View.VISIBLE);
        }else {
            bottom_layout.setVisibility(View.GONE);
        }


        // datas starts null, so the list and the adapter are each created exactly once, and the
        // adapter keeps a reference to this list.
        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new PreviewRoomOnlyDescAdapter(this, datas);
        }

        // adapter的接口
        adapter.setOnAdapterImgClickListener(new OnAdapterImgClickListener() {
            @Override
            public boolean OnAdapterImgClick(int which, int position, int group) {
                Log.d("==PreviewRoomDescActivityOnAdapterImgClick==", "" + which + position);
                if (group==1){
                    Intent intent = new Intent(PreviewRoomOnlyDescActivity.this, ScanImgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("data", datas.get(position).getImg());
                    bundle.putInt("which", which);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }else if (group==2){
                    // Example: install images ["camera.png", a, b] with which 0 opens the picker
                    // for 5 - 3 = 2 photos. The list must hold at least one entry, because get(0)
                    // is read first.
                    if (datas.get(position).getInstallImgs().get(0).equals("camera.png") && which == 0){
                        // Clears the picker's stored selection so the new pick starts empty.
                        ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
                        PhotoPicker.builder().setShowCamera(true).setPhotoCount(5 - datas.get(position).getInstallImgs().size(),PreviewRoomOnlyDescActivity.this).setShowGif(true).setPreviewEnabled(false).setWhereFrom("haha").start(PreviewRoomOnlyDescActivity.this, PhotoPicker.REQUEST_CODE);
                    }else {
                        Intent intent = new Intent(PreviewRoomOnlyDescActivity.this, ScanImgActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("data", datas.get(position).getInstallImgs());
                        bundle.putInt("which", which);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }

                return false;
            }
        });

        // Bundle data can be shown at once. Otherwise the header and list are built only after the
        // server replies, in handleMessage.
        if (shouldUp){
           inflateListView();
        }else {
            getGoodsDesc();
        }
    }

    /**
     * Without a network only a toast is shown and inflateListView never runs, so neither the
     * header nor the adapter is attached.
     */
    private void getGoodsDesc() {
        if (NetworkUtils.isNetworkAvailable(this)){
            CommonTools.getInstance().createLoadingDialog(this,"请稍等...").show();

            String url = Global.baseURL + "bulu/worker/selectGoodxinxi";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("goodsId",goodsId);
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                // The loading dialog is not closed here; onFinished and onError close it.
                @Override
                public void onSuccess(String result) {

                    Log.e("getGoodsDesc", "==" + result);
                    handleMessage(result);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CommonTools.getInstance().cancelDialog();
                    Log.e("=getGoodsDesc=", "==" + ex.toString());
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        }else {
            CommonTools.showToast(this,"网络不可用");
        }
    }

    /**
     * Any JSONException from a missing key or wrong type stops parsing at that point. Entries
     * already appended stay in datas, and inflateListView still runs, so a partial preview can
     * appear.
     */
    private void handleMessage(String result) {
        if (previewDataBeanList==null){
            previewDataBeanList = new PreviewDataBeanList();
        }
        try{
            JSONObject object = new JSONObject(result);
            // The cast requires "data" to be a JSON object.
            JSONObject data = (JSONObject) object.get("data");

            previewDataBeanList.setRoom(data.getString("locationContent")); // 空间
            previewDataBeanList.setType(data.getInt("type")); // 类型

            // Structure 0, 1 and 2 map to text labels. installCase is set only for structure 2,
            // which matches the header row shown only for that label. Any other value leaves
            // structure unset.
            if (data.getInt("structure") == 0){
                previewDataBeanList.setStructure("单层布"); // 结构
            }else if (data.getInt("structure") == 1){
                previewDataBeanList.setStructure("单层纱"); // 结构
            }else if (data.getInt("structure") == 2){
                previewDataBeanList.setStructure("布纱双层"); // 结构
                if (data.getInt("installCase")==0){
                    previewDataBeanList.setInstallCase("布纱分开安装");
                }else if (data.getInt("installCase")==1){
                    previewDataBeanList.setInstallCase("布纱相同位置安装");
                }
            }

            // A missing shadingCloth stores the literal string "null", which inflateListView reads
            // as "hide the lining row". A value outside 0–2 leaves libu unset, so the row stays
            // visible.
            if(data.has("shadingCloth")){
                if (data.getInt("shadingCloth")==0){
                    previewDataBeanList.setLibu("无遮光里布");
                }else if (data.getInt("shadingCloth")==1){
                    previewDataBeanList.setLibu("全遮光里布");
                }else if (data.getInt("shadingCloth")==2){
                    previewDataBeanList.setLibu("半遮光里布");
                }
            }else {
                previewDataBeanList.setLibu("null");
            }

            // Style 3 is refined by shadeHead. A shadeHead other than 0 or 1, or an unknown style,
            // leaves curtainType unset.
            if (data.getInt("style") == 0) {
                previewDataBeanList.setCurtainType("打孔款");
            }else if (data.getInt("style") == 1){
                previewDataBeanList.setCurtainType("韩褶款");
            }else if (data.getInt("style") == 2){
                previewDataBeanList.setCurtainType("挂钩款");
            }else if (data.getInt("style") == 3){
                if (data.getInt("shadeHead")==1){
                    previewDataBeanList.setCurtainType("帘头款");
                }else if (data.getInt("shadeHead")==0){
                    previewDataBeanList.setCurtainType("韩褶或挂钩款");
                }

            }


            JSONArray array = data.getJSONArray("specials"); // 每个产品

            for (int i = 0; i < array.length(); i++) {
                PreviewDataBean previewDataBean = new PreviewDataBean(); // 循环生产每个的对象
                JSONObject _object = (JSONObject) array.get(i);
                // Entry type 0 becomes 3 only when structure is 2 and installCase is 1. For
                // example, structure 2 with installCase 0 keeps type 0. installCase is read only
                // after structure equals 2, so other structures may omit it.
                if (_object.getInt("type") == 0) {
                    if (data.getInt("structure") == 2 && data.getInt("installCase") == 1) {
                        previewDataBean.setType(3);
                    } else {
                        previewDataBean.setType(0); // 类型
                    }
                } else {
                    previewDataBean.setType(_object.getInt("type")); // 类型
                }
                // Type 2 entries skip these eight fields. Every other type must have all eight
                // keys, or parsing stops.
                if (previewDataBean.getType() != 2) {
                    previewDataBean.setAcc(_object.getString("acc"));
                    // Example: production 2 becomes the text "2开".
                    previewDataBean.setProduction(_object.getInt("production") + "开");
                    previewDataBean.setPanzhuangfangshi(_object.getString("panzhuangfangshi"));
                    previewDataBean.setPinstallSite(_object.getString("pinstallSite"));
                    // getDouble plus "" gives decimal text, so a JSON value of 3 is shown as
                    // "3.0".
                    previewDataBean.setSaleNumber(_object.getDouble("saleNumber") + "");
                    previewDataBean.setInstallSite(_object.getString("installSite"));
                    previewDataBean.setHigh(_object.getDouble("high") + "");
                    previewDataBean.setWindow(_object.getString("window"));
                }

                // remark defaults to "无" when absent, while a missing parsOfPars is simply left
                // unset.
                if (_object.has("remark")) {
                    previewDataBean.setRemark(_object.getString("remark"));
                }else {
                    previewDataBean.setRemark("无");
                }

                if (_object.has("parsOfPars")){
                    previewDataBean.setParsOfPars(_object.getString("parsOfPars"));
                }
                ArrayList<String> imgList = new ArrayList<>();
                JSONArray imgs = _object.getJSONArray("imgs");
                for (int j = 0; j < imgs.length(); j++) {
                    // The cast requires every element of imgs to be a JSON string.
                    imgList.add((String) imgs.get(j));
                }

                // These four keys are read for every entry, type 2 included. For other types
                // installSite and saleNumber are written a second time with the same values.
                previewDataBean.setInstallSite(_object.getString("installSite"));
                previewDataBean.setSaleNumber(_object.getDouble("saleNumber") + "");// saleNumber
                previewDataBean.setWide(_object.getDouble("wide") + ""); // 宽
                previewDataBean.setAccessoriesType(_object.getString("accessoriesType"));

                previewDataBean.setImg(imgList); // imgs
                datas.add(previewDataBean);

            }
            // The product list is set to datas itself, the same list the adapter shows.
            previewDataBeanList.setDataBeanList(datas);

        }catch (Exception e){
            e.printStackTrace();
        }
        // This runs even after a parse error, so the header shows whatever fields were set before
        // the failure.
        inflateListView();
    }

    /**
     * Needs previewDataBeanList to be set. Each call adds another header, so it is
     * called once per activity.
     */
    private void inflateListView() {
        // Inflated with no parent. addHeaderView below attaches it to the ListView.
        header = LayoutInflater.from(this).inflate(R.layout.preview_listview_header, null);

        room = (TextView) header.findViewById(R.id.room);
        structure = (TextView) header.findViewById(R.id.structure);
        libu = (TextView) header.findViewById(R.id.libu);
        libu_layout = (LinearLayout) header.findViewById(R.id.libu_layout);
        curtainType = (TextView) header.findViewById(R.id.curtainType);
        installCase = (TextView) header.findViewById(R.id.installCase);
        installCase_layout = (LinearLayout) header.findViewById(R.id.installCase_layout);

        room.setText(previewDataBeanList.getRoom());
        structure.setText(previewDataBeanList.getStructure());
        curtainType.setText(previewDataBeanList.getCurtainType());
        libu.setText(previewDataBeanList.getLibu());
        // The "null" string set by handleMessage, or carried in bundle data, hides the lining row.
        if ("null".equals(previewDataBeanList.getLibu())) {
            libu_layout.setVisibility(View.GONE);
        } else {
            libu_layout.setVisibility(View.VISIBLE);
        }

        // The install-case row shows only for the double-layer label, which handleMessage assigns
        // for structure 2.
        if ("布纱双层".equals(previewDataBeanList.getStructure())) {
            installCase_layout.setVisibility(View.VISIBLE);
        } else {
            installCase_layout.setVisibility(View.GONE);
        }

        installCase.setText(previewDataBeanList.getInstallCase());


        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(header);
        // On the goodsId path handleMessage has already filled datas, so adding the list again
        // would duplicate every row.
        if (shouldUp){
            datas.addAll(previewDataBeanList.getDataBeanList());
        }
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Confirm returns result 201, like back. Cancel finishes without a result.
        switch (v.getId()){
            case R.id.sure:
                setResult(201);
                finish();
                break;
            case R.id.cancel:
              finish();
                break;
        }
    }
}
