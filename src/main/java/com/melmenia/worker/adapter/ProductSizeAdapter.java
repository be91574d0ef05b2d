/*
 * Binds each SizeModel in the caller's list to one row of a cloth-size form with six single-choice
 * grids, text fields, a horizontal photo strip and a delete button. Grid choices are gated in a
 * fixed order: a window open type must be chosen before a cloth location, a location before a
 * part, a part before a decorative head, and a head before an install type. Choosing a part clears
 * the head and install choices, and choosing an install type derives the zhijia text from that
 * choice and the chosen part's index. Typed text is written straight back into the SizeModel by
 * TextWatchers, while delete and image taps go to listeners the caller must set before rows are
 * tapped.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnAdapterImgClickListener;
import com.melmenia.worker.interface_all.OnDeleteClickListener;
import com.melmenia.worker.interface_all.OnImgClickListener;
import com.melmenia.worker.model.Model;
import com.melmenia.worker.model.SizeModel;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.views.NoScrollGridView;

import java.util.List;

/**
 * The adapter keeps the caller's list rather than a copy, and edits the SizeModel objects in it
 * directly, so the list always holds the form's current state.
 */
public class ProductSizeAdapter extends BaseAdapter {

    private Context mCtx;
    private List<SizeModel> datas;
    private OnDeleteClickListener onDeleteClickListener;
    /**
     * Refuses part index 0, and for a side install with part 1 or 2 switches the derived text to
     * 双联码.
     */
    private boolean hasLiantou;//是否帘头款
    /**
     * Refuses every part index except 0.
     */
    private boolean hole;//是否打孔款
    /**
     * Receives the tapped image index, the row position and the constant 1.
     */
    private OnAdapterImgClickListener onAdapterImgClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnAdapterImgClickListener(OnAdapterImgClickListener onAdapterImgClickListener) {
        this.onAdapterImgClickListener = onAdapterImgClickListener;
    }

    /**
     * Both flags are fixed for the adapter's lifetime and apply to every row.
     */
    public ProductSizeAdapter(Context mCtx, List<SizeModel> datas,boolean hasLiantou,boolean hole) {
        super();
        this.mCtx = mCtx;
        this.datas = datas;
        this.hasLiantou=hasLiantou;
        this.hole=hole;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a row before them is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder viewHolder;
        final SizeModel sizeModel = datas.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_cloth_size, null);
            viewHolder.windowOpenTypeGridView = (NoScrollGridView) convertView.findViewById(R.id.windowOpenTypeGridView);
            viewHolder.clothLocationGridView = (NoScrollGridView) convertView.findViewById(R.id.clothLocationGridView);
            viewHolder.clothParsGridView = (NoScrollGridView) convertView.findViewById(R.id.clothParsGridView);
            viewHolder.zhuangshitouClothGridView = (NoScrollGridView) convertView.findViewById(R.id.zhuangshitouClothGridView);
            viewHolder.installTypeClothGridView = (NoScrollGridView) convertView.findViewById(R.id.installTypeClothGridView);
            viewHolder.muchKaiClothGridView = (NoScrollGridView) convertView.findViewById(R.id.muchKaiClothGridView);
            viewHolder.width_cloth = (EditText) convertView.findViewById(R.id.width_cloth);
            viewHolder.height_cloth = (EditText) convertView.findViewById(R.id.height_cloth);
            viewHolder.length_cloth_gan = (EditText) convertView.findViewById(R.id.length_cloth_gan);
            viewHolder.kaiTypeClothEditText = (EditText) convertView.findViewById(R.id.kaiTypeClothEditText);
            viewHolder.remark = (EditText) convertView.findViewById(R.id.remark);
            viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            viewHolder.delete_btn = (Button) convertView.findViewById(R.id.delete_btn);
            viewHolder.zhijiaCloth = (TextView) convertView.findViewById(R.id.zhijiaClothType);
            // The holder is stored as the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        /**
         * 窗户打开方式
         */
        final GradeAdapter windowOpenTypeAdapter = new GradeAdapter(mCtx, sizeModel.getWindowOpenTypeClothDatas());
        // Each GradeAdapter wraps the model's own list, so the isSelected flags that
        // refreshGridView sets on those Model objects are what keep the choice.
        viewHolder.windowOpenTypeGridView.setAdapter(windowOpenTypeAdapter);

