/*
 * Lets the user fill in one or more curtain size entries, each a SizeModel shown through
 * SizeAdapter in a list, and hands them back to the caller as a SizeModelList. The launching
 * Intent supplies three flags. When hasData is set, it also supplies a SizeModelList to edit;
 * otherwise the list starts with one blank entry. Tapping an entry's image tile either opens the
 * photo picker or opens a preview of that entry's images; picked photos come back through
 * onActivityResult and are appended to the tapped entry. Saving, the back arrow and the back key
 * all run checkNull first: a complete form is returned with result code 400, and an incomplete one
 * raises a dialog instead.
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
import com.melmenia.worker.adapter.SizeAdapter;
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

public class PutSizeActivity extends BaseActivity {

    private TopBarBuilder topBarBuilder;
    private SizeAdapter adapter;
    private List<SizeModel> datas;
    private Dialog backDialog, saveDialog;

    /**
     * Both flags come from the launching Intent and are passed to the adapter; hasLiantou also
     * blocks adding a second entry.
     */
    private boolean hasLiantou;
    private boolean hole;

    /**
     * Overwritten in onCreate from the Intent extra, which defaults to false; when it is true,
     * sizeModelList holds the entries to edit.
     */
    private boolean hasData = true;
    private SizeModelList sizeModelList;

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.addOne)
    Button addOne;
    @Bind(R.id.save)
    Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_size);
        hasLiantou = getIntent().getBooleanExtra("hasLiantou", false);
        hasData = getIntent().getBooleanExtra("hasData", false);
        hole = getIntent().getBooleanExtra("hole", false);
        if (hasData) {
            sizeModelList = (SizeModelList) getIntent().getSerializableExtra("data");
            // Every entry with fewer than four images gets the camera placeholder at index 0. An
            // entry holding 3 photos therefore shows 4 tiles, while one already holding 4 shows no
            // camera tile and takes no more photos.
            for (int i = 0; i < sizeModelList.getDatas().size(); i++) {
                if (sizeModelList.getDatas().get(i).getImgList().size() < 4) {
                    // placeholder entry shown as the camera tile
                    sizeModelList.getDatas().get(i).getImgList().add(0, "camera.png");
                }
            }
        }
        // Binding must happen before initView, which sets the adapter on listView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_put_size))
                .setTitle("填写尺寸信息")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beforeDestroy();
                    }
                });

        // The list and adapter are built only once. With hasData, the passed entries are added as
        // the same objects, so edits made through the adapter change them directly.
        if (datas == null) {
            datas = new ArrayList<>();
            if (hasData) {
                datas.addAll(sizeModelList.getDatas());

            } else {
                // A fresh blank entry, built the same way as when addOne is pressed.
                datas.add(new SizeModel(PutSizeActivity.this, 2));
            }
            adapter = new SizeAdapter(PutSizeActivity.this, datas, hasLiantou, hole);
        }

        // which is the tapped tile's index within the entry, and position is the entry's index in
        // datas. Both are stored so that onActivityResult knows where to put the picked photos.
        adapter.setOnAdapterImgClickListener(new OnAdapterImgClickListener() {
            @Override
            public boolean OnAdapterImgClick(int which, int position, int group) {
                whichImg = which;
                whichPosition = position;
                // Tile 0 of an entry that starts with the placeholder is the camera tile. The
                // picker is limited to 5 minus the list size: with the placeholder and 2 photos
                // (size 3), at most 2 more can be picked, which brings the list to 5, where
                // onActivityResult removes the placeholder and leaves 4 photos.
                if (datas.get(position).getImgList().get(0).equals("camera.png") && which == 0) {
                    //点相机
                    PhotoPicker.builder()
                            .setShowCamera(true)
                            .setPhotoCount(5 - datas.get(position).getImgList().size(), PutSizeActivity.this)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .setWhereFrom("haha")
                            .start(PutSizeActivity.this, PhotoPicker.REQUEST_CODE);
                } else {
                    // Any other tile opens ScanImgActivity with the entry's whole image list and
                    // the tapped index, counting the placeholder when it is present.
                    Intent intent = new Intent(PutSizeActivity.this, ScanImgActivity.class);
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

                // One entry must always remain, so deleting the last one is refused with a toast;
                // otherwise the row is removed and the list is redrawn.
                if (datas.size() == 1) {
                    CommonTools.showToast(PutSizeActivity.this, "至少保留一个窗帘信息！");
                } else {
                    datas.remove(position);
                    adapter.notifyDataSetChanged();
                    CommonTools.showToast(PutSizeActivity.this, "删除成功！");
                }
                return false;
            }
        });

        listView.setAdapter(adapter);

    }

    /**
     * Set by the image-click listener; whichPosition is read in onActivityResult to choose which
     * entry receives the picked photos.
     */
    private int whichImg, whichPosition;

    /**
     * Shared by the top-bar back arrow and the back key. A form that passes checkNull, with no
     * toasts shown, is returned at once; otherwise the back dialog asks whether to leave.
     */
    private void beforeDestroy() {

        if (checkNull(false)) {
            CommonTools.showToast(this, "保存成功");
            backResult();
        } else {
            showBackDialog();
        }
    }

    /**
     * Builds the result for the caller. Placeholders are stripped first, so only real image paths
     * are returned.
     */
    private void backResult() {
        SizeModelList sizeModelList = new SizeModelList();
        int locationId = -1;
        String partLength;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getImgList().get(0).equals("camera.png")) {
                datas.get(i).getImgList().remove(0);
            }
        }
        // locationId and partLength come only from the first entry. locationId is the id of its
        // first selected location option, or -1 when none is selected, and partLength is its rod
        // length.
        for (Model m : datas.get(0).getLocationDatas()) {
            if (m.isSelected()) {
                locationId = m.getLocationId();
                break;
            }
        }
        partLength = datas.get(0).getLength_gan();


        sizeModelList.setDatas(datas);
        Intent i = new Intent();
        i.putExtra("locationId", locationId);
        i.putExtra("sizeModel", sizeModelList);
        i.putExtra("partLength", partLength);
        // The result is set with code 400 rather than RESULT_OK, and the activity finishes right
        // after.
        setResult(400, i);
        this.finish();
    }

    /**
     * Checks every entry in order and returns false at the first missing field, showing a toast
     * for it only when showTips is true. The order of the checks therefore decides which message
     * the user sees. A true result means every entry passed every check.
     */
    private boolean checkNull(boolean showTips) {
        for (int i = 0; i < datas.size(); i++) {
            SizeModel model = datas.get(i);
            boolean flag = false;

            for (int j = 0; j < model.getWindowOpenTypeDatas().size(); j++) {
                if (model.getWindowOpenTypeDatas().get(j).isSelected()) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                if (showTips)
                    CommonTools.showToast(PutSizeActivity.this, "窗户打开方式还没有选择！");
                return false;
            }

            flag = false;
            for (int j = 0; j < model.getLocationDatas().size(); j++) {
                if (model.getLocationDatas().get(j).isSelected()) {
                    flag = true;
                    break;
                }
            }
            // The location counts as filled when any location option is selected or the entry
            // already has an install location set.
            if (!flag && model.getInstallLocation() == null) {
                if (showTips)
                    CommonTools.showToast(PutSizeActivity.this, "布安装位置还没有选择！");
                return false;
            }

            flag = false;
            for (int j = 0; j < model.getPrasDatas().size(); j++) {
                if (model.getPrasDatas().get(j).isSelected()) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                if (showTips)
                    CommonTools.showToast(PutSizeActivity.this, "布配件还没有选择！");
                return false;
            } else {
                // Only the first accessory option, at index 0, carries an extra rule: when it is
                // selected, a decoration-head option must also be selected.
                for (int j = 0; j < model.getPrasDatas().size(); j++) {
                    if (j == 0 && model.getPrasDatas().get(0).isSelected()) {
                        flag = false;
                        for (int k = 0; k < model.getZhuangshitouDatas().size(); k++) {
                            if (model.getZhuangshitouDatas().get(k).isSelected()) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            if (showTips)
                                CommonTools.showToast(PutSizeActivity.this, "装饰头还没有选择！");
                            return false;
                        }
                    }

                }
            }

            flag = false;
            for (int j = 0; j < model.getInstallTypeDatas().size(); j++) {
                if (model.getInstallTypeDatas().get(j).isSelected()) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                if (showTips)
                    CommonTools.showToast(PutSizeActivity.this, "安装方式还没有选择！");
                return false;
            }

            // The installation accessory fails this check when its value is the empty string.
            if ("".equals(model.getZhijia())) {
                if (showTips)
                    CommonTools.showToast(PutSizeActivity.this, "安装配件还没有选择！");
                return false;
            }

            // Width, height and rod length each fail when null or empty; their contents are not
            // parsed here.
            if (model.getWidth() == null || model.getWidth().equals("")) {
                if (showTips)
                    CommonTools.showToast(PutSizeActivity.this, "布宽还没有填写！");
                return false;
            }
            if (model.getHeight() == null || model.getHeight().equals("")) {
                if (showTips)
                    CommonTools.showToast(PutSizeActivity.this, "布高还没有填写！");
                return false;
            }
            if (model.getLength_gan() == null || model.getLength_gan().equals("")) {
                if (showTips)
                    CommonTools.showToast(PutSizeActivity.this, "杆长还没有填写！");
                return false;
            }
            flag = false;
            for (int j = 0; j < model.getMuchKaiDatas().size(); j++) {
                if (model.getMuchKaiDatas().get(j).isSelected()) {
                    flag = true;
                    break;
                }
            }
            // The opening count passes with either a selected option or a non-empty kaiType.
            if (!flag && (model.getKaiType() == null || model.getKaiType().equals(""))) {
                if (showTips)
                    CommonTools.showToast(PutSizeActivity.this, "开数还没有填写！");
                return false;
            }

            // at least one real photo besides the camera placeholder
            if ((model.getImgList().get(0).equals("camera.png") && model.getImgList().size() <=
                    1) || (!model.getImgList().get(0).equals("camera.png") && model.getImgList().size() <=
                    0)) {
                // With the placeholder at index 0, the list needs at least 2 items; without it, at
                // least 1.
                if (showTips)
                    CommonTools.showToast(PutSizeActivity.this, "安装位置还没有拍照或选择照片！");
                return false;
            }
        }
        return true;
    }

    /**
     * Both buttons share this handler, and the view id selects the action.
     */
    @OnClick({R.id.addOne, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addOne:
                // Adding requires every existing entry to be complete. On failure, the toast
                // naming the first missing field is followed by the general message below.
                if (checkNull(true)) {
                    // When hasLiantou is set, only one entry is allowed, even when the form is
                    // complete.
                    if (hasLiantou) {
                        CommonTools.showToast(PutSizeActivity.this, "帘头款暂不能添加多个尺寸");
                    } else {
                        datas.add(new SizeModel(PutSizeActivity.this, 2));
                        CommonTools.showToast(PutSizeActivity.this, "添加成功！上拉继续填写");
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    CommonTools.showToast(PutSizeActivity.this, "有窗帘信息未填完整，请完善后再添加!");
                }

                break;
            case R.id.save:

                // Save validates without toasts, so an incomplete form opens the save dialog
                // instead of naming the missing field.
                if (checkNull(false)) {
                    CommonTools.showToast(PutSizeActivity.this, "保存成功");
                    backResult();
                } else {
                    showSaveDialog();
                }

                break;
        }
    }

    /**
     * The dialog's content is the alertdialog layout taken from the inflated view. Sure only
     * closes the dialog and keeps the user on the form. Cancel closes it and finishes the activity
     * without setting a result.
     */
    private void showBackDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_back_dialog, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.alertdialog);
        Button btnSure = (Button) v.findViewById(R.id.btnSure);
        Button btnCancel = (Button) v.findViewById(R.id.btnCancle);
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
                PutSizeActivity.this.finish();
            }
        });
        backDialog = new Dialog(this, R.style.textDialogStyle);
        backDialog.setCancelable(true);
        backDialog.setContentView(layout);
        backDialog.show();
    }

    /**
     * The save dialog has a single button that only closes it, leaving the user on the form to
     * complete it.
     */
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
        // The field is assigned before show, so the button listener, which runs later, reads the
        // dialog created by this call.
        saveDialog = new Dialog(this, R.style.textDialogStyle);
        saveDialog.setCancelable(true);
        saveDialog.setContentView(layout);
        saveDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picker's stored image list when the screen is destroyed, as is also done
        // after each pick.
        ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same validation as the top-bar arrow instead of closing directly.
        beforeDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a cancelled pick leaves the entry unchanged.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Picked paths are appended after the existing ones, so the placeholder stays at
                // index 0.
                datas.get(whichPosition).getImgList().addAll(photos);
                // list is full: drop the camera placeholder
                if (datas.get(whichPosition).getImgList().size() == 5) {
                    // Reaching 5 items means the placeholder plus 4 photos. Removing index 0 drops
                    // the camera tile, so no more photos can be picked for this entry.
                    datas.get(whichPosition).getImgList().remove(0);
                }
                adapter.notifyDataSetChanged();
                // The picker's stored list is cleared after each completed pick.
                ImagePreference.getInstance(
                        getApplicationContext()).clearAllImagesList();
            }

        }
    }
}
