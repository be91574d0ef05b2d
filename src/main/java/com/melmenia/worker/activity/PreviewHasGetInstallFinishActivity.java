/*
 * Shows one product's special items with their completion and install photos, lets the worker add
 * install photos to a row, uploads each photo to Qiniu storage, and finally posts the uploaded
 * keys per item. onCreate reads goodsId and isInstallImg, builds the upload manager and fetches
 * the item details. handleMessage then fills the list, creates one empty key list per item in
 * needUpImg and fetches an upload token. Picked photos are queued in tempPhoto with their row in
 * tempRow, and each upLoadImg call sends only the head of the queue; a successful upload appends
 * its key to that row's list. When isInstallImg is 1 the screen is view-only.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.melmenia.worker.R;
import com.melmenia.worker.adapter.PreviewHasGetInstallFinishAdapter;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnFinishImgOnClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.PreviewFinishData;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览已获取的完工安装图
 */
public class PreviewHasGetInstallFinishActivity extends BaseActivity {

    /**
     * Filled by the generated binder when ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.room)
    TextView room;
    @Bind(R.id.sure)
    Button sure;

    private PreviewFinishData previewFinishData;
    /**
     * The same list object is handed to the adapter, so it is filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<PreviewFinishData.DataBean.SpecialsBean> datas;

    private PreviewHasGetInstallFinishAdapter adapter;
    private int goodsId;
    private TopBarBuilder topBarBuilder;

    /**
     * Scratch list that handleMessage reassigns once per item; each item is given its own copy.
     */
    private ArrayList<String> installImgsList;
    /**
     * Taken from the intent: 1 means view-only, and any other value, including the -1 default,
     * allows adding photos.
     */
    private int isInstallImg;

    private ArrayList<String> netInstallImgList;
    /**
     * The specialId of each item in server order; index i lines up with needUpImg index i when
     * backAndSave builds plist.
     */
    private ArrayList<Integer> specialList;
    /**
     * Payload of upInstallImg, serialized by getJson and filled only in backAndSave once no photo
     * is pending.
     */
    private List<UpInstallImgBean> plist = new ArrayList<>();

    /**
     * Indexed by row position; it stays null until handleMessage runs, and isNeedUp treats null as
     * nothing to send.
     */
    private ArrayList<ArrayList<String>> needUpImg; // 二维数组，需要上传的

    /**
     * The row of the last tapped install photo; onActivityResult attaches the picked photos to
     * this row.
     */
    private int whichPosition;

    /**
     * Kept in step with tempRow: both gain entries together and lose their head together, so index
     * i of each describes the same photo.
     */
    private ArrayList<String> tempPhoto = new ArrayList<>(); // 临时变量
    private ArrayList<Integer> tempRow = new ArrayList<>(); // 每张待传图片所属的行

