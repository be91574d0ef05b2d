/*
 * Binds a list of SizeModel curtain measurement entries to rows that each hold six option grids,
 * five text fields, a label, a horizontal image strip and a delete button. Each grid gets a new
 * GradeAdapter over one of the model's own option lists, so a click toggles flags in the model
 * through refreshGridView and then redraws that grid. The click handlers enforce an order: window
 * opening type, then curtain location, then accessory, then decoration head (only when the first
 * accessory is chosen), then install type. Changing the accessory clears the decoration head, the
 * install type and the bracket label. Typed text is written back into the model as it changes.
 * Delete and image clicks are passed, by row position, to listeners the caller sets.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class YarnSizeAdapter extends BaseAdapter {
    private Context mCtx;
    private List<SizeModel> datas;
    /**
     * Receives the row position when a row's delete button is pressed; it must be set before any
     * delete click, because the click handler calls it directly.
     */
    private OnDeleteClickListener onDeleteClickListener;
    /**
     * Receives image-strip clicks with the image index, the row position and the constant 1; it
     * must be set before any image is tapped.
     */
    private OnAdapterImgClickListener onAdapterImgClickListener ;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnAdapterImgClickListener(OnAdapterImgClickListener onAdapterImgClickListener) {
        this.onAdapterImgClickListener = onAdapterImgClickListener;
    }

    /**
     * Keeps the caller's list by reference, so every selection, text edit and image change made by
     * the row handlers lands in the caller's SizeModel objects.
     */
    public YarnSizeAdapter(Context mCtx, List<SizeModel> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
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
        // The row position doubles as the id, so ids shift when rows are removed from the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Every handler created below closes over this model and this position, which is why they
        // are all rebuilt on each bind instead of only when a new row view is inflated.
        final SizeModel sizeModel = datas.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mCtx).inflate(
                    R.layout.item_yarn_size, null);
            viewHolder.windowOpenTypeYarnGridView = (NoScrollGridView) convertView.findViewById(R.id.windowOpenTypeYarnGridView);
            viewHolder.yarnLocationGridView = (NoScrollGridView) convertView.findViewById(R.id.yarnLocationGridView);
            viewHolder.yarnParsGridView = (NoScrollGridView) convertView.findViewById(R.id.yarnParsGridView);
            viewHolder.zhuangshitouYarnGridView = (NoScrollGridView) convertView.findViewById(R.id.zhuangshitouYarnGridView);
            viewHolder.installTypeYarnGridView = (NoScrollGridView) convertView.findViewById(R.id.installTypeYarnGridView);
            viewHolder.muchKaiYarnGridView = (NoScrollGridView) convertView.findViewById(R.id.muchKaiYarnGridView);
            viewHolder.width_yarn = (EditText) convertView.findViewById(R.id.width_yarn);
            viewHolder.height_yarn = (EditText) convertView.findViewById(R.id.height_yarn);
            viewHolder.length_yarn_gan = (EditText) convertView.findViewById(R.id.length_yarn_gan);
            viewHolder.kaiTypeYarnEditText = (EditText) convertView.findViewById(R.id.kaiTypeYarnEditText);
            viewHolder.remark_yarn = (EditText) convertView.findViewById(R.id.remark_yarn);
            viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            viewHolder.zhijiaYarn = (TextView) convertView.findViewById(R.id.zhijiaYarnType);
            viewHolder.delete_btn = (Button) convertView.findViewById(R.id.delete_btn);
            viewHolder.zhuangshitou_layout = (LinearLayout) convertView.findViewById(R.id.zhuangshitou_layout);
            viewHolder.tips = (TextView) convertView.findViewById(R.id.tips);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still carries the previous model's text watchers in its holder; they
            // are removed further down before any text is set.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //窗户打开方式适配器
        final GradeAdapter windowOpenTypeAdapter=new GradeAdapter(mCtx,sizeModel.getWindowOpenTypeYarnDatas());
        viewHolder.windowOpenTypeYarnGridView.setAdapter(windowOpenTypeAdapter);

        //装饰头布料适配器
        final GradeAdapter zhuangshitouYarnAdapter=new GradeAdapter(mCtx,sizeModel.getZhuangshitouYarnDatas());
        viewHolder.zhuangshitouYarnGridView.setAdapter(zhuangshitouYarnAdapter);

        //帘位置适配器
        final GradeAdapter yarnLocationAdapter=new GradeAdapter(mCtx,sizeModel.getYarnLocationDatas());
        viewHolder.yarnLocationGridView.setAdapter(yarnLocationAdapter);

        //布配件适配器
        final GradeAdapter yarnParsAdapter=new GradeAdapter(mCtx,sizeModel.getYarnPrasDatas());
        viewHolder.yarnParsGridView.setAdapter(yarnParsAdapter);

        //安装方式
        final GradeAdapter installTypeAdapter=new GradeAdapter(mCtx,sizeModel.getInstallTypeYarnDatas());
        viewHolder.installTypeYarnGridView.setAdapter(installTypeAdapter);



        //“布配件”第一项选中时显示“装饰头”布料选项,否则隐藏

        if (sizeModel.getYarnPrasDatas().get(0).isSelected()){
            // This sets the starting visibility from the model. Afterwards, only the accessory
            // click handler changes it.
            viewHolder.zhuangshitou_layout.setVisibility(View.VISIBLE);

        }else{
            viewHolder.zhuangshitou_layout.setVisibility(View.GONE);
        }

        //窗户打开方式
        viewHolder.windowOpenTypeYarnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                refreshGridView(sizeModel.getWindowOpenTypeYarnDatas(),windowOpenTypeAdapter,position);



            }
        });

        //帘位置
        viewHolder.yarnLocationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //判断窗户打开方式是否选择
                boolean have_windown=false;
                // Index of the first selected window opening type; it is compared with 1 below to
                // decide whether the confirmation dialog is needed.
                int k = 0;
                for (int i=0;i<sizeModel.getWindowOpenTypeYarnDatas().size();i++){
                    if (sizeModel.getWindowOpenTypeYarnDatas().get(i).isSelected()){
                        have_windown=true;
                        k=i;
                        break;
                    }
                }

                // A location cannot be toggled until some window opening type is selected;
                // otherwise only a toast is shown.
                if (!have_windown){
                    CommonTools.showToast(mCtx,"窗户打开方式还没有选择！");

                }else {
                    // The dialog appears only when selecting, not deselecting, the location with
                    // this exact name while the window opening option at index 1 is selected. Any
                    // other combination toggles straight away.
                    if ((!sizeModel.getYarnLocationDatas().get(position).isSelected()) && k==1 && sizeModel.getYarnLocationDatas().get(position).getName().equals("飘窗框内安装")){
                        CommonTools
                                .getInstance()
                                .createAlertDialog(mCtx,
                                        "请确认窗户框和飘窗顶的距离大于3cm",
                                        "取消", "确定",new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Cancel only closes the dialog, so the location
                                                // selection stays as it was.
                                                CommonTools.getInstance().cancelAlertDialog();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // Confirming applies the same toggle as a plain
                                                // click would, then closes the dialog.
                                                refreshGridView(sizeModel.getYarnLocationDatas(),yarnLocationAdapter,position);

                                                CommonTools.getInstance().cancelAlertDialog();
                                            }
                                        }).show();
                    }else{
                        refreshGridView(sizeModel.getYarnLocationDatas(),yarnLocationAdapter,position);

                    }


                }

            }
        });

        // A final copy of the holder lets the click and text handlers below reach this row's
        // views.
        final ViewHolder holder=viewHolder;
        //布配件
        viewHolder.yarnParsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断帘位置是否选择了
                boolean have_yarnLocation=false;
                // Any selected location satisfies the check; which one it is does not matter here.
                for (int i=0;i<sizeModel.getYarnLocationDatas().size();i++){
                    if (sizeModel.getYarnLocationDatas().get(i).isSelected()){
                        have_yarnLocation=true;
                        break;
                    }
                }
                // Accessories can be toggled only after a curtain location is chosen. Otherwise a
                // toast is shown and nothing in the row changes.
                if (!have_yarnLocation){
                    CommonTools.showToast(mCtx,"布安装位置还没有选择！");
                    return;
                }
                //清除装饰头的选中状态
                for (int i=0;i<sizeModel.getZhuangshitouYarnDatas().size();i++){
                    // At most one decoration head is expected to be selected, so the loop stops at
                    // the first one it finds.
                    if (sizeModel.getZhuangshitouYarnDatas().get(i).isSelected()){
                        sizeModel.getZhuangshitouYarnDatas().get(i).setIsSelected(false);
                        zhuangshitouYarnAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                //判断是否需要显示装饰头布料
                if (!sizeModel.getYarnPrasDatas().get(position).isSelected()){
                    if (position==0){
                        holder.zhuangshitou_layout.setVisibility(View.VISIBLE);
                    }else{
                        holder.zhuangshitou_layout.setVisibility(View.GONE);
                    }
                }
                //清除安装方式的选中状态
                for (int i=0;i<sizeModel.getInstallTypeYarnDatas().size();i++){
                    // The install type is cleared because the bracket label set by the install
                    // type handler depends on the accessory chosen.
                    if (sizeModel.getInstallTypeYarnDatas().get(i).isSelected()){
                        sizeModel.getInstallTypeYarnDatas().get(i).setIsSelected(false);
                        installTypeAdapter.notifyDataSetChanged();
                        break;
                    }
                }


                // Once the label holds any text, it is reset to "无" in both the model and the
                // view, so an earlier install type choice does not carry over to the new
                // accessory.
                if (!sizeModel.getZhijiaYarn().equals("")){
                    sizeModel.setZhijiaYarn("无");
                    holder.zhijiaYarn.setText("无");

                }

                // The toggle comes last, so every check above sees the accessory state from before
                // the click.
                refreshGridView(sizeModel.getYarnPrasDatas(),yarnParsAdapter,position);


            }
        });


        //装饰头
        viewHolder.zhuangshitouYarnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                boolean haveYarnPro=false;
                // A decoration head can be picked only after some accessory is selected, whichever
                // one it is.
                for (int i=0;i<sizeModel.getYarnPrasDatas().size();i++){
                    if (sizeModel.getYarnPrasDatas().get(i).isSelected()){
                        haveYarnPro=true;
                        break;
                    }
                }
               if (!haveYarnPro){
                   CommonTools.showToast(mCtx,"布配件还没有选择！");
               }else{
                   refreshGridView(sizeModel.getZhuangshitouYarnDatas(),zhuangshitouYarnAdapter,position);
               }


            }
        });


        //安装方式
        viewHolder.installTypeYarnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                boolean haveInstallType=false;

                // Only when accessory 0 is selected must a decoration head be chosen first. A
                // selection at any other index passes this check, and so does having no accessory
                // selected.
                for (int i=0;i<sizeModel.getYarnPrasDatas().size();i++){
                    if (sizeModel.getYarnPrasDatas().get(i).isSelected()){
                        if (i==0){
                            for (int j=0;j<sizeModel.getZhuangshitouYarnDatas().size();j++){
                                if (sizeModel.getZhuangshitouYarnDatas().get(j).isSelected()){
                                    haveInstallType=true;
                                    break;

                                }
                            }
                            if (!haveInstallType){
                                CommonTools.showToast(mCtx,"装饰头还没有选择！");
                                // The return leaves the install type grid and the bracket label
                                // untouched.
                                return;
                            }
                            // The break stops the scan once accessory 0 has passed the check. When
                            // a different accessory is selected, the loop keeps going.
                            break;
                        }

                    }
                }





                //position 0 顶装  1侧装
                int yarnPros_posi= -1;
                // There is no break here, so if several accessories were flagged, the last
                // selected index wins. The index stays -1 when none is selected.
                for (int i=0;i<sizeModel.getYarnPrasDatas().size();i++){
                    if (sizeModel.getYarnPrasDatas().get(i).isSelected()){
                        yarnPros_posi=i;
                    }
                }
                // The label text depends only on the clicked install type. Both accessory branches
                // write the same string. When the accessory index is -1 or above 2, the label and
                // the model are left unchanged.
                if (position==0){
                    if (yarnPros_posi==0){
                        holder.zhijiaYarn.setText("顶装单安装码");
                        sizeModel.setZhijiaYarn("顶装单安装码");
                    }else if (yarnPros_posi==1 || yarnPros_posi==2) {
                        holder.zhijiaYarn.setText("顶装单安装码");
                        sizeModel.setZhijiaYarn("顶装单安装码");
                    }
                }else if (position==1){
                    if (yarnPros_posi==0) {
                        holder.zhijiaYarn.setText("侧装单安装码");
                        sizeModel.setZhijiaYarn("侧装单安装码");
                    }
                    else if (yarnPros_posi==1 || yarnPros_posi==2){
                        holder.zhijiaYarn.setText("侧装单安装码");
                        sizeModel.setZhijiaYarn("侧装单安装码");
                    }
                }
                // The label is written before the toggle, so clicking an already selected install
                // type deselects it but keeps its label text.
                refreshGridView(sizeModel.getInstallTypeYarnDatas(),installTypeAdapter,position);



            }
        });

        //几开
        final GradeAdapter muchKaiYarnAdapter=new GradeAdapter(mCtx,sizeModel.getMuchKaiYarnDatas());
        viewHolder.muchKaiYarnGridView.setAdapter(muchKaiYarnAdapter);
        viewHolder.muchKaiYarnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The number-of-panels grid has no prerequisite and clears nothing else.
                refreshGridView(sizeModel.getMuchKaiYarnDatas(),muchKaiYarnAdapter,position);
            }
        });



        //图片列表为空时添加拍照占位图
        if (sizeModel.getImgList().size()==0){
            // The placeholder is stored in the model's list itself, so it appears in the list the
            // image strip shows and that callers read.
            sizeModel.addImg("camera.png");
        }

        // datas.get(position) is the same object as sizeModel, so the strip shows the list the
        // placeholder was just added to.
        final CanDeleteImgAdapter imgAdapter = new CanDeleteImgAdapter(datas.get(position).getImgList(), mCtx);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.recyclerView.setAdapter(imgAdapter);
        imgAdapter.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public boolean OnImgClick(int which) {
                Log.e("=viewHolder=","=imgAdapter=");
                // The constant 1 is passed as the third argument to the outer listener along with
                // the image index and the row.
                onAdapterImgClickListener.OnAdapterImgClick(which,position,1);
                return false;
            }
        });
        imgAdapter.setOnDeleteClickListener(new OnDeleteClickListener() {
            @Override
            public boolean OnDeleteClick(int which) {
                // The entry is removed from the model, and the placeholder is put back at index 0
                // if it is no longer first. For example, the list [camera.png, a, b] with index 1
                // deleted becomes [camera.png, b].
                datas.get(position).getImgList().remove(which);
                if (!datas.get(position).getImgList().get(0).equals("camera.png")){
                    datas.get(position).getImgList().add(0,"camera.png");
                }
                // This rebinds every row, so this row's image strip is rebuilt from the updated
                // list.
                notifyDataSetChanged();
                return false;
            }
        });

        // The old watchers must come off before setText below. Otherwise setting text on a
        // recycled view would fire watchers bound to the previous row's model and overwrite its
        // values, and watchers would keep piling up on each bind.
        viewHolder.width_yarn.removeTextChangedListener(viewHolder.watchers[0]);
        viewHolder.height_yarn.removeTextChangedListener(viewHolder.watchers[1]);
        viewHolder.length_yarn_gan.removeTextChangedListener(viewHolder.watchers[2]);
        viewHolder.kaiTypeYarnEditText.removeTextChangedListener(viewHolder.watchers[3]);
        viewHolder.remark_yarn.removeTextChangedListener(viewHolder.watchers[4]);

        // Null model values show as empty fields. The watchers are not attached yet, so these
        // setText calls do not write back to the model.
        if (sizeModel.getWidth_yarn()==null){
            viewHolder.width_yarn.setText("");
        }else{
            viewHolder.width_yarn.setText(sizeModel.getWidth_yarn());
        }
        if (sizeModel.getHeight_yarn()==null){
            viewHolder.height_yarn.setText("");
        }else{
            viewHolder.height_yarn.setText(sizeModel.getHeight_yarn());
        }
        if (sizeModel.getLength_yarn_gan()==null){
            viewHolder.length_yarn_gan.setText("");
        }else{
            viewHolder.length_yarn_gan.setText(sizeModel.getLength_yarn_gan());
        }
        if (sizeModel.getKaiTypeYarn()==null){
            viewHolder.kaiTypeYarnEditText.setText("");
        }else{
            viewHolder.kaiTypeYarnEditText.setText(sizeModel.getKaiTypeYarn());
        }
        if (sizeModel.getRemark_yarn()==null){
            viewHolder.remark_yarn.setText("");
        }else{
            viewHolder.remark_yarn.setText(sizeModel.getRemark_yarn());
        }
        if (sizeModel.getZhijiaYarn()==null){
            viewHolder.zhijiaYarn.setText("");
        }else{
            viewHolder.zhijiaYarn.setText(sizeModel.getZhijiaYarn());
        }


        // This writes the label text back, so a null bracket value becomes an empty string in the
        // model after the first bind.
        sizeModel.setZhijiaYarn(viewHolder.zhijiaYarn.getText().toString());

        // track stores each new watcher in the holder's slot for its field, so the next bind of
        // this view can remove it.
        viewHolder.width_yarn.addTextChangedListener(track(viewHolder, 0, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Width is copied into the rod length field and the model. Setting that field's
                // text also fires the rod length watcher, so rod length is stored twice with the
                // same value. Editing rod length afterwards does not change the width.
                sizeModel.setWidth_yarn(s.toString());

                //宽度同步到杆长
                holder.length_yarn_gan.setText(s.toString());
                sizeModel.setLength_yarn_gan(s.toString());


            }
        }));
        // Height is saved straight into the model with nothing derived from it.
        viewHolder.height_yarn.addTextChangedListener(track(viewHolder, 1, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sizeModel.setHeight_yarn(s.toString());

            }
        }));
        // Rod length can be edited on its own after the width has filled it in.
        viewHolder.length_yarn_gan.addTextChangedListener(track(viewHolder, 2, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sizeModel.setLength_yarn_gan(s.toString());

            }
        }));
        // The typed opening text is saved into the model.
        viewHolder.kaiTypeYarnEditText.addTextChangedListener(track(viewHolder, 3, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sizeModel.setKaiTypeYarn(s.toString());
            }
        }));
        // The remark text is saved into the model.
        viewHolder.remark_yarn.addTextChangedListener(track(viewHolder, 4, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sizeModel.setRemark_yarn(s.toString());
            }
        }));



        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound row position is handed to the outer listener; the adapter itself does
                // not remove the row from the list.
                onDeleteClickListener.OnDeleteClick(position);
            }
        });

        return convertView;
    }


    //刷新GridView数据
    private void refreshGridView(List<Model> clothDatas,GradeAdapter clothGridAdapter,int position){


        // A one-option grid is always forced to selected, so its only option can never be cleared
        // by clicking. Larger grids toggle the clicked item and clear all the others.
        if (clothDatas.size()==1){
            clothDatas.get(0).setIsSelected(true);
        }else{

            // The result is at most one selected item. For example, with three options [off, on,
            // off], clicking 1 turns them all off, and clicking 2 gives [off, off, on].
            for (int i=0;i<clothDatas.size();i++){
                if (i==position){
                    if (clothDatas.get(position).isSelected()){
                        clothDatas.get(position).setIsSelected(false);
                    }else{
                        clothDatas.get(position).setIsSelected(true);
                    }

                }else{
                    clothDatas.get(i).setIsSelected(false);
                }
            }
        }



        // The grid redraws from the shared list. Other grids that depend on this selection are
        // updated only by the click handlers.
        clothGridAdapter.notifyDataSetChanged();
}

    /**
     * The watcher is stored in the given slot and returned unchanged, so registering it and
     * remembering it happen in one call.
     */
    private TextWatcher track(ViewHolder holder, int index, TextWatcher watcher){
        holder.watchers[index]=watcher;
        return watcher;
    }

    /**
     * The holder is cached as the row view's tag, so the views are looked up only when the row is
     * inflated.
     */
    private class ViewHolder {
        private NoScrollGridView windowOpenTypeYarnGridView;
        private NoScrollGridView yarnLocationGridView;
        private NoScrollGridView yarnParsGridView;
        private NoScrollGridView zhuangshitouYarnGridView;
        private NoScrollGridView installTypeYarnGridView;
        private NoScrollGridView muchKaiYarnGridView;
        private EditText width_yarn;
        private EditText height_yarn;
        private EditText length_yarn_gan;
        private EditText kaiTypeYarnEditText;
        private EditText remark_yarn;
        private RecyclerView recyclerView;
        private TextView zhijiaYarn;
        private Button delete_btn;
        private LinearLayout zhuangshitou_layout;
        private TextView tips;
        /**
         * There are five slots, in order: width, height, rod length, opening text and remark. The
         * indexes passed to track and used in the removal calls must stay in this order.
         */
        private TextWatcher[] watchers = new TextWatcher[5];

    }

}