        viewHolder.windowOpenTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Window open type has no prerequisite and resets nothing.
                refreshGridView(sizeModel.getWindowOpenTypeClothDatas(), windowOpenTypeAdapter, index);
            }
        });


        /**
         * 布安装位置
         * 只能单选
         */
        final GradeAdapter clothLocationAdapter = new GradeAdapter(mCtx, sizeModel.getClothLocationDatas());
        viewHolder.clothLocationGridView.setAdapter(clothLocationAdapter);


        /**
         * 布配件选择
         */
        final GradeAdapter clothParsAdapter = new GradeAdapter(mCtx, sizeModel.getClothPrasDatas());
        viewHolder.clothParsGridView.setAdapter(clothParsAdapter);

        /**
         * 装饰头布边
         * 只能单选
         */
        final GradeAdapter zhuangshitouClothAdapter = new GradeAdapter(mCtx, sizeModel.getZhuangshitouClothDatas());
        viewHolder.zhuangshitouClothGridView.setAdapter(zhuangshitouClothAdapter);


        /**
         * 安装方式
         */
        final GradeAdapter installTypeAdapter = new GradeAdapter(mCtx, sizeModel.getInstallTypeClothDatas());
        viewHolder.installTypeClothGridView.setAdapter(installTypeAdapter);


        /**
         * 布安装位置点击事件
         */
        viewHolder.clothLocationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
                // Finds the first selected window open type; k keeps its index and is used only to
                // decide whether the bay-window confirmation below is needed.
                boolean CounterWindowCanSelect=false;
                int k=0;
                for(int i=0;i<sizeModel.getWindowOpenTypeClothDatas().size();i++) {
                    if (sizeModel.getWindowOpenTypeClothDatas().get(i).isSelected()) {
                        CounterWindowCanSelect=true;
                        k=i;
                        break;
                    }
                }
                if(!CounterWindowCanSelect){
                    CommonTools.showToast(mCtx,"窗户打开方式还没有选择！");
                }else{
                    // Deselecting a location that is already selected never shows the dialog.
                    if(!sizeModel.getClothLocationDatas().get(index).isSelected()) {
                        // Only when the window open type at index 1 is selected does picking
                        // 飘窗框内安装 ask for confirmation; any other pick is applied at once.
                        if (k == 1) {
                            if (sizeModel.getClothLocationDatas().get(index).getName().equals("飘窗框内安装")) {
                                CommonTools.getInstance().createAlertDialog(mCtx, "请确认窗户框和飘窗顶的距离大于3cm", "取消", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 取消 only closes the dialog, so the location stays
                                        // unselected.
                                        CommonTools.getInstance().cancelAlertDialog();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The selection is applied only after 确定, followed by
                                        // closing the dialog.
                                        refreshGridView(sizeModel.getClothLocationDatas(), clothLocationAdapter, index);
                                        CommonTools.getInstance().cancelAlertDialog();
                                    }
                                }).show();
                            }else{
                                refreshGridView(sizeModel.getClothLocationDatas(), clothLocationAdapter, index);
                            }
                        }else{
                            refreshGridView(sizeModel.getClothLocationDatas(), clothLocationAdapter, index);
                        }
                    }else{
                        refreshGridView(sizeModel.getClothLocationDatas(), clothLocationAdapter, index);
                    }
                }
            }
        });


        /**
         * 布配件点击事件
         */
        viewHolder.clothParsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // If both flags are true, index 0 fails the first check and every other index
                // fails the second, so no part can be chosen.
                if(hasLiantou&&index==0){
                    CommonTools.showToast(mCtx,"帘头款不能选择罗马杆！");
                }else if(hole&&index!=0) {
                    CommonTools.showToast(mCtx, "打孔款只能选择罗马杆！");
                }else{
                    // A part may be chosen only after some cloth location is selected.
                    boolean CounterWindowCanSelect=false;
                    for(int i=0;i<sizeModel.getClothLocationDatas().size();i++) {
                        if (sizeModel.getClothLocationDatas().get(i).isSelected()) {
                            CounterWindowCanSelect=true;
                            break;
                        }
                    }
                    if(CounterWindowCanSelect){
                        //清空装饰头和安装方式的选择
                        for(int i=0;i<sizeModel.getZhuangshitouClothDatas().size();i++){
                            if(sizeModel.getZhuangshitouClothDatas().get(i).isSelected()){
                                sizeModel.getZhuangshitouClothDatas().get(i).setIsSelected(false);
                                zhuangshitouClothAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        for(int i=0;i<sizeModel.getInstallTypeClothDatas().size();i++){
                            if(sizeModel.getInstallTypeClothDatas().get(i).isSelected()){
                                sizeModel.getInstallTypeClothDatas().get(i).setIsSelected(false);
                                installTypeAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        // getView already stored the shown text into the model, so this value is
                        // not null here. An empty text stays empty; any other value, even one
                        // derived earlier, becomes 无 until an install type is chosen again.
                        if(!sizeModel.getZhijiaCloth().equals("")){
                            sizeModel.setZhijiaCloth("无");
                            // Setting the text also fires zhijiaWatcher, which writes the same
                            // value into the model again.
                            viewHolder.zhijiaCloth.setText("无");
                        }
                        // Tapping the part that is already selected deselects it, but the head,
                        // install and zhijia resets above still happen.
                        refreshGridView(sizeModel.getClothPrasDatas(), clothParsAdapter, index);
                    }else{
                        CommonTools.showToast(mCtx,"布安装位置还没有选择！");
                    }
                }
            }
        });


        /**
         * 装饰头布边点击事件，需先选择布配件
         */
        viewHolder.zhuangshitouClothGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // A decorative head may be chosen only after some part is selected.
                boolean CounterOpenWay = false;
                for (int i = 0; i < sizeModel.getClothPrasDatas().size(); i++) {
                    if (sizeModel.getClothPrasDatas().get(i).isSelected()) {
                        CounterOpenWay = true;
                        break;
                    }
                }
                if (!CounterOpenWay) {
                    CommonTools.showToast(mCtx, "布配件还没有选择！");
                } else {
                    refreshGridView(sizeModel.getZhuangshitouClothDatas(), zhuangshitouClothAdapter, index);
                }
            }
        });


        /**
         * 安装方式点击事件，按布配件和安装方式设置直夹布类型
         */
        viewHolder.installTypeClothGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // An install type may be chosen only after a decorative head is selected.
                boolean CounterOpenWay = false;
                for (int i = 0; i < sizeModel.getZhuangshitouClothDatas().size(); i++) {
                    if (sizeModel.getZhuangshitouClothDatas().get(i).isSelected()) {
                        CounterOpenWay = true;
                        break;
                    }
                }
                if (!CounterOpenWay) {
                    CommonTools.showToast(mCtx, "装饰头还没有选择！");
                } else {
                    // k ends as the last selected part index, or -1 when none is selected; with at
                    // most one selected it is the chosen part.
                    int k = -1;
                    for (int i = 0; i < sizeModel.getClothPrasDatas().size(); i++) {
                        if (sizeModel.getClothPrasDatas().get(i).isSelected()) {
                            k = i;
                        }
                    }
                    // For example, part 0 with install index 1 gives 侧装单支架, and part 2 with
                    // install index 0 gives 顶装单安装码. Any other pair of k and index leaves the text
                    // as it is.
                    if (index == 0) {
                        if (k == 0) {
                            viewHolder.zhijiaCloth.setText("顶装单支架");
                            sizeModel.setZhijiaCloth("顶装单支架");
                        } else if (k == 1 || k == 2) {
                            viewHolder.zhijiaCloth.setText("顶装单安装码");
                            sizeModel.setZhijiaCloth("顶装单安装码");
                        }
                    } else if (index == 1) {
                        if (k == 0) {
                            viewHolder.zhijiaCloth.setText("侧装单支架");
                            sizeModel.setZhijiaCloth("侧装单支架");
                        } else if (k == 1 || k == 2) {
                            if (hasLiantou) {
                                viewHolder.zhijiaCloth.setText("双联码");
                                sizeModel.setZhijiaCloth("双联码");
                            } else {
                                viewHolder.zhijiaCloth.setText("侧装单安装码");
                                sizeModel.setZhijiaCloth("侧装单安装码");
                            }
                        }
                    }
                    // The text is set before this toggle, so tapping an install type that is
                    // already selected still writes its text while deselecting it.
                    refreshGridView(sizeModel.getInstallTypeClothDatas(), installTypeAdapter, index);
                }
            }
        });


        /**
         * 布褶皱倍率
         */
        final GradeAdapter muchKaiClothAdapter = new GradeAdapter(mCtx, sizeModel.getMuchKaiClothDatas());
        viewHolder.muchKaiClothGridView.setAdapter(muchKaiClothAdapter);
        viewHolder.muchKaiClothGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Fold ratio has no prerequisite and resets nothing.
                refreshGridView(sizeModel.getMuchKaiClothDatas(), muchKaiClothAdapter, index);
            }
        });



        /**
         * 删除按钮
         */
        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the row position; removing the row and refreshing is left to the
                // listener.
                onDeleteClickListener.OnDeleteClick(position);
            }
        });


        /**
         * 图片设置
         */
        if (sizeModel.getImgList().size() == 0) {
            sizeModel.addImg("camera.png");
        }
        // datas.get(position) is the same object as sizeModel, so the image adapter shares the
        // model's own list.
        CanDeleteImgAdapter adapter = new CanDeleteImgAdapter(datas.get(position).getImgList(), mCtx);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.recyclerView.setAdapter(adapter);
        adapter.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public boolean OnImgClick(int which) {
                // Image taps are only forwarded; the row itself does nothing with them.
                onAdapterImgClickListener.OnAdapterImgClick(which, position, 1);
                return false;
            }
        });
        adapter.setOnDeleteClickListener(new OnDeleteClickListener() {
            @Override
            public boolean OnDeleteClick(int which) {
                // Removes the tapped entry, then puts camera.png back at index 0 if that entry was
                // the one removed.
                datas.get(position).getImgList().remove(which);
                if (!datas.get(position).getImgList().get(0).equals("camera.png")) {
                    datas.get(position).getImgList().add(0, "camera.png");
                }
                // Redraws all rows, so getView builds a new image adapter over the shortened list.
                notifyDataSetChanged();
                return false;
            }
        });


        /**
         * 直夹布类型
         */
        viewHolder.zhijiaCloth.removeTextChangedListener(viewHolder.zhijiaWatcher);
        viewHolder.width_cloth.removeTextChangedListener(viewHolder.widthWatcher);
        viewHolder.height_cloth.removeTextChangedListener(viewHolder.heightWatcher);
        viewHolder.length_cloth_gan.removeTextChangedListener(viewHolder.ganWatcher);
        viewHolder.kaiTypeClothEditText.removeTextChangedListener(viewHolder.kaiTypeWatcher);
        viewHolder.remark.removeTextChangedListener(viewHolder.remarkWatcher);
        // A null value is shown as an empty field.
        if (sizeModel.getZhijiaCloth() == null) {
            viewHolder.zhijiaCloth.setText("");
        } else {
            viewHolder.zhijiaCloth.setText(sizeModel.getZhijiaCloth());
        }
        // Copies the shown text back, so from here on the model holds a non-null string, which the
        // part click relies on.
        sizeModel.setZhijiaCloth(viewHolder.zhijiaCloth.getText().toString());
        // Each new watcher is stored in the holder so the next binding of this view can detach it.
        viewHolder.zhijiaCloth.addTextChangedListener(viewHolder.zhijiaWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sizeModel.setZhijiaCloth(s.toString());
            }
        });

        /**
         * 布宽
         */
        if (sizeModel.getWidth_cloth() == null) {
            viewHolder.width_cloth.setText("");
        } else {
            viewHolder.width_cloth.setText(sizeModel.getWidth_cloth());
        }

        /**
         * 布高
         */
        if (sizeModel.getHeight_cloth() == null) {
            viewHolder.height_cloth.setText("");
        } else {
            viewHolder.height_cloth.setText(sizeModel.getHeight_cloth());
        }

        /**
         * 套管直径
         */
        if (sizeModel.getLength_cloth_gan() == null) {
            viewHolder.length_cloth_gan.setText("");
        } else {
            viewHolder.length_cloth_gan.setText(sizeModel.getLength_cloth_gan());
        }


        /**
         * 安装方式备注
         */
        if(sizeModel.getKaiTypeCloth()==null){
            viewHolder.kaiTypeClothEditText.setText("");
        }else{
            viewHolder.kaiTypeClothEditText.setText(sizeModel.getKaiTypeCloth());
        }

        /**
         * 备注
         */
        if(sizeModel.getRemark()==null){
            viewHolder.remark.setText("");
        }else{
            viewHolder.remark.setText(sizeModel.getRemark());
        }


        // Watchers are attached only after every field is filled, so the setText calls above cause
        // no writes.
        viewHolder.width_cloth.addTextChangedListener(viewHolder.widthWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the raw text with no parsing; clearing the field stores an empty string,
                // not null.
                sizeModel.setWidth_cloth(s.toString());
            }
        });

        viewHolder.height_cloth.addTextChangedListener(viewHolder.heightWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sizeModel.setHeight_cloth(s.toString());
            }
        });

        viewHolder.length_cloth_gan.addTextChangedListener(viewHolder.ganWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is kept as typed text, the same as the other fields.
                sizeModel.setLength_cloth_gan(s.toString());
            }
        });

        viewHolder.kaiTypeClothEditText.addTextChangedListener(viewHolder.kaiTypeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored raw, with nothing checked against the chosen install type.
                sizeModel.setKaiTypeCloth(s.toString());
            }
        });

        viewHolder.remark.addTextChangedListener(viewHolder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke updates the model, so the list is current without a separate
                // save step.
                sizeModel.setRemark(s.toString());
            }
        });
        return convertView;
    }


    /**
     * Single-choice toggle on the given list: the tapped item flips and every other item is
     * cleared, so at most one stays selected. For example, with three items and item 2 selected,
     * tapping 0 selects 0 and clears 2, and tapping 0 again leaves none selected.
     */
    private void refreshGridView(List<Model> clothDatas, GradeAdapter clothGridAdapter, int position) {
        //只有一个选项时候设置为选中，
        if (clothDatas.size() == 1) {
            // A one-item list is set to selected on every tap, so its only option can never be
            // deselected.
            clothDatas.get(0).setIsSelected(true);
        } else {
            for (int i = 0; i < clothDatas.size(); i++) {
                if (i == position) {
                    if (clothDatas.get(position).isSelected()) {
                        clothDatas.get(position).setIsSelected(false);
                    } else {
                        clothDatas.get(position).setIsSelected(true);
                    }
                } else {
                    clothDatas.get(i).setIsSelected(false);
                }
            }
        }
        //刷新GridView
        clothGridAdapter.notifyDataSetChanged();
    }



    /**
     * Holds a row's views together with the watchers now attached to them, so that a later binding
     * of the recycled view can detach those watchers first.
     */
    private class ViewHolder {
        private NoScrollGridView windowOpenTypeGridView;//窗户打开方式
        private NoScrollGridView clothLocationGridView;//布安装位置
        private NoScrollGridView clothParsGridView;//布配件
        private NoScrollGridView zhuangshitouClothGridView;//装饰头布边
        private NoScrollGridView installTypeClothGridView;//安装方式
        private NoScrollGridView muchKaiClothGridView;//布褶皱倍率
        private EditText width_cloth;//布宽
        private EditText height_cloth;//布高
        private EditText length_cloth_gan;//套管直径
        private EditText kaiTypeClothEditText;//安装方式备注
        private EditText remark;//备注
        private RecyclerView recyclerView;//图片列表
        private Button delete_btn;//删除按钮
        private TextView zhijiaCloth;//直夹布类型
        /**
         * Each watcher is replaced on every getView call and is always the one bound to this
         * view's current row.
         */
        private TextWatcher zhijiaWatcher, widthWatcher, heightWatcher, ganWatcher, kaiTypeWatcher, remarkWatcher;
    }
}
