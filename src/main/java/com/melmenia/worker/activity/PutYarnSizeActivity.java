/*
 * Lets a worker edit a list of curtain size entries (SizeModel) in a ListView backed by
 * ClothSizeAdapter, then returns them to the calling screen. Entries arrive as a serialized
 * SizeModelList extra or start as one blank entry. Each entry's image list holds a "camera.png"
 * placeholder at index 0 while it has fewer than 4 photos. Adapter callbacks open the photo picker
 * or viewer and delete entries, and onActivityResult adds picked photos to the entry saved in
 * whichPosition. Back and save both run checkNull: when it passes, backResult strips the
 * placeholders and returns the list with code 200; otherwise a dialog appears.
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
import com.melmenia.worker.adapter.ClothSizeAdapter;
import com.melmenia.worker.interface_all.OnAdapterImgClickListener;
import com.melmenia.worker.interface_all.OnDeleteClickListener;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.model.Model;
import com.melmenia.worker.model.SizeModel;
import com.melmenia.worker.model.SizeModelList;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImagePreference;

/**
 * 添加纱尺寸界面
 */
public class PutYarnSizeActivity extends BaseActivity {

    private TopBarBuilder topBarBuilder;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.addOne)
    Button addOne;
    @Bind(R.id.save)
    Button save;


    private Dialog saveDialog;
    private Dialog backDialog;

    /**
     * The same list object is handed to the adapter, so any add or remove here must be followed by
     * notifyDataSetChanged to show.
     */
    private List<SizeModel> datas;
    private int whichImg;
    /**
     * Set when an image is tapped; onActivityResult later uses it to pick the entry that receives
     * the chosen photos.
     */
    private int whichPosition;
    private ClothSizeAdapter adapter;
    /**
     * The initializer is overwritten in onCreate, where a missing extra gives false.
     */
    private boolean hasData = true;
    /**
     * When true, the add button refuses to create a second entry; the flag is also passed to the
     * adapter.
     */
    private boolean hasLiantou = false;

    private SizeModelList sizeModelList;
    private boolean hole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_yarn_size);
        // Extras are read before initView runs, because initView uses hasData and the adapter
        // needs hasLiantou and hole.
        hasData = getIntent().getBooleanExtra("hasData", false);
        hole = getIntent().getBooleanExtra("hole", false);
        hasLiantou = getIntent().getBooleanExtra("hasLiantou", false);
        if (hasData) {
            // When hasData is true, the "data" extra must be present, or the loop below fails on a
            // null list.
            sizeModelList = (SizeModelList) getIntent().getSerializableExtra("data");
            //如果有数据传进来,图片不足4张的要重新在最前面补上加号

            for (int i = 0; i < sizeModelList.getDatas().size(); i++) {
                // Example: an entry with 2 photos becomes [camera.png, p1, p2], size 3. An entry
                // with 4 photos gets no placeholder, and an empty list gets one.
                if (sizeModelList.getDatas().get(i).getImgList().size() < 4) {
                    sizeModelList.getDatas().get(i).getImgList().add(0, "camera.png");
                }
            }
        }
        // Must come after setContentView and before initView, which calls listView.setAdapter.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化标题栏和窗帘尺寸列表
     */
    private void initView() {

        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_put_yarn_size)).setTitle("添加纱尺寸").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beforeDestroy();
            }
        });
        // The list and adapter are built only while datas is still null, so entries are never
        // duplicated.
        if (datas == null) {
            datas = new ArrayList<>();
            if (hasData) {//如果有数据就直接添加进datas中
                datas.addAll(sizeModelList.getDatas());
            } else {//否则添加一条空数据
                // Starts with one blank entry, so the list is never empty and backResult can read
                // datas.get(0).
                SizeModel sizeModel = new SizeModel(this, 1);
                datas.add(sizeModel);
            }
            adapter = new ClothSizeAdapter(this, datas, hasLiantou, hole);
        }
        adapter.setOnAdapterImgClickListener(new OnAdapterImgClickListener() {
            @Override
            public boolean OnAdapterImgClick(int which, int position, int group) {
                whichImg = which;
                whichPosition = position;
                //点击加号时选择图片,可选数量为剩余的空位
                if (datas.get(position).getImgList().get(0).equals("camera.png") && which == 0) {
                    // Free slots are 5 minus the list size, because the size counts the plus sign.
                    // With the sign and 1 photo the size is 2, so 3 more may be picked, for 4 in
                    // all.
                    PhotoPicker.builder()
                            .setShowCamera(true)
                            .setPhotoCount(5 - datas.get(position).getImgList().size(), PutYarnSizeActivity.this)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .setWhereFrom("haha")
                            .start(PutYarnSizeActivity.this, PhotoPicker.REQUEST_CODE);
                } else {//否则直接查看图片
                    // This branch is for a real photo: index 0 when no placeholder is there, or
                    // any later index. The viewer gets the full list, placeholder included, so the
                    // tapped index lines up with the same list.
                    Intent intent = new Intent(PutYarnSizeActivity.this, ScanImgActivity.class);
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

                // Deleting the last entry is refused, because backResult and the location lookup
                // read datas.get(0).
                if (datas.size() <= 1) {
                    CommonTools.showToast(PutYarnSizeActivity.this, "至少保留一个窗帘信息！");
                    return false;
                }
                // Removes by adapter position, then refreshes so the remaining rows shift up.
                datas.remove(position);
                adapter.notifyDataSetChanged();
                CommonTools.showToast(PutYarnSizeActivity.this, "删除成功！");
                return false;
            }
        });


        listView.setAdapter(adapter);
    }

    /**
     * 按顶部返回或物理返回键后调用
     */
    private void beforeDestroy() {
        // Runs the checks silently; a complete form is saved and returned just as the save button
        // would do it.
        if (checkNull(false)) {
            CommonTools.showToast(this, "保存成功");
            backResult();
        } else {
            showBackDialog();
        }
    }

    /**
     * 当数据有没填的时候点击返回,显示的dialog
     */
    private void showBackDialog() {
        // A new dialog is built on each call. The button listeners read the backDialog field when
        // tapped, and by then it holds this dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_back_dialog, null);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.alertdialog);
        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancle);
        // The confirm button only closes the dialog and leaves the user on the screen to keep
        // editing.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backDialog.isShowing()) backDialog.dismiss();
            }
        });
        //取消就回到上个页面
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backDialog.isShowing()) backDialog.dismiss();

                // Leaves without calling setResult, so the caller gets no data back.
                finish();
            }
        });


        backDialog = new Dialog(this, R.style.textDialogStyle);
        backDialog.setCancelable(true);
        backDialog.setContentView(relativeLayout);
        backDialog.show();
    }

    /**
     * Shown when save finds missing fields; its single button only closes it.
     */
    private void showSaveDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_save_dialog, null);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.alertdialog);
        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveDialog.isShowing()) saveDialog.dismiss();
            }
        });
        saveDialog = new Dialog(this, R.style.textDialogStyle);
        saveDialog.setCancelable(true);
        saveDialog.setContentView(relativeLayout);
        saveDialog.show();
    }

    @OnClick({R.id.addOne, R.id.save})
    public void onClick(View view) {

        switch (view.getId()) {
            //添加一条数据到adapter
            case R.id.addOne:
                // With tips on, the toast inside checkNull names the first missing field; this
                // toast follows it.
                if (!checkNull(true)) {
                    CommonTools.showToast(this, "有窗帘信息未填完整，请完善后再添加!");
                } else {
                    // The single-entry rule is checked only after validation passes, so an
                    // incomplete form shows the validation tips first.
                    if (hasLiantou) {
                        CommonTools.showToast(this, "帘头款不能添加多个尺寸");
                        break;
                    }
                    SizeModel sizeModel = new SizeModel(this, 1);
                    datas.add(sizeModel);
                    CommonTools.showToast(this, "添加成功！上拉继续填写");
                    adapter.notifyDataSetChanged();
                }
                break;
            // Unlike add, save validates silently and shows the dialog instead of a field-by-field
            // toast.
            case R.id.save://检查Adapter中是否有未填信息
                if (checkNull(false)) {
                    CommonTools.showToast(this, "保存成功");
                    backResult();
                } else
                    showSaveDialog();
                break;
        }
    }

    /**
     * 保存后把结果返回给上个页面
     */
    private void backResult() {
        // Removes each placeholder in place, which also changes the lists the adapter shows;
        // finish follows right after. get(0) requires every image list to be non-empty.
        SizeModelList sizeModelList = new SizeModelList();
        for (int i = 0; i < datas.size(); i++) {
            //去除加号
            if (datas.get(i).getImgList().get(0).equals("camera.png")) {

                datas.get(i).getImgList().remove(0);
            }
        }
        // Takes the first selected location of the first entry only. It stays -1 when none is
        // selected, which checkNull allows when getInstallLocation is set.
        int locationId = -1;
        for (Model model : datas.get(0).getClothLocationDatas()) {
            if (model.isSelected()) {
                locationId = model.getLocationId();
                break;
            }
        }
        // The rod length also comes from the first entry only.
        String partLength = datas.get(0).getLength_cloth_gan();
        sizeModelList.setDatas(datas);
        Intent intent = new Intent();
        intent.putExtra("locationId", locationId);
        intent.putExtra("sizeModel", sizeModelList);
        intent.putExtra("partLength", partLength);
        // The result code is 200, not RESULT_OK, so the caller must test for 200.
        setResult(200, intent);
        finish();

    }

    /**
     * 有数据没填时点击返回或者保存按钮
     * 进行校验所有数据是否已填或选择
     *
     * @param showTips 是否显示提示
     * @return 是否有未填或未选的数据,有就返回false
     */
    private boolean checkNull(boolean showTips) {
        // Checks entries in order and stops at the first gap, so a tip only ever names one missing
        // field. Order: window opening, install location, cloth accessory, decorative head when
        // the first accessory is chosen, install method, width, height, rod length, panel count,
        // photo.
        for (int i = 0; i < datas.size(); i++) {
            SizeModel sizeModel = datas.get(i);
            boolean hasWindowOpen = false;
            for (int j = 0; j < sizeModel.getWindowOpenTypeClothDatas().size(); j++) {
                if (sizeModel.getWindowOpenTypeClothDatas().get(j).isSelected()) {
                    hasWindowOpen = true;
                    break;
                }
            }
            if (!hasWindowOpen) {
                if (showTips) CommonTools.showToast(this, "窗户打开方式还没有选择！");
                return false;
            }

            boolean hasInstallLocation = false;
            for (int j = 0; j < sizeModel.getClothLocationDatas().size(); j++) {
                if (sizeModel.getClothLocationDatas().get(j).isSelected()) {
                    hasInstallLocation = true;
                    break;
                }
            }

            // The location counts as given if either a list item is selected or getInstallLocation
            // is non-null.
            if (!hasInstallLocation) {
                if (sizeModel.getInstallLocation() == null) {
                    if (showTips) CommonTools.showToast(this, "布安装位置还没有选择！");
                    return false;
                }
            }
            int pos = -1;
            boolean hasClothPars = false;
            for (int j = 0; j < sizeModel.getClothPrasDatas().size(); j++) {
                if (sizeModel.getClothPrasDatas().get(j).isSelected()) {
                    pos = j;
                    hasClothPars = true;
                    break;
                }
            }
            if (!hasClothPars) {
                if (showTips) CommonTools.showToast(this, "布配件还没有选择！");
                return false;
            } else {
                // Only accessory option 0 needs a decorative head to be chosen.
                if (pos == 0) {
                    boolean hasZhuangshitou = false;

                    for (int j = 0; j < sizeModel.getZhuangshitouClothDatas().size(); j++) {
                        if (sizeModel.getZhuangshitouClothDatas().get(j).isSelected()) {
                            hasZhuangshitou = true;
                            break;
                        }
                    }
                    if (!hasZhuangshitou) {
                        if (showTips) CommonTools.showToast(this, "装饰头还没有选择！");
                        return false;
                    }
                } else {
                    //不是第一个配件时取消已选的装饰头
                    for (int j = 0; j < sizeModel.getZhuangshitouClothDatas().size(); j++) {
                        if (sizeModel.getZhuangshitouClothDatas().get(j).isSelected()) {
                            sizeModel.getZhuangshitouClothDatas().get(j).setIsSelected(false);
                            break;
                        }
                    }
                }
            }


            boolean hasInstallType = false;
            for (int j = 0; j < sizeModel.getInstallTypeClothDatas().size(); j++) {
                if (sizeModel.getInstallTypeClothDatas().get(j).isSelected()) {
                    hasInstallType = true;
                    break;
                }
            }
            if (!hasInstallType) {
                if (showTips) CommonTools.showToast(this, "安装方式还没有选择！");
                return false;
            }
            // Both null and the empty string count as missing; a string of spaces counts as
            // filled.
            if (sizeModel.getWidth_cloth() == null || (sizeModel.getWidth_cloth().equals(""))) {
                if (showTips) CommonTools.showToast(this, "布宽还没有填写！");
                return false;
            }

            if (sizeModel.getHeight_cloth() == null || (sizeModel.getHeight_cloth().equals(""))) {
                if (showTips) CommonTools.showToast(this, "布高还没有填写！");
                return false;
            }
            if (sizeModel.getLength_cloth_gan() == null || (sizeModel.getLength_cloth_gan().equals(""))) {

                if (showTips) CommonTools.showToast(this, "杆长还没有填写！");
                return false;

            }

            boolean hasKai = false;
            for (int j = 0; j < sizeModel.getMuchKaiClothDatas().size(); j++) {
                if (sizeModel.getMuchKaiClothDatas().get(j).isSelected()) {
                    hasKai = true;
                    break;
                }
            }
            //如果开数没有选择 检查手动填数是否填了
            if (!hasKai) {
                // A typed panel count is accepted in place of a selected option.
                if (sizeModel.getKaiTypeCloth() == null || sizeModel.getKaiTypeCloth().equals("")) {
                    if (showTips) CommonTools.showToast(this, "开数还没有填写！");
                    return false;
                }
            }


            // A list holding only the placeholder has no photo: [camera.png] fails here, while
            // [camera.png, p1] passes.
            if (((sizeModel.getImgList()).size() == 1 && (sizeModel.getImgList()).get(0).equals("camera.png"))) {

                if (showTips) CommonTools.showToast(this, "安装位置还没有拍照或选择照片！");
                return false;


            }
        }

        return true;
    }


    /**
     * 物理返回键
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the back key always goes through validation instead of closing
        // at once.
        beforeDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the picker library's stored image list when the screen is destroyed, as is also
        // done after each pick.
        ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns here and leaves the image list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        final ArrayList<String> photos;
        switch (requestCode) {
            case PhotoPicker.REQUEST_CODE:
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

                    // Picked paths are added after the existing ones.
                    datas.get(whichPosition).getImgList().addAll(photos);
                    // Example: placeholder plus 1 photo (size 2), then 3 picked: size 5, so the
                    // placeholder is dropped, leaving 4 photos. Picking 2 gives size 4, and the
                    // placeholder stays for one more slot. The picker limit of 5 minus the size
                    // keeps the list at 5 or less.
                    if (datas.get(whichPosition).getImgList().size() == 5) {
                        datas.get(whichPosition).getImgList().remove(0);
                    }

                    adapter.notifyDataSetChanged();
                    ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
                }
                break;
        }
    }
}
