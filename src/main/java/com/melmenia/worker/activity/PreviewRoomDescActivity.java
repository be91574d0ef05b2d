/*
 * Shows one order's curtain details as a list under a summary header, and lets a worker attach
 * installation photos to each item and submit them. The details come either serialized in the
 * launching bundle (shouldUp) or from the server by goodsId in getGoodsDesc. In that second case
 * handleMessage parses them into datas, specialList and one empty key list per item in needUpImg.
 * Photos picked in onActivityResult are queued in tempPhoto, and upLoadImg sends them one at a
 * time to Qiniu with the token from getToken, recording each uploaded key under the item held in
 * upPosition. backAndSave then pairs every specialId with its keys, and upInstallImg posts them
 * and finishes with result 201.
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

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.PreviewRoomDescAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnAdapterImgClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.PreviewDataBean;
import com.melmenia.worker.model.PreviewDataBeanList;
import com.melmenia.worker.model.UpInstallImgBean;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.BimpUtils;
import me.iwf.photopicker.utils.ImagePreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 屋子具体描述
 */
public class PreviewRoomDescActivity extends BaseActivity implements View.OnClickListener {
    private TopBarBuilder topBarBuilder;
    private ListView listView;
    private Bundle bundle;
    private PreviewRoomDescAdapter adapter;
    /**
     * Summary shown in the header; in shouldUp mode it is also the source of the item list, and
     * handleMessage creates it when the bundle supplied none.
     */
    private PreviewDataBeanList previewDataBeanList;
    /**
     * Items handed to the adapter; handleMessage and inflateListView add to this same list object
     * after the adapter has been built on it.
     */
    private List<PreviewDataBean> datas;

    private TextView room;
    private TextView structure;
    private TextView libu;
    private TextView curtainType;
    private TextView installCase;
    private LinearLayout libu_layout, installCase_layout;

    /**
     * Reassigned for every special in handleMessage, so after parsing it holds the install-image
     * list of the last special only; backAndSave tests its size.
     */
    private ArrayList<String> installImgsList;
    private View header;
    private LinearLayout bottom_layout, sure_layout;// 底部确认按钮
    private Button sure, sure1;
    private boolean shouldUp;

    private String goodsId;

    private UploadManager uploadManager;
    /**
     * Qiniu upload token from getToken; it stays null until the first successful response.
     */
    private String token;
    /**
     * Passed to the adapter, and decides whether leaving asks before discarding picked photos.
     */
    private boolean showUpImg = false;
    /**
     * Shows sure_layout, the row holding sure1, which submits the uploaded photos.
     */
    private boolean upLoadImg;
    /**
     * Queue of local photo paths still to upload; upLoadImg always sends index 0 and removes it
     * when that upload completes, whether or not it succeeded.
     */
    private ArrayList<String> tempPhoto;
    private ArrayList<String> photos;
    /**
     * Item last tapped in the adapter.
     */
    private int whichPosition;
    /**
     * Item the current upload batch belongs to, copied from whichPosition when the picker returns,
     * so taps during the upload do not move keys to another item.
     */
    private int upPosition;
    /**
     * True from the first upLoadImg call until the queue drains; getToken and backAndSave check it
     * so they do not start a second upload chain.
     */
    private boolean uploading;
    /**
     * One list of uploaded Qiniu keys per special, indexed like datas and specialList; built in
     * handleMessage.
     */
    private ArrayList<ArrayList<String>> needUpImg;
    private String json;
    /**
     * Pairs of specialId and key list, rebuilt by backAndSave just before getJson serializes them.
     */
    private List<UpInstallImgBean> plist = new ArrayList<>();
    private ArrayList<String> upQiNiu=new ArrayList<>();
    /**
     * specialId of each special in response order, filled in handleMessage.
     */
    private ArrayList<Integer> specialList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a Bundle under "bundle"; shouldUp chooses between a
        // serialized PreviewDataBeanList under "data" and a goodsId to fetch.
        bundle = getIntent().getBundleExtra("bundle");
        showUpImg = bundle.getBoolean("showUpImg", false);
        upLoadImg = bundle.getBoolean("upLoadImg", false);
        shouldUp = bundle.getBoolean("shouldUp");
        if (shouldUp) {
            previewDataBeanList = (PreviewDataBeanList) bundle.getSerializable("data");
        } else {
            goodsId = bundle.getString("goodsId");
        }
        // Set before initView, which looks up these views by id.
        setContentView(R.layout.activity_preview_room_desc);

