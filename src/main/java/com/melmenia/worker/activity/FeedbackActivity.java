/*
 * Collects feedback text and optional picked images, uploads the images one at a time to cloud
 * storage, then posts the text with the uploaded image names. The top bar's right button checks
 * the text length and calls commitFeed. commitFeed either posts at once or fetches an upload
 * token. upLoadImg then uploads the head of the path list, removes it and calls itself until the
 * list is empty. imgList and uploadDirSize are shared across those calls to tell whether every
 * upload succeeded.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.Random;

import me.iwf.photopicker.utils.BimpUtils;
import me.iwf.photopicker.utils.ImagePreference;
import me.iwf.photopicker.widget.MultiPickResultView;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    private EditText text_feed;
    private TopBarBuilder topBarBuilder;
    /**
     * Built once in initQiNiu and reused for every upload.
     */
    private UploadManager uploadManager;
    /**
     * Upload token set by getToken and kept between attempts.
     */
    private String token;
    /**
     * Names under which the images were stored, in upload order, for publishComment.
     */
    private ArrayList<Object> imgList;

    /**
     * Image count taken in commitFeed. Uploading has succeeded only when imgList reaches this
     * size.
     */
    private int uploadDirSize;

    private MultiPickResultView multiPickResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initQiNiu();
    }

    private void initQiNiu() {
        // Data above 512 KB goes up in 256 KB chunks, so a 1.2 MB file takes five chunks.
        // Connecting times out after 10 s, and waiting for a reply after 60 s.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，every chunk's size
                .putThreshhold(512 * 1024)    // 大于此阈值的数据将使用分片上传
                .connectTimeout(10)        // the time to connect an url in second
                .responseTimeout(60)        // the time to get the response in second
                .recorder(null)            // 设置上传记录， 类型RecorderInterface
                .zone(Zone.zone1)        // 设置上传哪里的空间， 类型IZone
                .build();
        // 重用uploadManager一般地，只需要创建一个uploadManager对象

        uploadManager = new UploadManager(config);

    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_feedback)).setTitle("意见反馈").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightText("完成").setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text needs at least 16 characters, counted before trimming: 15 shows the
                // hint and 16 submits.
                if (!text_feed.getText().toString().equals("") && text_feed.getText().toString().length() > 15) {
                    commitFeed();
                } else if(text_feed.getText().toString().length()<16){
                    showToast("必须输入15字以上的文字哦");
                }
            }
        });
        text_feed = (EditText) findViewById(R.id.text_feed);

        multiPickResultView = (MultiPickResultView) findViewById(R.id.mutiPickResultView);
        // Seeds the picker view with the image list stored under 'drr'.
        multiPickResultView.init( 4, this, 1, ImagePreference.getInstance(getApplicationContext()).getImagesList("drr"));
    }

    private void commitFeed() {
        // Paths of the chosen images, kept under 'uploadDir'.
        ArrayList<String> imageAddresses = ImagePreference.getInstance(getApplicationContext()).getImagesList("uploadDir");

        uploadDirSize = imageAddresses.size();//截取长度

        CommonTools.getInstance().createLoadingDialog(this, "正在上传...").show();
        // Without images the text is posted at once. Otherwise the token and uploads come first,
        // and the loading dialog stays up through them.
        if (imageAddresses.size() == 0) {
            publishComment(false);
        } else {
            getToken(imageAddresses);
        }
    }

    private void upLoadImg(final ArrayList<String> uploadDir) {
        // The list is reset only on the first call, while the path list still has its full size.
        // With 3 paths, the call at size 3 resets it and the calls at sizes 2 and 1 keep adding to
        // it.
        if (imgList == null || uploadDir.size() == uploadDirSize)
            imgList = new ArrayList<>();

        //使用系统时间当做文件名称

        final String imgName = System.currentTimeMillis() + "_" + getRandom();

        // Each image is stored under the current millisecond count, an underscore and eight random
        // digits, such as '<millis>_04718263'.
        uploadManager.put(uploadDir.get(0), imgName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                Log.e("=key===", "=response====" + response);

                // A failed upload is not retried. The list still moves on, and the count check at
                // the end catches the gap.
                if (info != null && info.isOK()) {
                    imgList.add(imgName);//名称随机产生，直接记录上传时使用的名称
                }
                uploadDir.remove(0);
                // After the last path, success needs one recorded name per original image. With 3
                // images and one failure, imgList holds 2, so the failure toast shows and nothing
                // is posted.
                if (uploadDir.size() == 0) {

                    //直接比较list长度即可直到是否上传完毕
                    if (imgList.size() == uploadDirSize) {
                        publishComment(true);
                    } else {
                        CommonTools.getInstance().cancelDialog();
                        CommonTools.showToast(FeedbackActivity.this, "上传失败！");
                    }
                } else {
                    // Uploads run one after another, because the next one starts only from the
                    // previous completion callback.
                    upLoadImg(uploadDir);
                }
            }
        }, null);
    }

    /**
     * Eight independent digits from 0 to 9, so leading zeros are kept, as in '00731945'.
     */
    private String getRandom() {
        StringBuilder str = new StringBuilder();//定义变长字符串
        Random random = new Random();
//随机生成数字，并添加到字符串
        for (int i = 0; i < 8; i++) {
            str.append(random.nextInt(10));
        }
        return str.toString();
    }

    /**
     * imgs is a JSON array built by hand. One key gives ["a"] and three give ["a","b","c"]. Status
     * 0 thanks the user and closes. Any other status closes the dialog and tells the user;
     * unparsable JSON is only logged.
     */
    private void publishComment(boolean hasImg) {

        if (NetworkUtils.isNetworkAvailable(this)) {

            ArrayMap<String, String> netData = new ArrayMap<>();
            // problemCount carries the trimmed feedback text.
            netData.put("problemCount",text_feed.getText().toString().trim());

            if (hasImg) {
                //imgs：问题图片，若有多个则用逗号拼接)
                StringBuffer img = new StringBuffer();
                if (imgList.size() == 1) {
                    img.append("[\"" + imgList.get(0) + "\"]");
                } else {
                    for (int j = 0; j < imgList.size(); j++) {
                        if (j == 0) {
                            img.append("[\"" + imgList.get(j) + "\",\"");
                        } else if (j == imgList.size() - 1) {
                            img.append(imgList.get(j) + "\"]");
                        } else
                            img.append(imgList.get(j) + "\",\"");
                    }
                }
                netData.put("imgs", img.toString());
                Log.e("=imgs=","=="+img.toString());
            }

            NetConnectTools.getInstance().postData(Global.SUGGESTION_FEED_BACK, netData, new NetConnectTools.CallBackListen() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int resultCode = json.getInt("status");
                        if (resultCode == 0) {
                            CommonTools.showToast(FeedbackActivity.this, "感谢您的建议,橙匠通将与您共同成长!");

                            finish();
                        } else {
                            CommonTools.getInstance().cancelDialog();
                            CommonTools.showToast(FeedbackActivity.this, "提交失败！");
                            Log.e("=result=", "==" + result);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.e("=publishComment=", "==" + result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A request error only closes the dialog and logs. The user sees no message.
                    CommonTools.getInstance().cancelDialog();
                    Log.e("=publishComment=", "==" + ex);
                }

                @Override
                public void onFinished() {
                }
            });

        } else {
            // The dialog opened in commitFeed is closed here because no request will close it.
            CommonTools.getInstance().cancelDialog();
            CommonTools.showToast(this, "网络不可用");
        }
    }

    private void getToken(final ArrayList<String> uploadDir) {
        ArrayMap<String, String> netData = new ArrayMap<>();

        NetConnectTools.getInstance().postData(Global.GET_TOKEN, netData, new NetConnectTools.CallBackListen() {
            @Override
            public void onSuccess(String result) {

                Log.e("=result=", "==" + result);
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    // A parse error leaves token as it was, which is null if no earlier reply set
                    // it.
                    token = json.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uploads start only with a non-empty token. Otherwise the dialog is closed and
                // the failure is shown.
                if (token != null && !token.equals("")) {
                    upLoadImg(uploadDir);//有token再去直到上传方法
                } else {
                    CommonTools.getInstance().cancelDialog();
                    CommonTools.showToast(FeedbackActivity.this, "上传失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonTools.getInstance().cancelDialog();
                CommonTools.showToast(FeedbackActivity.this, "上传失败！");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stored image lists and picked files are cleared when the screen is destroyed, so the
        // next feedback starts with no images.
        ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
        BimpUtils.deleteFile(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes picker results on so the image view can take in the newly chosen images.
        multiPickResultView.onActivityResult(requestCode, resultCode, data);
    }
}
