/*
 * Edits a list of cloth size entries in a ListView and hands the edited list back to the calling
 * activity. The list is either seeded from a SizeModelList in the starting intent or starts with
 * one blank SizeModel. The adapter reports image taps and delete taps back here: image taps open
 * PhotoPicker or ScanImgActivity, and picked photos are appended to the tapped entry's image list.
 * While an image list has room for more photos it keeps a "camera.png" entry at index 0, which
 * backResult strips before returning. checkNull gates adding, saving and leaving: those paths
 * return data only when every entry is complete and otherwise show a dialog or toast.
 */
package com.melmenia.worker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * 添加、修改布信息的页面
 */
public class PutClothSizeActivity extends BaseActivity {

    private TopBarBuilder topBarBuilder;

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.addOne)
    Button addOne;
    @Bind(R.id.save)
    Button save;

    /**
     * The same list object is given to ClothSizeAdapter, so every change made here needs
     * notifyDataSetChanged before it appears on screen.
     */
    private List<SizeModel> datas;
    private ClothSizeAdapter adapter;

    /**
     * Both dialogs are created again on each showBackDialog or showSaveDialog call. The button
     * listeners read these fields at click time, so assigning a field after its listeners are set
     * still works.
     */
    private Dialog backDialog, saveDialog;

    private boolean hole;// 是否是孔洞

    private int whichImg; // 第几个进行了图片的点击
    /**
     * Index of the entry whose image area was last tapped. onActivityResult adds the picked photos
     * to this entry, so it must still point at that entry when the picker returns.
     */
    private int whichPosition = 0;// 第几个添加位置的重新添加

    private SizeModelList sizeModelList; //实体

    /**
     * onCreate assigns this from the "hasData" extra, with false as the default, before anything
     * reads it, so the initializer never decides behavior.
     */
    private boolean hasData = true;

    /**
     * When true, addOne refuses to append a second entry. The flag is also passed to the adapter.
     */
    private boolean hasLiantou = false;//是否有帘头款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_cloth_size);
        hole = getIntent().getBooleanExtra("hole", false);
        hasLiantou = getIntent().getBooleanExtra("hasLiantou", false);
        hasData = getIntent().getBooleanExtra("hasData", false);

        if (hasData) {
            sizeModelList = (SizeModelList) getIntent().getSerializableExtra("data");
            // Each incoming entry holding fewer than 4 images gets the "camera.png" marker
            // prepended so the adapter shows a capture slot. For example, 2 photos become marker
            // plus 2 photos. A list of 4 photos gets no marker, because 4 photos is the most
            // onActivityResult keeps.
            for (int i = 0; i < sizeModelList.getDatas().size(); i++) {
                if (sizeModelList.getDatas().get(i).getImgList().size() < 4) {
                    sizeModelList.getDatas().get(i).getImgList().add(0, "camera.png");
                }
            }
        }
        // Binding must come after setContentView and before initView, which uses listView to
        // install the adapter.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The top bar's left button goes through beforeDestroy and its back dialog. The system
        // back key goes through onBackPressed and a different confirmation dialog.
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_put_cloth_size)).setTitle("填写布的尺寸")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beforeDestroy();
                    }
                });
        if (datas == null) {
            datas = new ArrayList<>();
            if (hasData) {
                datas.addAll(sizeModelList.getDatas());
            } else {
                // Without incoming data the list starts with one blank SizeModel, so the user
                // begins with one form to fill.
                datas.add(new SizeModel(this, 0));
            }
            adapter = new ClothSizeAdapter(this, datas, hasLiantou, hole);
        }
        adapter.setOnAdapterImgClickListener(new OnAdapterImgClickListener() {
            @Override
            public boolean OnAdapterImgClick(int which, int position, int group) {
                whichImg = which;
                whichPosition = position;
                // A tap on slot 0 while it holds the marker opens the picker. Any other tap opens
                // ScanImgActivity with the entry's whole image list and the tapped index.
                if (datas.get(position).getImgList().get(0).equals("camera.png") && which == 0) {
                    // The picker limit is 5 minus the list size, and the size includes the marker.
                    // For example, marker plus 1 photo allows 5 - 2 = 3 more, for at most 4
                    // photos.
                    PhotoPicker.builder().setShowCamera(true).setPhotoCount(5 - datas.get(position).getImgList().size(), PutClothSizeActivity.this).setShowGif(true).setPreviewEnabled(false).setWhereFrom("haha").start(
                            PutClothSizeActivity.this,
                            PhotoPicker.REQUEST_CODE);
                } else {
                    Intent intent = new Intent(PutClothSizeActivity.this, ScanImgActivity.class);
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
                // Deleting the only remaining entry is refused, so the user cannot empty the list
                // that checkNull and backResult read.
                if (datas.size() == 1) {
                    CommonTools.showToast(PutClothSizeActivity.this, "至少保留一个窗帘信息！");
                } else {
                    datas.remove(position);
                    adapter.notifyDataSetChanged();
                    CommonTools.showToast(PutClothSizeActivity.this, "删除成功！");
                }
                return false;
            }
        });
        listView.setAdapter(adapter);
    }

    @OnClick({R.id.addOne, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addOne:
                // On failure, checkNull(true) has already toasted the first missing field, and the
                // generic toast in the else branch follows it.
                if (checkNull(true)) {
                    // This is checked only after the existing entries pass checkNull, so an
                    // incomplete entry is reported before the hasLiantou restriction.
                    if (hasLiantou) {
                        CommonTools.showToast(this, "帘头款不能添加多个尺寸");
                        return;
                    }
                    datas.add(new SizeModel(this, 0));
                    CommonTools.showToast(this, "添加成功！上拉继续填写");
                    adapter.notifyDataSetChanged();
                } else {
                    CommonTools.showToast(this, "有窗帘信息未填完整，请完善后再添加!");
                }

                break;
            case R.id.save:
                // Saving checks silently. An incomplete list shows the save dialog, whose single
                // button only closes it and leaves the user on the page.
                if (checkNull(false)) {
                    CommonTools.showToast(this, "保存成功");
                    // 保存成功后进行的动作，返回到另一个页面
                    backResult();
                } else {
                    showSaveDialog();
                }
                break;
        }
    }

    private void showBackDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_back_dialog, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.alertdialog);
        Button btnSure = (Button) v.findViewById(R.id.btnSure);
        Button btnCancel = (Button) v.findViewById(R.id.btnCancle);
        // btnSure only closes the dialog and keeps the user here. btnCancle below closes it and
        // finishes without setting a result, which drops the edits.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backDialog.isShowing()) {
                    backDialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backDialog.isShowing()) {
                    backDialog.dismiss();
                }
                finish();
            }
        });
        backDialog = new Dialog(this, R.style.textDialogStyle);
        backDialog.setCancelable(true);
        // Only the alertdialog view found inside the inflated layout becomes the dialog's content.
        backDialog.setContentView(layout);
        backDialog.show();
    }

    private void showSaveDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_save_dialog, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.alertdialog);
        Button btnSure = (Button) v.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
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

    /**
     * 判断下填写的是否用null
     *
     * @param showTips 是否提示未填写的项
     * @return 全部填写完整时返回true
     */
    private boolean checkNull(boolean showTips) {
        // Checks the entries in list order, and each entry's fields in a fixed order. It returns
        // false at the first gap, so at most one toast appears, and an empty list passes. It also
        // clears a Zhuangshitou selection when part option 0 is not chosen, so even the silent
        // calls from save and back change the data.
        SizeModel sizeModel;
        for (int i = 0; i < datas.size(); i++) {
            sizeModel = datas.get(i);
            // 窗户打开方式
            boolean hasWindowOpen = false;
            for (int j = 0; j < sizeModel.getWindowOpenTypeClothDatas().size(); j++) {
                if (sizeModel.getWindowOpenTypeClothDatas().get(j).isSelected()) {
                    hasWindowOpen = true;
                    break;
                }
            }
            if (!hasWindowOpen) {
                if (showTips) {
                    CommonTools.showToast(this, "窗户打开方式还没有选择！");
                }
                return false;
            }
            // 布安装位置
            boolean hasInstallLocation = false;
            for (int j = 0; j < sizeModel.getClothLocationDatas().size(); j++) {
                if (sizeModel.getClothLocationDatas().get(j).isSelected()) {
                    hasInstallLocation = true;
                    break;
                }
            }
            // Location counts as set if a getClothLocationDatas option is selected or
            // getInstallLocation is non-null. If entry 0 relies only on getInstallLocation,
            // backResult reports locationId -1.
            if (!hasInstallLocation && sizeModel.getInstallLocation() == null) {
                if (showTips) {
                    CommonTools.showToast(this, "布安装位置还没有选择！");
                }
                return false;
            }
            // 布的配件
            boolean hasClothPars = false;
            int parsPosition = -1;
            for (int j = 0; j < sizeModel.getClothPrasDatas().size(); j++) {
                if (sizeModel.getClothPrasDatas().get(j).isSelected()) {
                    hasClothPars = true;
                    // Only the first selected part index is kept. Index 0 is the option that
                    // requires a Zhuangshitou choice below.
                    parsPosition = j;
                    break;
                }
            }
            if (!hasClothPars) {
                if (showTips) {
                    CommonTools.showToast(this, "布配件还没有选择！");
                }
                return false;
            }
            // 有装饰头并且只能有一个
            if (parsPosition == 0) {
                boolean hasZhuangshitou = false;
                for (int j = 0; j < sizeModel.getZhuangshitouClothDatas().size(); j++) {
                    if (sizeModel.getZhuangshitouClothDatas().get(j).isSelected()) {
                        hasZhuangshitou = true;
                        break;
                    }
                }
                if (!hasZhuangshitou) {
                    if (showTips) {
                        CommonTools.showToast(this, "装饰头还没有选择！");
                    }
                    return false;
                }
            } else {
                // For any other part option, the first selected Zhuangshitou item is deselected,
                // so the entry does not carry that choice alongside a different part.
                for (int j = 0; j < sizeModel.getZhuangshitouClothDatas().size(); j++) {
                    if (sizeModel.getZhuangshitouClothDatas().get(j).isSelected()) {
                        sizeModel.getZhuangshitouClothDatas().get(j).setIsSelected(false);
                        break;
                    }
                }
            }
            // 安装方式
            boolean hasInstallType = false;
            for (int j = 0; j < sizeModel.getInstallTypeClothDatas().size(); j++) {
                if (sizeModel.getInstallTypeClothDatas().get(j).isSelected()) {
                    hasInstallType = true;
                    break;
                }
            }
            if (!hasInstallType) {
                if (showTips) {
                    CommonTools.showToast(this, "安装方式还没有选择！");
                }
                return false;
            }
            //直加没有或没有选择
            if ("".equals(sizeModel.getZhijiaCloth())) {
                if (showTips) {
                    CommonTools.showToast(this, "安装配件还没有选择！");
                }
                return false;
            }
            //布宽没有填写
            if (sizeModel.getWidth_cloth() == null || sizeModel.getWidth_cloth().equals("")) {
                if (showTips) {
                    CommonTools.showToast(this, "布宽还没有填写！");
                }
                return false;
            }
            //布高度没有填写

            if (sizeModel.getHeight_cloth() == null || sizeModel.getHeight_cloth().equals("")) {
                if (showTips) {
                    CommonTools.showToast(this, "布高还没有填写！");
                }
                return false;
            }
            //杆长没有填写
            if (sizeModel.getLength_cloth_gan() == null || sizeModel.getLength_cloth_gan().equals("")) {
                if (showTips) {
                    CommonTools.showToast(this, "杆长还没有填写！");
                }
                return false;
            }
            // The opening count is satisfied either by a selected getMuchKaiClothDatas option or
            // by non-empty getKaiTypeCloth text.
            boolean hasKai = false;
            for (int j = 0; j < sizeModel.getMuchKaiClothDatas().size(); j++) {
                if (sizeModel.getMuchKaiClothDatas().get(j).isSelected()) {
                    hasKai = true;
                    break;
                }
            }
            if (!hasKai) {
                if (sizeModel.getKaiTypeCloth() == null || sizeModel.getKaiTypeCloth().equals("")) {
                    if (showTips) {
                        CommonTools.showToast(this, "开数还没有填写！");
                    }
                    return false;
                }
            }

            // A one-item list holding only the marker means no photo was added. The size test runs
            // first, so get(0) is read only when the list has exactly one item.
            if (sizeModel.getImgList().size() == 1 && sizeModel.getImgList().get(0).equals("camera.png")) {
                if (showTips) {
                    CommonTools.showToast(this, "安装位置还没有拍照或选择照片！");
                }
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 清除保存图片的信息
         */
        ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();

    }

    @Override
    public void onBackPressed() {
        // A complete list is returned at once. Otherwise, the first listener of the alert closes
        // it and finishes without a result, and the second only closes the alert.
        if (checkNull(false)) {
            CommonTools.showToast(this, "保存成功");
            // 保存成功后进行的动作，返回到另一个页面
            backResult();
        } else {
            // 显示窗体没有填写完整
            CommonTools.getInstance()
                    .createAlertDialog(this, "窗帘数据没有填写完整,退出无法保存数据，建议点击保存后再退出，确定退出？", "确定", "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommonTools.getInstance().cancelAlertDialog();
                            finish();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommonTools.getInstance().cancelAlertDialog();

                        }
                    }).show();
        }
    }

    private void beforeDestroy() {
        if (checkNull(false)) {
            CommonTools.showToast(this, "保存成功");
            // 保存成功后进行的动作，返回到另一个页面
            backResult();
        } else {
            showBackDialog();
        }
    }

    private void backResult() {
        // This local shadows the field of the same name and only wraps the edited entries for the
        // result intent.
        SizeModelList sizeModelList = new SizeModelList();
        //删除拍照占位图
        for (int i = 0; i < datas.size(); i++) {
            // Reads index 0 of every image list, so each list must be non-empty here. Removing the
            // marker changes the same SizeModel objects that go into the result.
            if (datas.get(i).getImgList().get(0).equals("camera.png")) {
                datas.get(i).getImgList().remove(0);
            }
        }
        // locationId comes only from entry 0: the id of its first selected location option, or -1
        // if none is selected. partLength is likewise entry 0's getLength_cloth_gan.
        int locationId = -1;
        for (Model model : datas.get(0).getClothLocationDatas()) {
            if (model.isSelected()) {
                locationId = model.getLocationId();
                break;
            }
        }
        String partLength = datas.get(0).getLength_cloth_gan();
        sizeModelList.setDatas(datas);
        //将安装位置的信息传回去
        Intent result = new Intent();
        result.putExtra("locationId", locationId);
        result.putExtra("sizeModel", sizeModelList);
        result.putExtra("partLength", partLength);
        // The result code is 100 rather than RESULT_OK, so the caller must compare against 100
        // before reading locationId, sizeModel and partLength.
        setResult(100, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case PhotoPicker.REQUEST_CODE:
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        Log.e("==", "==" + photos.get(0));
                        // Picked paths are appended after the existing items, so index 0 stays the
                        // marker. Reaching 5 items means marker plus 4 photos, for example marker
                        // plus 1 photo plus 3 picked. The marker is then dropped, so no further
                        // picks are offered.
                        datas.get(whichPosition).getImgList().addAll(photos);
                        if (datas.get(whichPosition).getImgList().size() == 5) {
                            datas.get(whichPosition).getImgList().remove(0);
                        }
                        adapter.notifyDataSetChanged();
                        // 当图片选定后，需要清除掉数据，否则缓存的Image避免像素过大
                        ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