        initQiNiu();
        initView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the top bar's left button: with the bottom row showing it just finishes, in
        // photo mode it asks before discarding picked photos, and otherwise it returns result 201.
        // Returning true consumes the key; other keys return false without reaching the
        // superclass.
        if (keyCode == event.KEYCODE_BACK) {
            if (bottom_layout.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                if (showUpImg) {
                    beforeDestroy();
                } else {
                    setResult(201);
                    finish();
                }
            }
            return true;
        }
        return false;

    }

    private void beforeDestroy() {
        // The first button clears the picked-image list kept by the picker library and the files
        // BimpUtils handles, then finishes without setting a result; the second button only closes
        // the dialog.
        CommonTools.getInstance().createAlertDialog(this, "此时返回将清空所选照片，您确认清空吗？", "确认", "返回提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTools.getInstance().cancelAlertDialog();
                ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
                BimpUtils.deleteFile(PreviewRoomDescActivity.this);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTools.getInstance().cancelAlertDialog();

            }
        }).show();
    }

    private void backAndSave(){
        // Submission happens only when the last special's install list is empty and at least one
        // uploaded key exists; in every other case the activity just returns 201.
        if (installImgsList.size()<=0&&isNeedUp()){
            CommonTools.getInstance().createLoadingDialog(this,"信息上传中...").show();
            // With no photo queued, each specialId is paired with the needUpImg list at the same
            // index and posted. The activity finishes once the post succeeds. With photos still
            // queued, the next upload starts unless one is already running, and the activity
            // stays open.
            if (tempPhoto.size() ==0){
                plist.clear();
                // specialList and needUpImg were filled in the same order in handleMessage, so
                // index i pairs an item's id with its keys; for example ids [11, 12] with keys
                // [[k1], []] give two beans, the second with no keys.
                for (int i = 0;i<specialList.size();i++){
                    plist.add(new UpInstallImgBean(specialList.get(i),needUpImg.get(i)));
                }
                upInstallImg();
            }else if (tempPhoto.size() >0){
                if (!uploading) {
                    upLoadImg();
                }
            }
        }else{
            setResult(201);
            finish();
        }

    }

    private void initView() {
        // Same three-way exit as onKeyDown; bottom_layout visibility stands in for shouldUp here.
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_preview_room_desc)).setTitle("预览信息").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottom_layout.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    if (showUpImg) {
                        beforeDestroy();
                    } else {
                        setResult(201);
                        finish();
                    }
                }
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        sure = (Button) findViewById(R.id.sure);
        sure1 = (Button) findViewById(R.id.sure1);
        sure_layout = (LinearLayout) findViewById(R.id.sure_layout);
        if (upLoadImg) {
            sure_layout.setVisibility(View.VISIBLE);
        } else {
            sure_layout.setVisibility(View.GONE);
        }
        assert sure != null;
        sure.setOnClickListener(this);
        sure1.setOnClickListener(this);
        if (shouldUp) {
            bottom_layout.setVisibility(View.VISIBLE);
        } else {
            bottom_layout.setVisibility(View.GONE);
        }
        // datas is always null on this first call, so the adapter exists before the listener is
        // set on it.
        if (datas == null) {
            datas = new ArrayList<PreviewDataBean>();
            adapter = new PreviewRoomDescAdapter(this, datas);
            adapter.setShowUpImg(showUpImg);
        }

        adapter.setOnAdapterImgClickListener(new OnAdapterImgClickListener() {
            @Override
            public boolean OnAdapterImgClick(int result, int position, int whichGroup) {
                Log.d("==PreviewRoomDescActivityOnAdapterImgClick==", "" + result + position);
                // Stored before branching so onActivityResult knows which item the picked photos
                // belong to.
                whichPosition = position;
                if (whichGroup == 1) {
                    Intent intent = new Intent(PreviewRoomDescActivity.this, ScanImgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("data", datas.get(position).getImg());
                    bundle.putInt("which", result);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (whichGroup == 2) {
                    // Only a tap on index 0 while it holds the "camera.png" placeholder opens the
                    // picker, and only when no photos are still queued; any other tap views the
                    // images.
                    if (datas.get(position).getInstallImgs().get(0).equals("camera.png") && result == 0) {
                        if (tempPhoto != null && tempPhoto.size() > 0) {
                            showToast("图片上传中...");
                            return false;
                        }
                        ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
                        // The picker limit is 5 minus the current entries, with the placeholder
                        // counted. With only the placeholder present, 4 photos may be picked.
                        PhotoPicker.builder().setShowCamera(true).setPhotoCount(5 - datas.get(position).getInstallImgs().size(), PreviewRoomDescActivity.this).setShowGif(true).setPreviewEnabled(false).setWhereFrom("haha").start(PreviewRoomDescActivity.this, PhotoPicker.REQUEST_CODE);

                    } else {
                        Intent intent = new Intent(PreviewRoomDescActivity.this, ScanImgActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("data", datas.get(position).getInstallImgs());
                        bundle.putInt("which", result);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
        // With shouldUp the data is already in hand; otherwise the list fills once getGoodsDesc's
        // response has been parsed.
        if (shouldUp) {
            inflateListView();
        } else {
            getGoodsDesc();
        }
        // Requested on every start, so an upload can begin as soon as photos are picked.
        getToken();
    }

    private boolean isNeedUp(){
        // Returns true as soon as any item has at least one uploaded key; an empty needUpImg gives
        // false.
        boolean isUP = false;
        for (ArrayList<String> list:needUpImg){
            if (list.size()>0){
                isUP = true;
                break;
            }
        }
        return isUP;
    }

    private void getToken() {
        // The request carries no parameters.
        String getTokenUrl = Global.baseURL + "bulu/upload/getToken";
        ArrayMap<String, String> netDatas = new ArrayMap<>();
        NetConnectTools.getInstance().postData(getTokenUrl, netDatas, new NetConnectTools.CallBackListen() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The token stays null until this succeeds. While it is null or empty,
                    // onActivityResult requests it again and queued photos start uploading here.
                    token = json.getString("data");
                    if (!token.equals("") && tempPhoto != null && tempPhoto.size() > 0 && !uploading) {
                        upLoadImg();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onTokenFailed();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onTokenFailed();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void onTokenFailed() {
        // Acts only when photos are queued: the queue is dropped and the loading dialog closed,
        // while the photos already appended to the item's install images in onActivityResult stay
        // in the list.
        if (tempPhoto != null && tempPhoto.size() > 0) {
            showToast("上传凭证获取失败");
            tempPhoto.clear();
            CommonTools.getInstance().cancelDialog();
        }
    }

    private void upLoadImg() {
        // One upload at a time; each completion callback starts the next, so the queue is
        // processed in pick order.
        uploading = true;
        // Key is the current milliseconds, an underscore and eight digits from getRandom.
        final String imgName = System.currentTimeMillis() + "_" + getRandom();
        uploadManager.put(tempPhoto.get(0), imgName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                Log.e("==", "==" + imgName);
                // A failed photo is dropped from the queue with a toast, so needUpImg only
                // receives keys of successful uploads; picking 3 photos where the second fails
                // leaves 2 keys.
                if (info.isOK()) {
                    needUpImg.get(upPosition).add(imgName);
                } else {
                    showToast("图片上传失败");
                }
                // The head is removed after either outcome, so the chain always shrinks and ends.
                tempPhoto.remove(0);
                if (tempPhoto.size() > 0) {
                    upLoadImg();
                } else {
                    uploading = false;
                    CommonTools.getInstance().cancelDialog();
                }
            }
        }, null);
    }

    // 上传安装照片
    private void upInstallImg() {
        // Without a network the dialog opened by backAndSave is closed and nothing is sent.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ArrayMap<String, String> netData = new ArrayMap<>();
            // specialImgs carries the JSON array built from plist, one object per special.
            netData.put("specialImgs", getJson());
            NetConnectTools.getInstance().postData(Global.UP_INSTALL_IMG, netData, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.d("==PreviewRoomDescActivityonSuccess==", result);
                    showToast("上传成功");
                    CommonTools.getInstance().cancelDialog();
                    // Only success finishes; on error the activity stays open so the worker can
                    // press sure1 again.
                    setResult(201);
                    finish();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("==PreviewRoomDescActivityonError==", ex.toString());
                    showToast("上传失败");
                    CommonTools.getInstance().cancelDialog();
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });
        } else {
            showToast("网络不可用");
            CommonTools.getInstance().cancelDialog();
        }
    }

    private String getJson() {
        // Gson names the JSON fields after UpInstallImgBean's fields.
        Gson gson = new Gson();
        String json = gson.toJson(plist);
        System.out.println("resutl: " + json);

        return json;
    }

    private void initQiNiu() {
        // Files over the 512 KB threshold go up in 256 KB chunks, so a 1 MB photo becomes 4
        // chunks; with no recorder, no record of sent chunks is kept.
        Configuration config = new Configuration.Builder().chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)         // 服务器响应超时
                .recorder(null)  // recorder分片上传时，已上传片记录器
                .zone(Zone.zone1)            // 设置七牛Zone
                .build();
        // 重用uploadManager
        uploadManager = new UploadManager(config);
    }

    // 获取详情
    private void getGoodsDesc() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The dialog is closed in both onError and onFinished.
            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();
            String url = Global.baseURL + "bulu/worker/selectGoodxinxi";
            ArrayMap<String, String> netDatas = new ArrayMap<>();
            netDatas.put("goodsId", goodsId);
            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getGoodsDesc", "==" + result);
                    // Parsing and list setup happen inside the success callback; onFinished closes
                    // the dialog afterwards.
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

        } else {
            // Without a network only a toast is shown and the list stays empty.
            CommonTools.showToast(this, "网络不可用");
        }
    }

    private void handleMessage(String result) {
        // Reuses a summary from the bundle if one exists, otherwise starts a fresh one.
        if (previewDataBeanList == null) {
            previewDataBeanList = new PreviewDataBeanList();
        }
        try {
            JSONObject res = new JSONObject(result);
            JSONObject data = (JSONObject) res.get("data");
            previewDataBeanList.setRoom(data.getString("locationContent"));
            previewDataBeanList.setType(data.getInt("type"));// 使用方法
            // Structure codes 0, 1 and 2 map to three labels; installCase is read only for code 2,
            // so other structures leave it unset and its header row hidden.
            if (data.getInt("structure") == 0) {
                previewDataBeanList.setStructure("单层布");
            } else if (data.getInt("structure") == 1) {
                previewDataBeanList.setStructure("单层纱");
            } else if (data.getInt("structure") == 2) {
                previewDataBeanList.setStructure("布纱双层");
                if (data.getInt("installCase") == 0) {
                    previewDataBeanList.setInstallCase("布纱分开安装");
                } else if (data.getInt("installCase") == 1) {
                    previewDataBeanList.setInstallCase("布纱相同位置安装");
                }
            }

            // A missing shadingCloth becomes the string "null", which inflateListView treats like
            // null and hides the lining row.
            if (data.has("shadingCloth")) {
                if (data.getInt("shadingCloth") == 0) {
                    previewDataBeanList.setLibu("无遮光里布");
                } else if (data.getInt("shadingCloth") == 1) {
                    previewDataBeanList.setLibu("全遮光里布");
                } else if (data.getInt("shadingCloth") == 2) {
                    previewDataBeanList.setLibu("半遮光里布");
                }
            }else {
                previewDataBeanList.setLibu("null");
            }

            // Style 3 needs shadeHead to choose between two labels; a code not listed leaves
            // curtainType unset.
            if (data.getInt("style") == 0) {
                previewDataBeanList.setCurtainType("打孔款");
            } else if (data.getInt("style") == 1) {
                previewDataBeanList.setCurtainType("韩褶款");
            } else if (data.getInt("style") == 2) {
                previewDataBeanList.setCurtainType("挂钩款");
            } else if (data.getInt("style") == 3) {
                if (data.getInt("shadeHead") == 1) {
                    previewDataBeanList.setCurtainType("帘头款");
                } else if (data.getInt("shadeHead") == 0) {
                    previewDataBeanList.setCurtainType("韩褶或挂钩款");
                }
            }

            JSONArray specials = data.getJSONArray("specials");
            specialList = new ArrayList<>();
            for (int i = 0; i < specials.length(); i++) {
                PreviewDataBean previewDataBean = new PreviewDataBean();
                JSONObject special = (JSONObject) specials.get(i);
                // A type-0 special becomes type 3 when the order is double-layer with both layers
                // installed at the same position (structure 2, installCase 1); other types pass
                // through unchanged.
                if (special.getInt("type") == 0) {
                    if (data.getInt("structure") == 2 && data.getInt("installCase") == 1) {
                        previewDataBean.setType(3);
                    } else {
                        previewDataBean.setType(0);
                    }
                } else {
                    previewDataBean.setType(special.getInt("type"));
                }

                // Specials of type 2 carry no measurement fields. Every special still goes into
                // specialList, so it lines up with datas and needUpImg.
                if (previewDataBean.getType() != 2) {
                    previewDataBean.setAcc(special.getString("acc"));// 横竖走向
                    previewDataBean.setProduction(special.getInt("production") + "开");
                    previewDataBean.setPanzhuangfangshi(special.getString("panzhuangfangshi"));// 折法
                    previewDataBean.setPinstallSite(special.getString("pinstallSite"));

                    previewDataBean.setSaleNumber("" + special.getDouble("saleNumber"));
                    previewDataBean.setInstallSite(special.getString("installSite"));
                    previewDataBean.setHigh("" + special.getDouble("high"));
                    previewDataBean.setWindow(special.getString("window"));// 横竖推拉
                }
                specialList.add(special.getInt("specialId"));

                Log.e("=special=", "=remark=" + special.optString("remark"));
                // Items without a remark show "无".
                if (special.has("remark")) {
                    previewDataBean.setRemark(special.getString("remark"));
                } else {
                    previewDataBean.setRemark("无");
                }
                if (special.has("parsOfPars")) {
                    previewDataBean.setAccessoriesTypePart(special.getString("parsOfPars"));// 配件
                }

                ArrayList<String> imgList = new ArrayList<String>();
                JSONArray imgs = special.getJSONArray("imgs");
                for (int j = 0; j < imgs.length(); j++) {
                    imgList.add((String) imgs.get(j));
                }

                // A new list per special, so each bean keeps its own install images.
                installImgsList = new ArrayList<String>();
                JSONArray installImgs = special.getJSONArray("installImgs");
                for (int j = 0; j < installImgs.length(); j++) {
                    installImgsList.add((String) installImgs.get(j));

                }
                // These four fields are read for every special, type 2 included; a missing one
                // throws and ends parsing there.
                previewDataBean.setInstallSite(special.getString("installSite"));
                previewDataBean.setSaleNumber("" + special.getDouble("saleNumber"));
                previewDataBean.setWide("" + special.getDouble("wide"));
                previewDataBean.setAccessoriesType(special.getString("accessoriesType"));
                previewDataBean.setImg(imgList);
                previewDataBean.setInstallImgs(installImgsList);
                datas.add(previewDataBean);
            }

            // Built after the loop with one empty key list per special, so its indexes match
            // specialList and datas.
            needUpImg = new ArrayList<>();
            for (int i = 0;i < specials.length();i++){
                needUpImg.add(new ArrayList<String>());
            }
            previewDataBeanList.setDataBeanList(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        inflateListView();
    }

    private void inflateListView() {
        // The header is inflated anew and added before setAdapter, the order ListView requires on
        // older Android versions.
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
        // Covers both an unset lining and the "null" string set by handleMessage.
        if (previewDataBeanList.getLibu() == null || "null".equals(previewDataBeanList.getLibu())) {
            libu_layout.setVisibility(View.GONE);
        } else {
            libu_layout.setVisibility(View.VISIBLE);
        }

        // Shown only for the double-layer label, the one case where handleMessage sets
        // installCase.
        if ("布纱双层".equals(previewDataBeanList.getStructure())) {
            installCase_layout.setVisibility(View.VISIBLE);
        } else {
            installCase_layout.setVisibility(View.GONE);
        }

        installCase.setText(previewDataBeanList.getInstallCase());
        listView.addHeaderView(header);

        // In fetch mode handleMessage has already filled datas, so only shouldUp copies items in
        // here.
        if (shouldUp) {
            datas.addAll(previewDataBeanList.getDataBeanList());
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // sure returns 201 without uploading anything; sure1 goes through backAndSave.
            case R.id.sure:
                setResult(201);
                finish();
                break;
            case R.id.sure1:
                backAndSave();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PhotoPicker result is handled; a cancel leaves every list unchanged.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // The selected list itself becomes the upload queue that upLoadImg shrinks.
                tempPhoto = photos;
                upPosition = whichPosition;
                CommonTools.getInstance().createLoadingDialog(this, "图片上传中...").show();
                // Without a token, getToken's success starts the upload instead.
                if (token != null && !token.equals("")) {
                    upLoadImg();
                } else {
                    getToken();
                }
                datas.get(whichPosition).getInstallImgs().addAll(photos);
                // Picked paths follow the current entries, and reaching 5 drops index 0, the
                // placeholder; for example [camera.png] plus 4 picks gives 5 entries, trimmed to
                // the 4 photos, while with 2 picks the placeholder stays.
                if (datas.get(whichPosition).getInstallImgs().size() == 5) {
                    datas.get(whichPosition).getInstallImgs().remove(0);
                }
                adapter.notifyDataSetChanged();
                // The picker library's selection is cleared so the next pick starts empty.
                ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();


            }
        }
    }

    private String getRandom() {
        // Eight digits, each 0 to 9, kept as text so leading zeros survive, for example
        // "00417395".
        StringBuilder str = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
            str.append(random.nextInt(10));
        }
        return str.toString();
    }
}
