/*
 * Collects a worker's name, home address, work areas, years of experience and a photo, then
 * uploads the photo and submits the profile. Clicks are dispatched by view id in onClick. Address
 * and age come from dialogs, work areas come back from WorkingAreaSelectActivity through
 * onActivityResult, and the photo path is read back from ImagePreference in onResume after the
 * picker closes. On commit, once canCommit passes and the user confirms, the chain runs getToken,
 * upLoadPic, commitInfo and parseCommitInfo, and each step starts only from the previous step's
 * success callback. The fields province, city, json, token and uploadDir carry state between these
 * steps.
 */
package com.melmenia.worker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnAddressSureListener;
import com.melmenia.worker.model.WorkerInfoBean;
import com.melmenia.worker.permission.PermissionActivity;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.EaseHelper;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.PublicSelectUtil;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.RectImageView;
import com.melmenia.worker.views.TopBarBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.BimpUtils;
import me.iwf.photopicker.utils.ImagePreference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Extends PermissionActivity for checkPermission, which guards opening the photo picker.
 */
public class CompleteUserInformationActivity extends PermissionActivity {

    @Bind(R.id.commit)
    Button commit;
    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.worker_address_select)
    LinearLayout worker_address_select;
    @Bind(R.id.worker_address_show)
    TextView worker_address_show;
    @Bind(R.id.working_area_select)
    LinearLayout working_area_select;
    @Bind(R.id.working_area_show)
    TextView working_area_show;
    @Bind(R.id.working_age_select)
    LinearLayout working_age_select;
    @Bind(R.id.working_age_show)
    TextView working_age_show;
    @Bind(R.id.header)
    RectImageView header;

    private TopBarBuilder topBarBuilder;
    /**
     * When true, backing out logs the user out and returns to login instead of just closing. The
     * value is set from the "splash" intent extra.
     */
    private boolean splash = false;
    /**
     * province and city are set by the address dialog and sent on commit. city also gates opening
     * the work area screen.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Holds the work areas returned by WorkingAreaSelectActivity. commitInfo serializes it with
     * Gson as the workerSpaces parameter.
     */
    private ArrayList<WorkerInfoBean.DataBean.WorkerSpacesBean> json;
    /**
     * Holds the address text before and after each change, captured by MyTextWatcher.
     */
    private String oldAddress;
    private String newAddress;
    private UploadManager uploadManager;
    /**
     * Holds the upload token fetched by getToken and passed to the photo upload.
     */
    private String token;
    /**
     * Holds the picked image paths, reloaded from ImagePreference on every onResume. Only the
     * first entry is uploaded.
     */
    private ArrayList<String> uploadDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_information);
        splash = getIntent().getBooleanExtra("splash", false);
        // Binding must follow setContentView so the ids exist. initView then uses the bound
        // worker_address_show.
        ButterKnife.bind(this);
        initView();
        // The upload manager is built once here and reused for each upload.
        initQiNiu();
    }

    private void initQiNiu() {
        // Uploads larger than 512 KB go up in 256 KB chunks. For example, a 700 KB photo is sent
        // as three chunks of 256, 256 and 188 KB.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .recorder(null)  // 分片上传时，已上传片记录器
                .zone(Zone.zone1)
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(config);
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_complete_user_information))
                .setTitle("完善信息")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        beforeDestroy();
                    }
                });
        // Watching the address text lets a changed address clear the chosen work areas.
        worker_address_show.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the top bar's left button.
        beforeDestroy();
    }

    private void beforeDestroy() {
        // In the splash case, the stored login type and online flag are reset, EaseHelper logs
        // out, and LoginActivity starts in a fresh task. Otherwise the activity just finishes.
        if (splash) {
            UserPreference.getInstance(getApplication()).storeLoginType("4");
            EaseHelper.getInstance().logout(false);
            UserPreference.getInstance(CompleteUserInformationActivity.this).storeOnline("0");
            Intent it = new Intent(getBaseContext(), LoginActivity.class);
            // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are needed to
            // drop the existing back stack.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } else {
            finish();
        }
    }

    @OnClick({R.id.worker_address_select, R.id.working_area_select, R.id.working_age_select, R.id.header, R.id.commit})
    public void onClick(View view) {
        // Each case matches one of the ids listed in @OnClick, all of which the binder routes
        // here.
        switch (view.getId()) {
            case R.id.worker_address_select:
                CommonTools.hideSoftInput(this);
                PublicSelectUtil.getInstance().showAddressDialog(this, new OnAddressSureListener() {
                    @Override
                    public void OnAddressSure(String provinceName, String cityName, String area1) {
                        province = provinceName;
                        city = cityName;
                        area = area1;
                        // Setting this text fires MyTextWatcher, which clears the shown work areas
                        // if the address differs from before.
                        worker_address_show.setText(provinceName + cityName);
                    }
                }, worker_address_show);
                break;
            case R.id.working_area_select:
                CommonTools.hideSoftInput(this);
                // city stays null until an address has been chosen, so work areas cannot be picked
                // first.
                if (city == null) {
                    showToast("请先选择地址");
                } else {
                    // An address longer than 14 characters is shown as its first 13 plus "...".
                    // For example, a 20-character address shows 13 characters. This setText also
                    // passes through MyTextWatcher, and because the text changes, the shown work
                    // areas are cleared.
                    if (newAddress.length() > 14) {
                        worker_address_show.setText(newAddress.substring(0, 13) + "...");
                    }
                    Intent intent = new Intent(this, WorkingAreaSelectActivity.class);
                    intent.putExtra("where", "register");
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    // Request code 101 is the value onActivityResult matches to read the work area
                    // list.
                    startActivityForResult(intent, 101);
                }
                break;
            case R.id.working_age_select:
                CommonTools.hideSoftInput(this);
                showSelectAgeDialog();
                break;
            case R.id.header:
                // Picking starts only after the CAMERA permission is granted through
                // checkPermission, which also receives the ask_again string.
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        pickPhotoFromAlbum();
                    }
                }, R.string.ask_again, "android.permission.CAMERA");
                break;
            case R.id.commit:
                // The confirm dialog appears only when every input is present. Its second button
                // starts the upload chain with getToken, and its first button only closes the
                // dialog.
                if (canCommit()) {
                    CommonTools.getInstance().createAlertDialog(this, "务必确保个人信息真实有效，否则会影响后期提现等功能", "修改", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonTools.getInstance().cancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getToken();
                            CommonTools.getInstance().cancelAlertDialog();
                        }
                    }).show();

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // The extra holds the selected areas as a serialized list.
                json = (ArrayList<WorkerInfoBean.DataBean.WorkerSpacesBean>) data.getSerializableExtra("json");
                String area = "";
                // Each name is followed by the separator, so the string ends with one extra
                // separator. For example, areas X and Y give "X、Y、", which is 4 characters.
                for (WorkerInfoBean.DataBean.WorkerSpacesBean bean : json) {
                    area = area + bean.getWorkerSpace() + "、";
                }
                Log.e("=area=", "==" + area);
                // Under 14 characters, the trailing separator is dropped, so "X、Y、" shows "X、Y".
                // From 14 characters on, the first 14 characters are shown plus "...".
                if (area.length() < 14) {
                    working_area_show.setText(area.substring(0,area.length() - 1));
                } else {
                    working_area_show.setText(area.substring(0, 14) + "...");
                }
            }
        }
    }

    /**
     * Reuses the bank-selection dialog layout with a new title to list 0 to 30 years.
     */
    private void showSelectAgeDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        // 点击对话框外部时关闭Dialog
        dialog.setCanceledOnTouchOutside(true);
        // 设置布局
        View view = inflater.inflate(R.layout.dialog_select_bank, null);
        TextView title_name = (TextView) view.findViewById(R.id.title_name);
        title_name.setText("选择工龄");
        ListView bank_list = (ListView) view.findViewById(R.id.bank_list);
        final List<String> list = new ArrayList<>();
        // Builds 31 entries, each a number followed by one suffix character that commitInfo strips
        // before sending.
        for (int i = 0; i < 31; i++) {
            list.add(i + "年");
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, list);
        bank_list.setAdapter(adapter);
        bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                // The index i maps straight into list because the adapter displays that same list.
                working_age_show.setText(list.get(i));
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 对话框大小自适应
        dialog.addContentView(view, params);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Checks run in order and stop at the first empty field, showing a toast for that field only.
     * It returns true only when name, address, work areas, age and a picked photo are all present.
     */
    private boolean canCommit() {
        if (name.getText().toString().trim().equals("")) {
            CommonTools.showToast(this, "名字必须填写！");
        } else if (worker_address_show.getText().toString().trim().equals("")) {
            CommonTools.showToast(this, "地址必须选择！");
        } else if (working_area_show.getText().toString().trim().equals("")) {
            CommonTools.showToast(this, "工作区域必须选择！");
        } else if (working_age_show.getText().toString().trim().equals("")) {
            CommonTools.showToast(this, "工龄必须选择！");
        } else if (uploadDir == null || uploadDir.size() == 0) {
            CommonTools.showToast(this, "照片还没有选！");
        } else {
            return true;
        }
        return false;
    }

    private void getToken() {
        // Posts with an empty parameter map and reads the token from the "data" field of the JSON
        // reply.
        String getTokenUrl = Global.baseURL + "bulu/upload/getToken";
        ArrayMap<String, String> netDatas = new ArrayMap<>();
        NetConnectTools.getInstance().postData(getTokenUrl, netDatas, new NetConnectTools.CallBackListen() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    token = json.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The upload starts only when a token was obtained. Otherwise nothing further
                // happens and no message is shown.
                if(!TextUtils.isEmpty(token)) {
                    upLoadPic();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonTools.showToast(CompleteUserInformationActivity.this, "获取上传凭证失败，请重试");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void upLoadPic() {
        // The file checks apply only when a first path exists. A directory or a missing file ends
        // the method before any dialog appears or any upload starts.
        if (uploadDir != null && !uploadDir.isEmpty() && !TextUtils.isEmpty(uploadDir.get(0))) {
            File file  = new File(uploadDir.get(0));
            if (file == null||(file.isDirectory()||!file.exists())) {
                return;
            }
        }
        // This dialog is closed in the completion handler, whether or not the upload succeeded.
        CommonTools.getInstance().createLoadingDialog(this,"正在上传头像").show();

        // The key is the current time in milliseconds, an underscore and 8 random digits. For
        // example, 1234 ms and the digits 04817263 give "1234_04817263".
        final String imgName = System.currentTimeMillis() + "_" + getRandom();
        Log.e("=111imgName=", "==" + imgName);
        // The final null passes no extra upload options.
        uploadManager.put(uploadDir.get(0), imgName, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // commitInfo runs only after a successful upload, so imgName is
                        // already the stored key.
                        CommonTools.getInstance().cancelDialog();
                        if (info != null && info.isOK()) {
                            commitInfo(imgName);
                        } else {
                            CommonTools.showToast(CompleteUserInformationActivity.this, "头像上传失败，请重试");
                        }
                    }
                }, null);
    }

    private void commitInfo(String imgName) {
        String getTokenUrl = Global.baseURL + "bulu/worker/completeWorkerData";
        // Sends the profile as form body parameters through xUtils.
        RequestParams netDatas = new RequestParams(getTokenUrl);
        netDatas.addBodyParameter("workerId", UserPreference.getInstance(this).getWorkerId());
        // Removes every space, not just the ends. For example, "A B" becomes "AB".
        netDatas.addBodyParameter("name", name.getText().toString().replaceAll(" ", ""));
        netDatas.addBodyParameter("province", province);
        netDatas.addBodyParameter("city", city);
        netDatas.addBodyParameter("workerSpaces", new Gson().toJson(json));
        // Drops the last character of the age text, which is the suffix added in
        // showSelectAgeDialog. The entry for 12 years therefore sends "12".
        netDatas.addBodyParameter("workerAge", working_age_show.getText().toString().trim().substring(0, working_age_show.getText().toString().trim().length() - 1));
        // Sends the upload key, not a full image address.
        netDatas.addBodyParameter("headImg", imgName);
        CommonTools.getInstance().createLoadingDialog(this, "提交中...").show();
        x.http().post(netDatas, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("=commitInfo=", "==" + result);
                CommonTools.getInstance().cancelDialog();
                // The dialog is closed before parsing, so it goes away even when the reply is not
                // a success.
                parseCommitInfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonTools.getInstance().cancelDialog();
                CommonTools.showToast(CompleteUserInformationActivity.this, "提交失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void parseCommitInfo(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // Only status 0 moves on: CheckInfoResultActivity opens with status 0 and this screen
            // finishes. Any other status, or an unparsable body, leaves the user here with no
            // message.
            if (obj.getInt("status") == 0) {
                Intent it = new Intent(this, CheckInfoResultActivity.class);
                it.putExtra("status", 0);
                startActivity(it);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成8位随机数字串，用于上传文件名
     *
     * @return 随机数字串
     */
    private String getRandom() {
        // Each digit is drawn independently from 0 to 9, so leading zeros are kept, as in
        // "00731954".
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
            builder.append(random.nextInt(10));
        }


        return builder.toString();
    }

    // 从相册中取图片
    private void pickPhotoFromAlbum() {
        // The picker opens only while external storage is mounted, and the "drr" image list is
        // cleared first.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ImagePreference.getInstance(getApplicationContext()).clearImagesList("drr");
            // Allows at most one photo. onResume reads the chosen path back from ImagePreference
            // under "uploadDir" when this screen returns.
            PhotoPicker.builder()
                    .setPhotoCount(1, getApplicationContext())
                    .setWhereFrom("changeUserIcon")
                    .setShowCamera(true)
                    .setPreviewEnabled(true)
                    .start(this);
        } else {
            CommonTools.showToast(getApplicationContext(), "请确认插入内存卡");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the picker, so the header shows the
        // latest image and canCommit sees it. img_default is shown if loading fails.
        uploadDir = ImagePreference.getInstance(getApplicationContext())
                .getImagesList("uploadDir");
        if(uploadDir.size()!=0){
            Log.e("=uploadDir.get(0)=","=="+uploadDir.get(0));
            Glide.with(CompleteUserInformationActivity.this)
                    .load(uploadDir.get(0))
                    .error(R.mipmap.img_default)
                    .into(header);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the stored image lists on destroy stops a later visit from starting with this
        // photo.
        ImagePreference.getInstance(getApplicationContext())
                .clearAllImagesList();
        BimpUtils.deleteFile(this);
    }

    /**
     * Compares the address before and after each edit so that only a real change wipes the work
     * areas.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the text before each change for comparison in afterTextChanged.
            oldAddress = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            newAddress = s.toString();
            // Setting identical text leaves the work areas alone. For example, choosing the same
            // province and city again keeps them.
            if (!newAddress.equals(oldAddress)) {
                working_area_show.setText("");
            }
        }
    }
}
