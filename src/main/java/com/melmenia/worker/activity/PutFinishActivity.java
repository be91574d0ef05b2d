/*
 * Lets the user fill in one or more finished-curtain entries and returns them to the calling
 * activity; each entry has option selections, a width, a height and up to four photos. Entries
 * come either from a serialized SizeModelList sent with the hasData flag, or start as one fresh
 * SizeModel, and FinishAdapter shows them in the list view. While an entry has fewer than four
 * photos, its image list keeps the marker "camera.png" at index 0 as an add-photo tile; backResult
 * strips that marker before returning the list. whichPosition carries the tapped entry from an
 * image click to onActivityResult.
 */
package com.melmenia.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmenia.worker.R;
import com.melmenia.worker.adapter.FinishAdapter;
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

public class PutFinishActivity extends BaseActivity {


    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.addOne)
    Button addOne;
    @Bind(R.id.save)
    Button save;


    private FinishAdapter finishAdapter;//数据适配器
    private List<SizeModel> finishDatas;//数据源
    private TopBarBuilder topBarBuilder;
    private SizeModelList sizeModelList;//待展示的数据
    private boolean hasData;//intent传来的待展示的数据标签
    /**
     * Set on every image click and read in onActivityResult, so picked photos go to the entry
     * whose tile was tapped last.
     */
    private int whichPosition = 0;//标识点击从第几个添加图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_finish);
        ButterKnife.bind(this);
        hasData = getIntent().getBooleanExtra("hasData", false);
        // The marker is added only to lists with fewer than 4 photos, so an entry with 4 photos
        // shows no add tile; for example, 2 photos become [camera.png, p1, p2].
        if (hasData) {
            sizeModelList = (SizeModelList) getIntent().getSerializableExtra("data");
            //照片少于4张时,在第一个位置加相机图标
            for (int i = 0; i < sizeModelList.getDatas().size(); i++) {
                if (sizeModelList.getDatas().get(i).getImgList().size() < 4) {
                    sizeModelList.getDatas().get(i).getImgList().add(0, "camera.png");
                }
            }
        }
        initView();
        initData();
    }

    private void initData() {
        // Because of the null guard, the data list and adapter are built only once, while the
        // listeners below are attached again on every call.
        if (finishDatas == null) {
            finishDatas = new ArrayList<>();
            if (hasData) {
                finishDatas.addAll(sizeModelList.getDatas());
            } else {
                finishDatas.add(new SizeModel(this, 5));
            }
            finishAdapter = new FinishAdapter(this, finishDatas);
        }
        finishAdapter.setOnAdapterImgClickListener(new OnAdapterImgClickListener() {
            @Override
            public boolean OnAdapterImgClick(int which, int position, int group) {
                whichPosition = position;
                // The picker opens only for a tap at index 0 of a list that starts with the
                // marker; any other tap opens ScanImgActivity with the whole list (marker
                // included) and the tapped index. The picker's limit of 5 minus the list size
                // counts the marker too: [camera.png, p1] allows 3 more picks, for at most 4
                // photos.
                if (finishDatas.get(position).getImgList().get(0).equals("camera.png") && which == 0) {
                    //打开图片选择(可拍照)
                    PhotoPicker.builder()
                            .setShowCamera(true)
                            .setPhotoCount(5 - finishDatas.get(position).getImgList().size(), PutFinishActivity.this)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .setWhereFrom("haha")
                            .start(PutFinishActivity.this, PhotoPicker.REQUEST_CODE);
                } else {
                    Intent intent = new Intent(PutFinishActivity.this, ScanImgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("data", finishDatas.get(position).getImgList());
                    bundle.putInt("which", which);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                return false;
            }
        });

        finishAdapter.setOnDeleteClickListener(new OnDeleteClickListener() {
            @Override
            public boolean OnDeleteClick(int position) {
                // A delete is refused while only one entry is left. Otherwise the entry at the
                // adapter's position is removed, and the list is then refreshed to match
                // finishDatas.
                if (finishDatas.size() <= 1) {
                    CommonTools.showToast(PutFinishActivity.this, "至少保留一个窗帘信息！");
                } else {
                    finishDatas.remove(position);
                    finishAdapter.notifyDataSetChanged();
                    CommonTools.showToast(PutFinishActivity.this, "删除成功！");
                }
                return false;
            }
        });
        listView.setAdapter(finishAdapter);
    }


    private void initView() {
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_put_finish_size)).setTitle("填写成品帘尺寸");
        topBarBuilder.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @OnClick({R.id.addOne, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //添加窗帘,先判断数据是否填写完整
            case R.id.addOne:
                // A blank entry is added only when every existing entry passes checkNull. With
                // tips on, a toast first names the missing field, and then the general message
                // follows.
                if (checkNull(true)) {
                    finishDatas.add(new SizeModel(this, 5));
                    CommonTools.showToast(this, "添加成功！上拉继续填写");
                    finishAdapter.notifyDataSetChanged();
                } else {
                    CommonTools.showToast(this, "有窗帘信息未填完整，请完善后再添加!");
                }
                break;
            case R.id.save:
                // Save and the back key run the same check. Complete data is returned through
                // backResult; otherwise a dialog offers to leave without saving.
                beforeDestroy();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the image list stored through ImagePreference, just as onActivityResult does
        // after each pick.
        super.onDestroy();
        //清空保存的图片
        ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
    }

    @Override
    public void onBackPressed() {
        if (checkNull(false)) {
            CommonTools.showToast(this, "保存成功");
            backResult();
        } else {
            CommonTools.getInstance().createAlertDialog(this, "成品帘数据没有填写完整,退出无法保存数据，确定退出？", "确定", "取消", new View.OnClickListener() {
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
            backResult();
        } else {
            CommonTools.getInstance().createAlertDialog(this, "成品帘数据没有填写完整,退出无法保存数据，确定退出？", "确定", "取消", new View.OnClickListener() {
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

    /**
     * 返回结果
     */
    private void backResult() {
        SizeModelList finishModellist = new SizeModelList();
        //去掉第一个位置的相机图标
        for (int i = 0; i < finishDatas.size(); i++) {
            // Removes the marker in place from each entry, so the returned lists hold only photo
            // paths; finishDatas itself is changed.
            if (finishDatas.get(i).getImgList().get(0).equals("camera.png")) {
                finishDatas.get(i).getImgList().remove(0);
            }
        }
        finishModellist.setDatas(finishDatas);
        Intent intent = new Intent();
        intent.putExtra("sizeModel", finishModellist);
        // The caller receives result code 500 with the list under the extra key "sizeModel".
        setResult(500, intent);
        finish();
    }


    /**
     * 判断数据是否填写完整
     *
     * @return true数据都填了，false数据没有填完整
     */
    private boolean checkNull(boolean tips) {
        //每个都要填写常规项目,不能少
        for (int i = 0; i < finishDatas.size(); i++) {
            // Entries are checked in order, and the first gap ends the scan with false. The order
            // is window opening type, install location, the getFinishParsDatas list, width,
            // height, then photos. Each option list needs at least one selected item. With tips
            // false no toast is shown, and an empty finishDatas passes.
            SizeModel model = finishDatas.get(i);
            boolean win = false;
            for (int j = 0; j < model.getFinishWindowOpenTypeDatas().size(); j++) {
                if (model.getFinishWindowOpenTypeDatas().get(j).isSelected()) {
                    win = true;
                    break;
                }
            }
            if (!win) {
                if (tips) {
                    CommonTools.showToast(this, "窗户打开方式还没有选择！");
                }
                return false;
            }
            boolean loca = false;
            for (int j = 0; j < model.getFinishInstallLocationDatas().size(); j++) {
                if (model.getFinishInstallLocationDatas().get(j).isSelected()) {
                    loca = true;
                    break;
                }
            }
            if (!loca) {
                if (tips) {
                    CommonTools.showToast(this, "成品帘安装位置还没有选择！");
                }
                return false;
            }
            boolean pas = false;
            for (int j = 0; j < model.getFinishParsDatas().size(); j++) {
                if (model.getFinishParsDatas().get(j).isSelected()) {
                    pas = true;
                    break;
                }
            }
            if (!pas) {
                if (tips) {
                    CommonTools.showToast(this, "成品帘配件还没有选择！");
                }
                return false;
            }

            // Width and height count as missing only when null or the empty string.
            if (model.getWide() == null || model.getWide().equals("")) {
                if (tips) {
                    CommonTools.showToast(this, "成品帘宽度还没有填写！");
                }
                return false;
            }
            //高度未输入
            if (model.getHigh() == null || model.getHigh().equals("")) {
                if (tips) {
                    CommonTools.showToast(this, "成品帘高度还没有填写！");
                }
                return false;
            }

            //一张图片也没有
            if (model.getImgList().size() == 1 && model.getImgList().get(0).equals("camera.png")) {
                if (tips) {
                    CommonTools.showToast(this, "安装位置还没有拍照或选择照片！");
                }
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is used, and it is added to the entry at whichPosition.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                //ArrayList<String>将这张照片的路径名称返回
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                Log.e("==", "==" + photos.get(0));
                finishDatas.get(whichPosition).getImgList().addAll(photos);
                // When the list reaches 5 items (the marker plus 4 photos), the marker is dropped
                // so the add tile disappears. For example, [camera.png, p1] plus 3 picks gives 5
                // items, which become [p1, a, b, c].
                if (finishDatas.get(whichPosition).getImgList().size() == 5) {
                    finishDatas.get(whichPosition).getImgList().remove(0);
                }
                finishAdapter.notifyDataSetChanged();
                //清空保存的图片列表
                ImagePreference.getInstance(getApplicationContext()).clearAllImagesList();
            }
        }

    }
}
