/*
 * Renders each SizeModel as an editable curtain-head size row and writes the row's values back
 * into that same model object as the row is bound and edited. Each row has two linked length
 * fields, a remark, an install-type grid and three reference images, each with a checkbox. On
 * every bind, getView overwrites the model's width, length and mounting-part texts from
 * adapter-wide state: partLength, liantouPreviewData and alone. It then attaches watchers and
 * listeners that capture that row's model. setLiantouPreviewData and the listener setters need to
 * run before rows are shown, because getView and the click handlers use them without null checks.
 * One imgList is shared by every row.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnAdapterImgClickListener;
import com.melmenia.worker.interface_all.OnDeleteClickListener;
import com.melmenia.worker.model.LiantouPreviewData;
import com.melmenia.worker.model.Model;
import com.melmenia.worker.model.SizeModel;
import com.melmenia.worker.model.SizeModelList;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class LiantouSizeAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, not copied. getView and the row listeners mutate its
     * SizeModel items in place, so the caller reads the edited values from its own list.
     */
    private List<SizeModel> datas;
    private Context mCtx;
    private OnAdapterImgClickListener onAdapterImgClickListener;

    private OnDeleteClickListener onDeleteClickListener;

    /**
     * Chooses which install-type grid indices a tap may select. For 5, only index 0 and indices
     * from 3 up are accepted; for any other value, index 0 is refused.
     */
    private int locationId;

    /**
     * Written into both length fields and into the model's width and length on every bind. An edit
     * therefore survives only until the row is bound again.
     */
    private String partLength;

    private SizeModelList clothSizeData;

    /**
     * When 0, the first mounting-part text is forced to "无" after the install-location logic has
     * set it.
     */
    private int alone;

    public interface OnInstallCaseListener {
        /**
         * Called with the tapped grid index once the tap passes the locationId check, before the
         * row's texts change and before the selection toggles.
         */
        void noInstallCase(int position);
    }

    public interface OnNoFullWallListener {
        /**
         * Receives the clicked checkbox's new checked state, read after the click has already
         * toggled it.
         */
        void noFullWall(boolean isCheck);
    }

    private OnInstallCaseListener onInstallCaseListener;
    private OnNoFullWallListener onNoFullWallListener;

    /**
     * Shared by all rows. Its first three paths feed the three image views, and a checked box
     * copies the matching path into the row's model.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * Replaces the contents rather than the list object, so the adapter keeps its own list even if
     * the caller later changes imgData. It does not call notifyDataSetChanged, so rows on screen
     * show the new images only when they are next bound.
     */
    public void setImgList(ArrayList<String> imgData) {

        if (imgList.size() != 0) {
            imgList.clear();
        }

        imgList.addAll(imgData);

    }

    public void setNoFullWallListener(OnNoFullWallListener onNoFullWallListener) {
        this.onNoFullWallListener = onNoFullWallListener;
    }

    public void setOnInstallCaseListener(OnInstallCaseListener onInstallCaseListener) {
        this.onInstallCaseListener = onInstallCaseListener;
    }


    private LiantouPreviewData liantouPreviewData;

    public void setLiantouPreviewData(LiantouPreviewData liantouPreviewData) {
        this.liantouPreviewData = liantouPreviewData;
    }

    /**
     * Stores adapter-wide values read on every bind. Call notifyDataSetChanged afterwards if rows
     * are already on screen, since nothing here refreshes them.
     */
    public void setLocationIdAndLength(int locationId, String partLength, SizeModelList clothSizeData) {
        this.locationId = locationId;
        this.partLength = partLength;
        this.clothSizeData = clothSizeData;
    }

    /**
     * 设置删除点击处理事件
     */
    public void setOnDeleteClickListener (OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnAdapterImgClickListener (OnAdapterImgClickListener listener) {
        onAdapterImgClickListener = listener;
    }

    /**
     * alone is kept only to decide whether the mounting-part text is reset to "无" during binding.
     */
    public LiantouSizeAdapter(Context mCtx, List<SizeModel> dataList, int alone) {
        datas = dataList;
        this.mCtx = mCtx;
        this.alone = alone;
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
        // The position doubles as the id, so ids shift when an item before it is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // This model is captured by every watcher and listener created below. Anything those
        // callbacks write goes to the item bound at this position.
        final SizeModel sizeModel = datas.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //加载item布局
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_liantou_size, null);

            viewHolder.liantouInstallTypeGridView = convertView.findViewById(R.id.liantouInstallTypeGridView);
            viewHolder.length = convertView.findViewById(R.id.length_liantou);
            viewHolder.parsLiantou = convertView.findViewById(R.id.parsLiantou);
            viewHolder.img_layout = convertView.findViewById(R.id.img_layout);
            viewHolder.delete_btn = convertView.findViewById(R.id.delete_btn);
            viewHolder.length_peijian_liantou = convertView.findViewById(R.id.length_peijian_liantou);
            viewHolder.img_one = convertView.findViewById(R.id.img_one);
            viewHolder.checkBox_one = convertView.findViewById(R.id.checkBox_one);
            viewHolder.img_two = convertView.findViewById(R.id.img_two);
            viewHolder.checkBox_two = convertView.findViewById(R.id.checkBox_two);
            viewHolder.img_three = convertView.findViewById(R.id.img_three);
            viewHolder.checkBox_three = convertView.findViewById(R.id.checkBox_three);
            viewHolder.length_tips = convertView.findViewById(R.id.length_tips);
            viewHolder.pars_layout = convertView.findViewById(R.id.pars_layout);
            viewHolder.parsPartLiantou = convertView.findViewById(R.id.parsPartLiantou);
            viewHolder.remark = convertView.findViewById(R.id.remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The old watchers must be detached before setText. Otherwise, on a recycled view, setText
        // would fire the previous row's watchers and write this row's text into the previous row's
        // SizeModel. Checking lengthWatcher alone is enough because both length watchers are
        // created together.
        if (viewHolder.lengthWatcher != null) {
            viewHolder.length.removeTextChangedListener(viewHolder.lengthWatcher);
            viewHolder.length_peijian_liantou.removeTextChangedListener(viewHolder.peijianWatcher);
        }
        viewHolder.length.setText(partLength);
        viewHolder.length_peijian_liantou.setText(partLength);

        // Both values are reset to partLength here, before the watchers exist. For example,
        // partLength "120" gives width "120" and length "120", whatever was typed earlier.
        sizeModel.setWidth(partLength);
        sizeModel.setLength(partLength);


        // Both the displayed mounting parts and the model come from the preview data. Inside the
        // box they become "粘带" and "无". Otherwise the first is "帘头轨", and the second is "顶装单安装码"
        // only when getPars matches that exact text, else "无".
        if ("窗帘盒内安装".equals(liantouPreviewData.getInstallLocation())) {
            viewHolder.parsLiantou.setText("粘带");


            viewHolder.parsPartLiantou.setText("无");
            sizeModel.setParsPartLiantou("无");
            sizeModel.setParsLiantou("粘带");
        } else {
            viewHolder.parsLiantou.setText("帘头轨");//帘头轨
            sizeModel.setParsLiantou("帘头轨");

            if ("顶装单安装码".equals(liantouPreviewData.getPars())) {
                viewHolder.parsPartLiantou.setText("顶装单安装码");

                sizeModel.setParsPartLiantou("顶装单安装码");

            } else {
                viewHolder.parsPartLiantou.setText("无");
                sizeModel.setParsPartLiantou("无");
            }
        }

        if (viewHolder.remarkWatcher != null) {
            viewHolder.remark.removeTextChangedListener(viewHolder.remarkWatcher);
        }

        // A null remark is normalised to an empty string in the model, so later reads see ""
        // rather than null.
        if (sizeModel.getRemark() != null) {
            viewHolder.remark.setText(sizeModel.getRemark());
        } else {
            viewHolder.remark.setText("");
            sizeModel.setRemark("");
        }

        // Runs after the install-location branch so it overrides whatever that branch set for the
        // first part.
        if (alone == 0){
            viewHolder.parsLiantou.setText("无");
            sizeModel.setParsLiantou("无");
        }

        // Keeps the model's remark in step with every edit. It is stored in the holder so the next
        // bind can detach it.
        viewHolder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                sizeModel.setRemark(editable.toString());
            }
        };
        viewHolder.remark.addTextChangedListener(viewHolder.remarkWatcher);


        viewHolder.lengthWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Mirrors each change into the second field, which fires peijianWatcher. Typing
                // "150" here therefore sets both width and length to "150", while editing the
                // second field changes only length.
                viewHolder.length_peijian_liantou.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                sizeModel.setWidth(editable.toString());
            }
        };
        viewHolder.length.addTextChangedListener(viewHolder.lengthWatcher);

        viewHolder.peijianWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                sizeModel.setLength(editable.toString());
            }
        };
        viewHolder.length_peijian_liantou.addTextChangedListener(viewHolder.peijianWatcher);


        // 第三种安装方式选中时才显示图片选择
        if (!sizeModel.getInstallTypeLiantouDatas().get(2).isSelected()) {
            viewHolder.img_layout.setVisibility(View.GONE);

        } else {
            viewHolder.img_layout.setVisibility(View.VISIBLE);
        }

        // A new grid adapter is built on every bind over the model's own list, so the selection
        // state lives in those Model items and survives recycling.
        final GradeAdapter liantouInstallTypeAdapter = new GradeAdapter(mCtx, sizeModel.getInstallTypeLiantouDatas());
        viewHolder.liantouInstallTypeGridView.setAdapter(liantouInstallTypeAdapter);
        viewHolder.liantouInstallTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> AdapterView, View view, int position1, long l) {

                // position1 is the grid index, separate from the row's position. In this branch,
                // taps on 1 or 2 only show a toast and change nothing.
                if (locationId == 5) {
                    if (position1 == 1 || position1 == 2) {

                        CommonTools.showToast(mCtx, "布或纱已选择窗帘盒内安装，这里只能选择窗帘盒");
                    } else {
                        onInstallCaseListener.noInstallCase(position1);
                        // Unchecks the three image boxes on screen only. The model's whichImg and
                        // image path are left as they were.
                        viewHolder.checkBox_one.setChecked(false);
                        viewHolder.checkBox_two.setChecked(false);
                        viewHolder.checkBox_three.setChecked(false);

                        // In this branch position1 is 0 or at least 3. Tapping 0 gives "粘带" with
                        // the "粘带长度" tip and hides the images; tapping 3 gives "帘头轨".
                        if (position1 == 0){//粘带
                            viewHolder.parsLiantou.setText("粘带");
                            sizeModel.setParsLiantou("粘带");
                        } else {
                            viewHolder.parsLiantou.setText("帘头轨");//帘头轨
                            sizeModel.setParsLiantou("帘头轨");
                        }

                        if (position1 == 0) {
                            viewHolder.length_tips.setText("粘带长度");
                        } else {
                            viewHolder.length_tips.setText("帘头轨长度");
                        }

                        if (position1 == 2) {
                            viewHolder.img_layout.setVisibility(View.VISIBLE);

                        } else {
                            viewHolder.img_layout.setVisibility(View.GONE);
                        }
                        // Texts are set for the tapped index before the toggle. If the tap
                        // deselects that index, the texts still describe it.
                        refreshGridView(sizeModel.getInstallTypeLiantouDatas(), liantouInstallTypeAdapter, position1);
                    }
                } else {
                    // Index 0 is refused here, so only indices from 1 up get past this check.
                    // Tapping 2 sets "帘头轨", the "帘头轨长度" tip, and shows the image area.
                    if (position1 == 0) {
                        CommonTools.showToast(mCtx, "布或纱没有选择窗帘盒内安装，这里也不能选择窗帘盒");
                    } else {
                        onInstallCaseListener.noInstallCase(position1);
                        viewHolder.checkBox_one.setChecked(false);
                        viewHolder.checkBox_two.setChecked(false);
                        viewHolder.checkBox_three.setChecked(false);

                        if (position1 == 0){//粘带
                            viewHolder.parsLiantou.setText("粘带");
                            sizeModel.setParsLiantou("粘带");
                        } else {
                            viewHolder.parsLiantou.setText("帘头轨");//帘头轨
                            sizeModel.setParsLiantou("帘头轨");
                        }

                        if (position1 == 0) {
                            viewHolder.length_tips.setText("粘带长度");
                        } else {
                            viewHolder.length_tips.setText("帘头轨长度");
                        }

                        if (position1 == 2) {
                            viewHolder.img_layout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.img_layout.setVisibility(View.GONE);
                        }
                        refreshGridView(sizeModel.getInstallTypeLiantouDatas(), liantouInstallTypeAdapter, position1);
                    }
                }
            }
        });

        // An empty per-row image list gets a "camera.png" entry, so after binding it always holds
        // at least one item.
        if (datas.get(position).getImgList().size() == 0) {
            datas.get(position).addImg("camera.png");
        }

        if (imgList.size() > 0) {
            // Loads three paths from the shared list with the base URL prefixed, falling back to
            // the default image on failure. Any non-empty imgList must hold at least three paths.
            Glide.with(mCtx).load(Global.PicBaseURL + imgList.get(0)).error(R.mipmap.img_default).into(viewHolder.img_one);
            Glide.with(mCtx).load(Global.PicBaseURL + imgList.get(1)).error(R.mipmap.img_default).into(viewHolder.img_two);
            Glide.with(mCtx).load(Global.PicBaseURL + imgList.get(2)).error(R.mipmap.img_default).into(viewHolder.img_three);
        }

        // Restores the checkboxes from the stored whichImg. Values 0 to 2 check exactly one box
        // and set isSelectNoFullWallImg to true. Any other value, such as the -1 written on
        // uncheck, clears all three boxes but leaves the flag unchanged.
        if (datas.get(position).getWhichImg() == 0) {

            // The check avoids a redundant setChecked when the recycled box is already checked.
            if (!viewHolder.checkBox_one.isChecked()) {
                viewHolder.checkBox_one.setChecked(true);
            }
            viewHolder.checkBox_two.setChecked(false);
            viewHolder.checkBox_three.setChecked(false);
            datas.get(position).isSelectNoFullWallImg = true;

        } else if (datas.get(position).getWhichImg() == 1) {

            viewHolder.checkBox_one.setChecked(false);
            if (!viewHolder.checkBox_two.isChecked()) {
                viewHolder.checkBox_two.setChecked(true);
            }
            viewHolder.checkBox_three.setChecked(false);
            datas.get(position).isSelectNoFullWallImg = true;

        } else if (datas.get(position).getWhichImg() == 2) {
            viewHolder.checkBox_one.setChecked(false);
            viewHolder.checkBox_two.setChecked(false);
            if (!viewHolder.checkBox_three.isChecked()) {
                viewHolder.checkBox_three.setChecked(true);
            }
            datas.get(position).isSelectNoFullWallImg = true;
        } else {
            viewHolder.checkBox_one.setChecked(false);
            viewHolder.checkBox_two.setChecked(false);
            viewHolder.checkBox_three.setChecked(false);
        }

        viewHolder.checkBox_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("=checkBox_one=", "==");
                // A CheckBox toggles before its click listener runs, so isChecked here is the new
                // state.
                onNoFullWallListener.noFullWall(viewHolder.checkBox_one.isChecked());

                if (viewHolder.checkBox_one.isChecked()) {

                    // Selecting the first image stores its path and index 0 and clears the other
                    // two boxes. Unchecking stores an empty path and -1, which the next bind turns
                    // into all boxes cleared.
                    datas.get(position).setLiantouImg(imgList.get(0));
                    datas.get(position).setWhichImg(0);


                    viewHolder.checkBox_two.setChecked(false);
                    viewHolder.checkBox_three.setChecked(false);
                } else {
                    datas.get(position).setLiantouImg("");
                    datas.get(position).setWhichImg(-1);
                }
            }
        });

        viewHolder.checkBox_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("=checkBox_two=", "==");
                onNoFullWallListener.noFullWall(viewHolder.checkBox_two.isChecked());

                if (viewHolder.checkBox_two.isChecked()) {

                    // Same pattern as the first box, using path 1 and index 1. imgList must have
                    // been filled before the click.
                    datas.get(position).setLiantouImg(imgList.get(1));
                    datas.get(position).setWhichImg(1);
                    viewHolder.checkBox_one.setChecked(false);
                    viewHolder.checkBox_three.setChecked(false);
                } else {
                    datas.get(position).setLiantouImg("");
                    datas.get(position).setWhichImg(-1);
                }

            }
        });

        viewHolder.checkBox_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("=checkBox_three=", "==");
                onNoFullWallListener.noFullWall(viewHolder.checkBox_three.isChecked());

                if (viewHolder.checkBox_three.isChecked()) {

                    // Same pattern using path 2 and index 2.
                    datas.get(position).setLiantouImg(imgList.get(2));
                    datas.get(position).setWhichImg(2);
                    viewHolder.checkBox_one.setChecked(false);
                    viewHolder.checkBox_two.setChecked(false);
                } else {
                    datas.get(position).setLiantouImg("");
                    datas.get(position).setWhichImg(-1);
                }
            }
        });

        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time. The listener owns removing the item
                // and refreshing the adapter.
                onDeleteClickListener.OnDeleteClick(position);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views and keeps the three watchers so the next bind of a recycled view can
     * detach them before setting text.
     */
    private class ViewHolder {

        private EditText length;
        private EditText length_peijian_liantou, remark;
        private NoScrollGridView liantouInstallTypeGridView;
        private TextView parsLiantou;
        private LinearLayout img_layout;
        private Button delete_btn;
        private TextView parsPartLiantou, length_tips;
        private ImageView img_one, img_two, img_three;
        private CheckBox checkBox_one, checkBox_two, checkBox_three;
        private LinearLayout pars_layout;
        private TextWatcher remarkWatcher;
        private TextWatcher lengthWatcher;
        private TextWatcher peijianWatcher;

    }

    /**
     * Makes the grid single-choice with toggle-off. The tapped item flips and every other item is
     * cleared; for example [F,T,F] tapped at 1 becomes all false, and tapped at 0 becomes [T,F,F].
     * A one-item list is always forced selected. The grid adapter is then refreshed so its cells
     * redraw.
     */
    private void refreshGridView(List<Model> clothDatas, GradeAdapter clothGridAdapter, int position) {
        if (clothDatas.size() == 1) {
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
        clothGridAdapter.notifyDataSetChanged();
    }

}
