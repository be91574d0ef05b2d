/*
 * Collects a worker's Alipay account, ID card number and photos of both sides of the ID card, then
 * submits them to the withdrawal-info endpoint. onCreate requests an upload token from the server.
 * Tapping either card image records the side in which and opens PhotoPicker; its result in
 * onActivityResult uploads the chosen file through the Qiniu UploadManager and stores the uploaded
 * key in successUpImg at that side's index. Tapping confirm_info validates the fields and both
 * keys with judge and only then posts them; a status 0 reply ends the screen with RESULT_OK, while
 * back navigation ends it with result code 100.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.model.BankMsg;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.IDCardValidate;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImagePreference;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstWithdrawDepositActivity extends BaseActivity {

    @Bind(R.id.alipay_num)
    EditText alipay_num;
    @Bind(R.id.id_card_num)
    EditText id_card_num;
    @Bind(R.id.id_card_front)
    ImageView id_card_front;
    @Bind(R.id.id_card_front_tip)
    TextView id_card_front_tip;
    @Bind(R.id.id_card_back)
    ImageView id_card_back;
    @Bind(R.id.id_card_back_tip)
    TextView id_card_back_tip;
    @Bind(R.id.confirm_info)
    Button confirm_info;
    //七牛
    private UploadManager uploadManager;
    /**
     * Upload token from getToken; stays null if that request fails or its reply can't be parsed,
     * and onActivityResult then refuses to upload.
     */
    private String token;
    /**
     * Paths returned by the picker; only the first entry is uploaded and shown.
     */
    private ArrayList<String> photos;
    /**
     * Uploaded keys indexed by side, 0 for the front and 1 for the back; a null slot means that
     * side has not been uploaded yet, which judge checks.
     */
    String[] successUpImg = new String[2];
    /**
     * Side the current pick belongs to, set before the picker opens and read when the upload
     * completes to choose the slot and the ImageView.
     */
    private int which;
    private List<BankMsg> dataList;
    private String sum;
    private String moneySum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_withdraw_deposit);
        ButterKnife.bind(this);
        AppManager.getInstance().addActivity(this);
        AppManager.getInstance().add(this);
        sum = getIntent().getStringExtra("money");
        moneySum = getIntent().getStringExtra("moneySum");
        findView();
        initQiNiu();
    }

    private void initQiNiu() {
        // With these values a file above 512 KB is sent in 256 KB chunks, so a 1 MB photo goes as
        // 4 chunks, while smaller files go in one request.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分块上传时，每块的大小
                .putThreshhold(512 * 1024)  //启用分块上传阀值
                .connectTimeout(10) // 链接超时，单位秒
                .responseTimeout(60) // 服务器响应超时，单位秒
                .recorder(null)  //分片上传时不记录已上传的片
                .zone(Zone.zone1) //设置上传区域
                .build();
        uploadManager = new UploadManager(config);
    }

    private void findView() {
        new TopBarBuilder(findViewById(R.id.title_first_with_draw_deposit))
                .setTitle("提现信息")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTools.hideKeyBoard(FirstWithdrawDepositActivity.this);
                        beforeDestroy();
                    }
                });
        // The token is fetched once, when the screen opens; a pick completed before it arrives
        // ends with a failure toast.
        getToken();

    }

    /**
     * 获取七牛token
     */
    private void getToken() {
        // Posts an empty body; the reply's data field is taken as the token.
        String getTokenUrl = Global.baseURL + "bulu/upload/getToken";
        ArrayMap<String, String> netDatas = new ArrayMap<>();
        NetConnectTools.getInstance().postData(getTokenUrl, netDatas, new NetConnectTools.CallBackListen() {
            @Override
            public void onSuccess(String result) {
                Log.e("==FirstWithdrawDepositActivityonSuccess==", "token received");
                try {
                    JSONObject json = new JSONObject(result);
                    token = json.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("==FirstWithdrawDepositActivityonError==", ex.toString());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        beforeDestroy();
    }

    /**
     * 上传图片
     */
    private void upLoadImg() {
        // The key is the current time in milliseconds, an underscore and eight random digits, for
        // example a key ending in _04821937, so two uploads in the same millisecond differ only by
        // those digits.
        final String imgName = System.currentTimeMillis()+"_"+getRandom();
        uploadManager.put(photos.get(0), imgName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On success the key is recorded for the chosen side and the local photo is shown
                // in that side's ImageView; on failure the slot keeps any earlier key, and the
                // dialog is closed either way.
                if (info != null && info.isOK()) {
                    successUpImg[which] = imgName;
                    Glide.with(FirstWithdrawDepositActivity.this)
                            .load(photos.get(0))
                            .error(R.mipmap.img_default)
                            .into(which == 0 ? id_card_front : id_card_back);
                } else {
                    showToast("图片上传失败");
                }
                CommonTools.getInstance().cancelDialog();
            }
        }, null);
    }

    private void beforeDestroy() {
        Log.e("==", "=隐藏键盘=");
        // Result code 100 marks leaving without submitting, as opposed to RESULT_OK set after a
        // successful confirmInfo.
        setResult(100);
        CommonTools.hideKeyBoard(this);
        finish();
    }

    @OnClick({R.id.id_card_front, R.id.id_card_back, R.id.confirm_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_card_front:
                //正面
                which = 0;
                // Both sides use the same request code, so the which field, not the code, tells
                // the later upload which side it is for.
                PhotoPicker.builder()
                        .setShowCamera(true)
                        .setPhotoCount(1, this)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .setWhereFrom("haha")
                        .start(this, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.id_card_back:
                //反面
                which = 1;
                PhotoPicker.builder()
                        .setShowCamera(true)
                        .setPhotoCount(1, this)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .setWhereFrom("haha")
                        .start(this, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.confirm_info:
                if (judge()) {
                    confirmInfo();
                }
                break;
        }
    }

    //数据的判断
    private boolean judge() {
        // The number counts as valid only when IDCardValidate returns an empty string; any other
        // returned text is shown as the message. Checks run in order, ID number, Alipay account
        // (untrimmed), front key, back key, and only the first failure is reported.
        if (!IDCardValidate.IDCardValidate(id_card_num.getText().toString()).equals("")) {
            showToast(IDCardValidate.IDCardValidate(id_card_num.getText().toString()));
            return false;
        } else if (alipay_num.getText().toString().equals("")) {
            showToast("请输入支付宝账号");
            return false;
        } else if (successUpImg[0] == null) {
            showToast("还没有上传身份证正面照");
            return false;
        } else if (successUpImg[1] == null) {
            showToast("还没有上传身份证反面照");
            return false;
        }
        return true;
    }

    /**
     * 确认信息
     */
    private void confirmInfo() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommonTools.getInstance().createLoadingDialog(this, "提交中...").show();
            ArrayMap<String, String> netData = new ArrayMap<>();
            // The Alipay account is trimmed but the ID number is sent exactly as typed.
            netData.put("alipyCode", alipay_num.getText().toString().trim());
            netData.put("IdCard", id_card_num.getText().toString());
            netData.put("faceIDCard", successUpImg[0]);
            netData.put("backIDCard", successUpImg[1]);
            NetConnectTools.getInstance().postData(Global.WITH_DEPOSIT_INFO, netData, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    Log.e("==FirstWithdrawDepositActivityonSuccess==", result);

                    try {
                        JSONObject json = new JSONObject(result);
                        // Only status 0 closes the screen; other statuses and parse errors leave
                        // it open with the dialog closed and no message shown.
                        if (json.getInt("status") == 0) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommonTools.getInstance().cancelDialog();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("==FirstWithdrawDepositActivityonError==", ex.toString());
                    CommonTools.getInstance().cancelDialog();
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            showToast("网络不可用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                if (photos != null) {
                    photos.clear();
                }
                // The list read from the intent replaces photos; a null extra would leave photos
                // null for upLoadImg.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                CommonTools.getInstance().createLoadingDialog(this, "图片上传中...").show();
                // Without a token the dialog opened just above is closed at once and the pick is
                // discarded.
                if (token != null && !token.equals("")) {
                    upLoadImg();
                } else {
                    CommonTools.getInstance().cancelDialog();
                    showToast("图片上传失败");
                }
                // Runs whether or not an upload was started.
                ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
            }
        }
    }

    /**
     * Builds eight decimal digits, each 0 to 9, used as the random part of upload keys; leading
     * zeros are kept because the result is a string.
     */
    private String getRandom() {
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }
}
