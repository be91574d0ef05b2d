/*
 * Lets a worker fill in one or more valance size rows, each with an install case, a width and
 * photos, and returns them to the caller. onCreate reads the launch extras and restores earlier
 * rows, putting a camera.png placeholder first where a row has room for more photos. initView
 * builds the adapter and hooks its callbacks into this activity's state. Tapping the placeholder
 * opens PhotoPicker, and onActivityResult adds the picks to the row saved in whichPosition. Save,
 * back and the top-bar arrow all run checkNull before backResult strips the placeholders and
 * finishes with result code 300.
 */
package com.melmenia.worker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmenia.worker.R;
import com.melmenia.worker.adapter.LiantouSizeAdapter;
import com.melmenia.worker.interface_all.OnAdapterImgClickListener;
import com.melmenia.worker.interface_all.OnDeleteClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.LiantouPreviewData;
import com.melmenia.worker.model.SizeModel;
import com.melmenia.worker.model.SizeModelList;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImagePreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PutLiantouSizeActivity extends BaseActivity {


    @Bind(R.id.list)
    ListView listView;

    @Bind(R.id.addOne)
    Button addOne;//添加一个

    @Bind(R.id.save)
    Button save; //保存

    private LiantouSizeAdapter adapter;

    /**
     * Rows edited on this screen; the delete handler always keeps at least one, and while the
     * screen is open each row's image list may begin with the camera.png placeholder.
     */
    private List<SizeModel> datas;

    /**
     * Overwritten in onCreate from the hasData extra, which defaults to false there; when true,
     * rows come from the data extra instead of one new empty row.
     */
    private boolean hasData = true;

    private SizeModelList sizeModelList;

    private TopBarBuilder topBarBuilder;

    private Dialog backDialog, saveDialog;

    /**
     * Taken from the structure extra, -1 if absent; only 0 and 2 choose a preference to read into
     * alone.
     */
    private int structure;

    /**
     * Parsed from the preference chosen by structure and passed to the adapter; stays 0 for any
     * other structure.
     */
    private int alone;

    /**
     * When true, addOne refuses to add a second row.
     */
    private boolean hasLiantou = false;

    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * whichPosition is the row whose image was last tapped; onActivityResult appends the picked
     * photos to that row, so it must be set before the picker starts.
     */
    private int whichImg,whichPosition;

    private boolean isSelectImg;

    private String partLength;

    private int locationId;
    private SizeModelList clothSizeData;

    private LiantouPreviewData liantouPreviewData;

    private int p;//安装情况所选择的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_liantou_size);
        structure = getIntent().getIntExtra("structure", -1);
        hasLiantou = getIntent().getBooleanExtra("hasLiantou",false);
        hasData = getIntent().getBooleanExtra("hasData", false);
        locationId = getIntent().getIntExtra("locationId",-1);
        partLength = getIntent().getStringExtra("partLength");
        liantouPreviewData = (LiantouPreviewData) getIntent().getSerializableExtra("liantouPreviewData");
        clothSizeData = (SizeModelList) getIntent().getSerializableExtra("clothSizeData");
        // Must run after setContentView so the @Bind fields can be found in the inflated layout.
        ButterKnife.bind(this);

        // A restored row gets the camera.png placeholder at index 0 only when it holds fewer than
        // 4 images, e.g. [a, b] becomes [camera.png, a, b]; a row with 4 gets no placeholder, so
        // its pictures can only be viewed.
        if (hasData) {
            // With hasData true the data extra must be present, since its rows are read without a
            // null check.
            sizeModelList = (SizeModelList) getIntent().getSerializableExtra("data");
            for (int i = 0; i < sizeModelList.getDatas().size(); i++) {
                if (sizeModelList.getDatas().get(i).getImgList().size() < 4) {
                    sizeModelList.getDatas().get(i).getImgList().add(0, "camera.png");
                }
            }
        }
        // Integer.parseInt throws NumberFormatException if the stored preference is not a plain
        // integer.
        if(structure==0){
            alone = Integer.parseInt(UserPreference.getInstance(this).getClothLiantouAlone());

        }else if (structure==2){
            alone = Integer.parseInt(UserPreference.getInstance(this).getClothAndYarnLiantouAlone());

        }
        initView();
    }
    private void initView() {
        // The top-bar back arrow goes through beforeDestroy, the same path as the system back key.
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_put_liantou_size))
                .setTitle("填写帘头尺寸")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beforeDestroy();
                    }
                });

        // Rows and adapter are built only on the first call: either the restored rows or a single
        // fresh row.
        if (datas == null) {
            datas = new ArrayList<>();

            if (hasData) {
                datas.addAll(sizeModelList.getDatas());
            } else {
                datas.add(new SizeModel(this, 4));
            }
            adapter = new LiantouSizeAdapter(this, datas,alone);
        }

        JSONObject json = null;
        try {
            // The preference is read as JSON with an integer status and a data array of strings;
            // only status 0 hands the strings to the adapter, and a parse error leaves the adapter
            // without an image list.
            json = new JSONObject(UserPreference.getInstance(this).getLiantouImg());
            if(json.getInt("status") == 0){
                JSONArray data = json.getJSONArray("data");
                for(int i = 0 ; i< data.length(); i++) {
                    imgList.add(data.getString(i));
                }
                adapter.setImgList(imgList);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        adapter.setOnAdapterImgClickListener(new OnAdapterImgClickListener() {
            @Override
            public boolean OnAdapterImgClick(int which, int position, int group) {
                whichImg = which;
                whichPosition = position;
                // Index 0 of a row that still starts with the placeholder opens the picker; any
                // other tap opens ScanImgActivity.
                if (datas.get(position).getImgList().get(0).equals("camera.png")&&which == 0) {
                    // The limit is 5 minus the current size, which caps a row at 4 photos:
                    // [camera.png, a] allows 3 more.
                    PhotoPicker.builder()
                            .setShowCamera(true)
                            .setPhotoCount((5-datas.get(position).getImgList().size()), PutLiantouSizeActivity.this)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .setWhereFrom("haha")
                            .start(PutLiantouSizeActivity.this, PhotoPicker.REQUEST_CODE);
                } else {

                    // The full list, placeholder included, is passed with the tapped index, so
                    // which counts the placeholder as position 0.
                    Intent intent = new Intent(PutLiantouSizeActivity.this, ScanImgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("data", datas.get(position).getImgList());
                    bundle.putInt("which", which);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                return false;
            }
        });
        adapter.setOnDeleteClickListener(new OnDeleteClickListener() {
            @Override
            public boolean OnDeleteClick(int position) {
                // A last remaining row cannot be deleted, so the list never becomes empty here.
                if(datas.size()==1){
                    CommonTools.showToast(PutLiantouSizeActivity.this,"至少保留一个窗帘信息！");
                }else {
                    datas.remove(position);
                    adapter.notifyDataSetChanged();
                    CommonTools.showToast(PutLiantouSizeActivity.this,"删除成功！");
                }
                return false;
            }
        });



        adapter.setNoFullWallListener(new LiantouSizeAdapter.OnNoFullWallListener() {
            @Override
            public void noFullWall(boolean isSelected) {
                isSelectImg = isSelected;
            }
        });

        adapter.setOnInstallCaseListener(new LiantouSizeAdapter.OnInstallCaseListener() {
            @Override
            public void noInstallCase(int position) {
                p = position;
            }
        });

        // Both setters run before setAdapter, so the adapter holds this data when the list first
        // draws its rows.
        adapter.setLocationIdAndLength(locationId,partLength,clothSizeData);
        adapter.setLiantouPreviewData(liantouPreviewData);
        listView.setAdapter(adapter);

    }

    private void backResult() {
        // Strips the placeholder from each row in place, so a row whose only entry was camera.png
        // is returned with an empty image list.
        SizeModelList sizeModelList = new SizeModelList();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getImgList().get(0).equals("camera.png")) {
                datas.get(i).getImgList().remove(0);
            }
        }
        sizeModelList.setDatas(datas);
        Intent intent = new Intent();
        intent.putExtra("sizeModel", sizeModelList);
        // The result code is 300, not RESULT_OK, so the caller must check for that value.
        setResult(300, intent);
        CommonTools.hideKeyBoard(this);
        finish();
    }

    @OnClick({R.id.addOne, R.id.save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addOne:
                // Validation runs with toasts on, so the user sees which field is missing before a
                // new row is added.
                if(checkNull(true)) {
                    if(hasLiantou){
                        CommonTools.showToast(PutLiantouSizeActivity.this, "帘头款不能添加多个尺寸");
                    }else {
                        datas.add(new SizeModel(this, 4));

                        adapter.notifyDataSetChanged();
                        CommonTools.showToast(PutLiantouSizeActivity.this, "添加成功，请填写相关内容！");
                    }
                }else {
                    CommonTools.showToast(PutLiantouSizeActivity.this,"有窗帘信息未填完整，请完善后再添加!");
                }
                break;


            case R.id.save:
                // Validation here is silent; a failing row only opens the save dialog and does not
                // name the field.
                if (checkNull(false)) {
                    CommonTools.showToast(PutLiantouSizeActivity.this, "保存成功");
                    backResult();
                } else {
                    showSaveDialog();
                }
                break;

            default:
                break;
        }
    }

    /**
     * btnSure only closes the dialog and keeps the user on this screen; btnCancle closes it and
     * finishes without setting a result.
     */
    private void showBackDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_back_dialog, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.alertdialog);
        Button but = (Button) view.findViewById(R.id.btnSure);
        Button but2 = (Button) view.findViewById(R.id.btnCancle);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backDialog.isShowing()) {
                    backDialog.dismiss();
                }
            }
        });
        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backDialog.isShowing()) {
                    backDialog.dismiss();
                }
                PutLiantouSizeActivity.this.finish();
            }
        });

        // backDialog is assigned before either button can be tapped, so the listeners always find
        // a dialog to check.
        backDialog = new Dialog(this, R.style.textDialogStyle);
        backDialog.setCancelable(true);
        backDialog.setContentView(layout);
        backDialog.show();
    }

    private void showSaveDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_save_dialog, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.alertdialog);
        Button but = (Button) view.findViewById(R.id.btnSure);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveDialog.isShowing()) {
                    saveDialog.dismiss();
                }
            }
        });

        saveDialog = new Dialog(this, R.style.textDialogStyle);
        saveDialog.setCancelable(true);
        saveDialog.setContentView(layout);
        saveDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the PhotoPicker image list held in ImagePreference when the screen goes away, as
        // onActivityResult also does after each pick.
        ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
    }

    /**
     * True only if every row has an install type selected, its no-full-wall image chosen when
     * install case 2 is selected, a non-empty width and at least one image entry, which may be
     * just the camera placeholder. It stops at the first failing row. flag controls every toast.
     */
    private boolean checkNull(boolean flag) {
        for (int i = 0; i < datas.size(); i++) {
            SizeModel sizeModel = datas.get(i);
            boolean is = false;
            // Index of the first selected install type, compared against 2 below.
            int selectedCase = -1;
            for (int k = 0; k < sizeModel.getInstallTypeLiantouDatas().size(); k++) {
                if (sizeModel.getInstallTypeLiantouDatas().get(k).isSelected()) {
                    is = true;
                    selectedCase = k;
                    break;
                }
            }
            if (!is) {
                if (flag)
                    CommonTools.showToast(this, "帘头安装情况还没有选择！");
                return false;
            }
            // Compares against this row's own install-case position and image choice.
            if(selectedCase==2){
                if(sizeModel.getWhichImg() < 0) {
                    if (flag)
                        CommonTools.showToast(this, "还没选择不满墙图片！");
                    return false;
                }
            }
            if(flag && !sizeModel.isSelectNoFullWallImg){
                CommonTools.showToast(this, "不满墙图片未选择！");
            }

            // Null or empty width fails, but whitespace-only text passes.
            if (sizeModel.getWidth() == null || sizeModel.getWidth().equals("")) {
                if (flag)
                    CommonTools.showToast(this, "帘头宽度还没有填写！");
                return false;
            }
            // While a row keeps its placeholder this check cannot fail.
            if (sizeModel.getImgList().size() == 0) {
                if (flag)
                    CommonTools.showToast(this, "安装位置还没有拍照或选择照片！");
                return false;
            }

        }
        return true;
    }

    /**
     * Shared by the system back key and the top-bar arrow: a complete form is saved and returned,
     * otherwise the back dialog lets the user stay or leave.
     */
    private void beforeDestroy() {
        if (checkNull(false)) {
            CommonTools.showToast(PutLiantouSizeActivity.this, "保存成功");
            backResult();
        } else {
            showBackDialog();
        }
    }

    @Override
    public void onBackPressed() {
        beforeDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {  //选择图片结束后

            if(null !=data){

                // Picked photo paths arrive under the SELECTED_PHOTOS extra.
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Example: [camera.png, a] allows 3 picks; choosing 3 gives size 5, so the
                // placeholder is removed, leaving four photos, while choosing 1 gives [camera.png,
                // a, x] and the placeholder stays for more picks.
                datas.get(whichPosition).getImgList().addAll(photos);
                if(datas.get(whichPosition).getImgList().size() == 5){
                    datas.get(whichPosition).getImgList().remove(0);
                }
                adapter.notifyDataSetChanged();
                ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();

            }
        }
    }
}