    private UploadManager uploadManager;
    /**
     * Null or empty until getToken succeeds, then reused for every later upload.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_has_get_install_finish);
        ButterKnife.bind(this);

        // Both extras fall back to -1 when absent, and goodsId is sent as is to the details
        // request.
        goodsId = getIntent().getIntExtra("goodsId", -1);
        isInstallImg = getIntent().getIntExtra("isInstallImg", -1);

        // This order matters: the details response fills the adapter that initView creates and
        // then fetches the token that upLoadImg uses with uploadManager.
        initQiNiu();
        initView();
        getGoodsDesc();
    }

    private void initQiNiu() {
        // Files above 512 KB go up in 256 KB chunks. A 1.2 MB photo is sent as five chunks (four
        // of 256 KB plus the rest), while a 400 KB photo goes in a single request.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时，秒
                .responseTimeout(60) // 服务器响应超时，秒
                .recorder(null)  // 不记录已上传的分片
                .zone(Zone.zone1) // 设置空间的Zone
                .build();

        uploadManager = new UploadManager(config);
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_preview_finish_curtain));
        // The top bar's back arrow follows the same rule as the hardware back key in onKeyDown.
        topBarBuilder.setTitle("详细信息").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isInstallImg == 1) {
                    finish();
                } else
                    beforeDestroy();
            }
        });

        if (isInstallImg == 1) {
            sure.setVisibility(View.GONE);
        } else
            sure.setVisibility(View.VISIBLE);

        // datas is null only on this first call, so one adapter is created and it shares the datas
        // list.
        if (datas == null) {
            datas = new ArrayList<>();
            adapter = new PreviewHasGetInstallFinishAdapter(this, datas);
            listView.setAdapter(adapter);
        }
        adapter.setOnFinishImgOnClickListener(new OnFinishImgOnClickListener() {
            @Override
            public void OnFinishImgOnClick(int which, int position, int group) {

                // Saved for onActivityResult, which needs to know which row the picker was opened
                // for.
                whichPosition = position;

                if (group == 1) { // 点击的是完工图
                    Intent intent = new Intent(PreviewHasGetInstallFinishActivity.this, ScanImgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("data", datas.get(position).getImgs());
                    bundle.putInt("which", which);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (group == 2) { // 点击的是安装图
                    // 第一张是相机图标，而且点击的是那个相机的位置
                    if (datas.get(position).getInstallImgs().get(0).equals("camera.png") && which == 0) {
                        // Clears the picker's shared selection so photos chosen for an earlier row
                        // are not preselected.
                        ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();

                        // The limit counts the camera tile: a row holding the tile plus two photos
                        // has three entries, so two more may be picked.
                        PhotoPicker.builder()
                                .setShowCamera(true)
                                .setPhotoCount(5 - datas.get(position).getInstallImgs().size(), PreviewHasGetInstallFinishActivity.this)
                                .setShowGif(true)
                                .setPreviewEnabled(false)
                                .setWhereFrom("haha")
                                .start(PreviewHasGetInstallFinishActivity.this, PhotoPicker.REQUEST_CODE);
                    } else {
                        // Any other install tile opens the viewer at the tapped index of that
                        // row's list, camera tile included.
                        Intent intent = new Intent(PreviewHasGetInstallFinishActivity.this, ScanImgActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("data", datas.get(position).getInstallImgs());
                        bundle.putInt("which", which);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The token request sends no parameters. While token is null or empty, onActivityResult
     * requests it again, and queued photos start uploading here. A failure drops the queue and
     * says so.
     */
    private void getToken() {

        // The request carries an empty parameter map.
        String getTokenUrl = Global.baseURL+"bulu/upload/getToken";

        ArrayMap<String,String> netDatas = new ArrayMap<String, String>();

        NetConnectTools.getInstance().postData(getTokenUrl, netDatas, new NetConnectTools.CallBackListen() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onTokenFailed();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // A non-JSON body or a missing "data" key throws JSONException, which is
                    // handled as a token failure.
                    JSONObject json = new JSONObject(result);
                    token = json.getString("data");
                    // An empty token is stored as is, so the next pick calls getToken again
                    // instead of uploading.
                    if (!token.equals("") && tempPhoto.size() > 0) {
                        // The dialog is closed by the completion handler in upLoadImg.
                        CommonTools.getInstance().createLoadingDialog(PreviewHasGetInstallFinishActivity.this, "图片上传中...").show();
                        upLoadImg();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onTokenFailed();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void onTokenFailed() {
        // Both queues are cleared together so they stay aligned; with an empty queue nothing
        // happens, so a failed prefetch from handleMessage shows no toast.
        if (tempPhoto.size() > 0) {
            showToast("上传凭证获取失败");
            tempPhoto.clear();
            tempRow.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with RESULT_OK and data is handled. A cancelled pick leaves
        // the row unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                if (data != null) {
                    ArrayList<String> photos =
                            data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Queue of local paths still to upload, with the row of each. upLoadImg sends
                    // the head and removes it when the upload completes.
                    tempPhoto.addAll(photos);
                    // One row entry per photo; three photos picked for row 2 add 2, 2, 2 to
                    // tempRow.
                    for (int i = 0; i < photos.size(); i++) {
                        tempRow.add(whichPosition);
                    }
                    if (token != null && !token.equals("")){
                        CommonTools.getInstance().createLoadingDialog(this,"图片上传中...").show();
                        upLoadImg();
                    } else {
                        getToken();
                    }
                    // The local paths are shown in the row at once, before any upload completes.
                    datas.get(whichPosition).getInstallImgs().addAll(photos);
                    // 达到5张时，去掉第一张
                    if (datas.get(whichPosition).getInstallImgs().size() == 5) {
                        // Once photos are added the first entry is the camera tile, so at five
                        // entries the tile is removed, leaving four photos. From then on, a tap at
                        // index 0 opens the viewer instead of the picker.
                        datas.get(whichPosition).getInstallImgs().remove(0);
                    }
                    adapter.notifyDataSetChanged();
                    // Resets the picker's shared selection after its result has been copied into
                    // the row.
                    ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
                }
            }
        }
    }

    private void upLoadImg() {
        // The key is the current milliseconds plus eight random digits, for example
        // 1234567890123_04718253.
        final String imgName = System.currentTimeMillis() + "_" + getRandom();
        // The row is read before the asynchronous put, so the completion files the key under the
        // row of this photo. get(0) on an empty queue throws, so this needs at least one queued
        // photo.
        final int row = tempRow.get(0);
        uploadManager.put(tempPhoto.get(0), imgName, token,
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        Log.e("==","=="+imgName);

                        // Only success removes the head. After a failure the photo stays queued,
                        // and the next backAndSave sends the same photo again.
                        if (info.isOK()) {
                            // needUpImg has one list per item from handleMessage, so row must be a
                            // valid item position.
                            needUpImg.get(row).add(imgName);
                            tempPhoto.remove(0);
                            tempRow.remove(0);
                        } else {
                            showToast("图片上传失败");
                        }
                        // The dialog closes on either outcome; the next queued photo is not
                        // started here.
                        CommonTools.getInstance().cancelDialog();

                    }

                }, null);
    }

    private String getRandom(){
        StringBuilder stringBuilder = new StringBuilder();
        Random random = new Random();
        // Each of the eight digits is 0–9 and is kept as text, so leading zeros survive.
        for (int i = 0; i < 8; i++) {
            stringBuilder.append(random.nextInt(10));
        }

        return stringBuilder.toString();
    }

    /**
     * 获取图文介绍
     */
    private void getGoodsDesc() {
        // When offline no request is made and the list stays empty.
        if (NetworkUtils.isNetworkAvailable(this)) {

            CommonTools.getInstance().createLoadingDialog(this, "请稍等...").show();

            String url = Global.baseURL + "bulu/worker/selectGoodxinxi";

            ArrayMap<String, String> netDatas = new ArrayMap<String, String>();
            netDatas.put("goodsId", "" + goodsId);

            NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CommonTools.getInstance().cancelDialog();
                    Log.e("=getGoodsDesc=", "==" + ex.toString());
                }

                @Override
                public void onSuccess(String result) {
                    Log.e("getGoodsDesc", "==" + result);

                    CommonTools.getInstance().cancelDialog();

                    handleMessage(result);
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

    private void handleMessage(String result) {

        Gson gson = new Gson();
        // Without a data object nothing is shown and no token is fetched.
        previewFinishData = gson.fromJson(result, PreviewFinishData.class);
        if (previewFinishData == null || previewFinishData.getData() == null) {
            return;
        }

        if (previewFinishData.getData().getLocationContent() != null){
            // The location text is preferred, and otherRoom is the fallback when it is null.
            room.setText(previewFinishData.getData().getLocationContent());
        }else {
            room.setText(previewFinishData.getData().getOtherRoom());
        }

        if (previewFinishData != null) {
            // datas receives the same item objects, so the setInstallImgs calls below change the
            // rows the adapter already shows.
            datas.addAll(previewFinishData.getData().getSpecials());
            adapter.notifyDataSetChanged();
        }

        // 为每一项复制一份安装图列表，并记录其specialId
        specialList = new ArrayList<>();
        for (int i = 0; i < previewFinishData.getData().getSpecials().size(); i++) {
            installImgsList = new ArrayList<>();

            // Copying gives each item its own install list, which onActivityResult later grows
            // with local paths.
            ArrayList<String> installImgs = previewFinishData.getData().getSpecials().get(i).getInstallImgs();
            for (int j = 0; j < installImgs.size(); j++) {
                installImgsList.add(installImgs.get(j));
            }
            specialList.add(previewFinishData.getData().getSpecials().get(i).getSpecialId());
            previewFinishData.getData().getSpecials().get(i).setInstallImgs(installImgsList);
        }

        netInstallImgList = installImgsList;

        // One empty key list per item, in the same order as specialList.
        needUpImg = new ArrayList<>();
        for (int i = 0; i < previewFinishData.getData().getSpecials().size(); i++) {
            needUpImg.add(new ArrayList<String>());
        }

        // Fetched ahead of time so that the first pick can upload without waiting for a token.
        getToken();
    }

    @OnClick(R.id.sure)
    public void OnClick(View view) {

        switch (view.getId()) {

            // The confirm button is the only id here; the generated binder's listener calls this
            // method as well.
            case R.id.sure:
                backAndSave();
                break;

            default:
                break;
        }
    }

    /**
     * 在销毁Activity之前先执行一下该方法
     */
    private void beforeDestroy() {

        // The first button discards the picks by clearing the picker selection, deleting the files
        // BimpUtils manages and finishing. The second button only closes the dialog, so the user
        // can stay and submit.
        CommonTools.getInstance().createAlertDialog(PreviewHasGetInstallFinishActivity.this, "此时返回将清空所选照片，您确认清空吗？", "确认", "返回提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonTools.getInstance().cancelAlertDialog();

                // 清空所有选中图片
                ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
                BimpUtils.deleteFile(PreviewHasGetInstallFinishActivity.this);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTools.getInstance().cancelAlertDialog();
            }
        }).show();
    }

    /**
     * 提交数据
     */
    private void upInstallImg() {
        if (NetworkUtils.isNetworkAvailable(PreviewHasGetInstallFinishActivity.this)) {

            ArrayMap<String, String> netData = new ArrayMap<>();
            // The whole plist goes as one JSON string under the key specialImgs.
            netData.put("specialImgs", getJson());

            NetConnectTools.getInstance().postData(Global.UP_INSTALL_IMG, netData, new NetConnectTools.CallBackListen() {

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("==PreviewRoomDescActivityonError==", ex.toString());
                    CommonTools.getInstance().cancelDialog();
                }

                @Override
                public void onSuccess(String result) {
                    Log.d("==PreviewRoomDescActivityonSuccess==", result);
                    // backAndSave has usually finished the activity by the time this runs, so the
                    // outcome only appears as a toast.
                    showToast("上传成功");
                    CommonTools.getInstance().cancelDialog();
                }

                @Override
                public void onFinished() {
                    CommonTools.getInstance().cancelDialog();
                }
            });

        } else {
            showToast("网络不可用");
        }
    }

    private String getJson() {
        Gson gson = new Gson();
        String json = gson.toJson(plist);
        System.out.println("resutl: " + json);
        return json;
    }

    /**
     * 设置物理按键的监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // The back key is consumed; any other key returns false so the system handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isInstallImg == 1) {
                finish();
            } else
                beforeDestroy();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 返回并保存数据
     */
    private void backAndSave() {

        // 判断有没有选择图片，如果没有选择图片的话就直接finish，并且不传值
        if (isNeedUp()) {
            // When the queue is not empty, the completion of upLoadImg closes this dialog.
            CommonTools.getInstance().createLoadingDialog(this,"信息上传中...").show();

            // 首先，判断当前有无还未上传的照片
            if (tempPhoto.size() == 0) {
                // Each item gets one bean pairing specialList[i] with needUpImg[i]. With two items
                // where only the second has keys k1 and k2, two beans are added and the first
                // holds an empty list.
                for (int i = 0; i < specialList.size(); i++) {
                    plist.add(new UpInstallImgBean(specialList.get(i), needUpImg.get(i)));
                }
                upInstallImg();
                // The result 201 is set and the activity finishes right away, without waiting for
                // the post.
                setResult(201);
                finish();
            } else if (tempPhoto.size() > 0) {
                // Only the queue head is sent, and the submit does not continue after it. The user
                // taps again to send the next photo or, once the queue is empty, to submit.
                upLoadImg();
            }
        } else {
            // No keys means no request, but the caller still receives result 201.
            setResult(201);
            finish();
        }
    }

    /**
     * 是否需要更新完工图
     */
    private boolean isNeedUp() {

        if (needUpImg == null) {
            return false;
        }
        // The method returns true as soon as any row holds a key, so rows [] and [k1] give true.
        for (ArrayList<String> imgs : needUpImg) {
            if (imgs.size() > 0)
                return true;
        }
        return false;
    }

}
