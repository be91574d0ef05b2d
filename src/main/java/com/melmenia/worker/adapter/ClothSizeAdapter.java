/*
 * Builds one editable measurement form per SizeModel entry for a ListView and writes every tap and
 * keystroke straight back into that model, so the list passed to the constructor is shared state
 * edited in place. Each row has option grids (window open type, cloth location, accessory,
 * decoration head, top or side install, the two-item pars grid, window count), text fields for
 * width, height, rod length, window count and remark, and a horizontal image strip. Grid taps go
 * through refreshGridView, which keeps at most one option selected in a list. Several handlers
 * refuse a tap until an earlier grid has a selection, and then reset the grids that follow it. The
 * hasLiantou and hole flags restrict accessory choices, and delete and image taps are passed to
 * listeners set by the caller.
 */
package com.melmenia.worker.adapter;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnAdapterImgClickListener;
import com.melmenia.worker.interface_all.OnDeleteClickListener;
import com.melmenia.worker.interface_all.OnImgClickListener;
import com.melmenia.worker.model.Model;
import com.melmenia.worker.model.SizeModel;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.views.NoScrollGridView;

import java.util.List;

public class ClothSizeAdapter extends BaseAdapter {

    /**
     * Called directly from each row's delete button with the row position, so it must be set
     * before a user can tap delete.
     */
    private OnDeleteClickListener onDeleteClickListener;
    /**
     * Receives image taps from each row's image strip as (image index, row position, 1).
     */
    private OnAdapterImgClickListener onAdapterImgClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {

        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnAdapterImgClickListener(OnAdapterImgClickListener onAdapterImgClickListener) {

        this.onAdapterImgClickListener = onAdapterImgClickListener;
    }

    private Context mCtx;
    private List<SizeModel> datas;

    /**
     * When true, accessory 0 is refused, the pars grid can be shown for top install, and side
     * install with accessory 1 or 2 is labelled "双联码".
     */
    private boolean hasLiantou;
    /**
     * When true, only accessory 0 may be chosen.
     */
    private boolean hole;

    /**
     * Keeps a reference to the caller's list; selections and typed values are written into these
     * same SizeModel objects.
     */
    public ClothSizeAdapter(Context mCtx, List<SizeModel> datas, boolean hasLiantou, boolean hole) {
        this.mCtx = mCtx;
        this.datas = datas;
        this.hasLiantou = hasLiantou;
        this.hole = hole;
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
        // The row position is used as the id; rows have no separate key.
        return position;
    }

    /**
     * Binds one row: it reuses or inflates the view, detaches the previous watchers, sets grid
     * visibility from the model, builds fresh GradeAdapters over the model's own option lists,
     * installs the click rules, fills the text fields from the model and then attaches new
     * watchers. The watchers are attached last so that the setText calls used for filling do not
     * write back into the model.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final SizeModel sizeModel = datas.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            //初始化组件
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_cloth_size, null);
            viewHolder.windowOpenTypeGridView = (NoScrollGridView) convertView.findViewById(R.id.windowOpenTypeGridView);
            viewHolder.clothLocationGridView = (NoScrollGridView) convertView.findViewById(R.id.clothLocationGridView);
            viewHolder.otherLocationInstall = (EditText) convertView.findViewById(R.id.otherLocationInstall);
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
            viewHolder.zhuangshitou_layout = (LinearLayout) convertView.findViewById(R.id.zhuangshitou_layout);
            viewHolder.muchParsGridView = (NoScrollGridView) convertView.findViewById(R.id.muchParsGridView);
            viewHolder.tips = (TextView) convertView.findViewById(R.id.tips);


            //把当前的容器存储起来
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The watchers read the bound model from this tag rather than from a captured variable, so
        // a recycled view always writes into the row it now shows.
        viewHolder.width_cloth.setTag(sizeModel);

        // Old watchers must come off before the setText calls below; otherwise each rebind would
        // stack another watcher on the recycled field, and filling the field would run them all.
        viewHolder.otherLocationInstall.removeTextChangedListener(viewHolder.otherLocationWatcher);
        viewHolder.width_cloth.removeTextChangedListener(viewHolder.widthWatcher);
        viewHolder.height_cloth.removeTextChangedListener(viewHolder.heightWatcher);
        viewHolder.length_cloth_gan.removeTextChangedListener(viewHolder.lengthWatcher);
        viewHolder.kaiTypeClothEditText.removeTextChangedListener(viewHolder.kaiTypeWatcher);
        viewHolder.remark.removeTextChangedListener(viewHolder.remarkWatcher);

        // A null location empties the field.
        if (sizeModel.getInstallLocation() != null) {

            viewHolder.otherLocationInstall.setText(sizeModel.getInstallLocation());
        } else {

            viewHolder.otherLocationInstall.setText("");
        }


        //判断是否选择第一种安装方式
        if (sizeModel.getInstallTypeClothDatas().get(0).isSelected() && hasLiantou) {

            // Reads index 0 of the install type list, so that list must hold at least one option.
            viewHolder.muchParsGridView.setVisibility(View.VISIBLE);
        } else {

            viewHolder.muchParsGridView.setVisibility(View.GONE);
        }

        // Requires at least six cloth location options; index 5 selected hides the pars grid.
        if (sizeModel.getClothLocationDatas().get(5).isSelected()) {

            viewHolder.muchParsGridView.setVisibility(View.GONE);
        } else {

            viewHolder.muchParsGridView.setVisibility(View.VISIBLE);
        }


        // The adapter wraps the model's own list, so refreshGridView can edit the model and then
        // notify this adapter to repaint.
        final GradeAdapter windowOpenTypeAdapter = new GradeAdapter(mCtx, sizeModel.getWindowOpenTypeClothDatas());
        viewHolder.windowOpenTypeGridView.setAdapter(windowOpenTypeAdapter);
        viewHolder.windowOpenTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                refreshGridView(sizeModel.getWindowOpenTypeClothDatas(), windowOpenTypeAdapter, position);
            }
        });

        //布安装位置
        final GradeAdapter clothLocationAdapter = new GradeAdapter(mCtx, sizeModel.getClothLocationDatas());
        // No click listener is set here; the location click rules are installed further down,
        // after the other adapters exist, because they reset the install type grid.
        viewHolder.clothLocationGridView.setAdapter(clothLocationAdapter);

        //布配件
        final GradeAdapter clothParsAdapter = new GradeAdapter(mCtx, sizeModel.getClothPrasDatas());
        viewHolder.clothParsGridView.setAdapter(clothParsAdapter);

        //装饰头类别
        final GradeAdapter zhuangshitouClothAdapter = new GradeAdapter(mCtx, sizeModel.getZhuangshitouClothDatas());
        viewHolder.zhuangshitouClothGridView.setAdapter(zhuangshitouClothAdapter);

        //顶装和侧装
        final GradeAdapter installTypeAdapter = new GradeAdapter(mCtx, sizeModel.getInstallTypeClothDatas());
        viewHolder.installTypeClothGridView.setAdapter(installTypeAdapter);

        //单联码和双联码
        final GradeAdapter muchParsAdapter = new GradeAdapter(mCtx, sizeModel.getMuchParsDatas());
        viewHolder.muchParsGridView.setAdapter(muchParsAdapter);

        // The decoration head section is shown only when accessory 0 is selected.
        if (sizeModel.getClothPrasDatas().get(0).isSelected()) {

            viewHolder.zhuangshitou_layout.setVisibility(View.VISIBLE);

        } else {

            viewHolder.zhuangshitou_layout.setVisibility(View.GONE);
        }


        //判断是否设置单联码或者双联码
        if (sizeModel.getMuchParsDatas().get(0).isSelected() || sizeModel.getMuchParsDatas().get(1).isSelected()) {

            // This check runs after the two above, so the pars grid is finally visible only when
            // one of its first two options is selected; that list needs at least two entries.
            viewHolder.muchParsGridView.setVisibility(View.VISIBLE);
        } else {

            viewHolder.muchParsGridView.setVisibility(View.GONE);
        }

        // Location taps are refused until a window open type is chosen; k keeps the index of the
        // first selected window type.
        viewHolder.clothLocationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //布安装位置记录

                boolean hasWindow = false;
                int k = 0;
                for (int i = 0; i < sizeModel.getWindowOpenTypeClothDatas().size(); i++) {
                    if (sizeModel.getWindowOpenTypeClothDatas().get(i).isSelected()) {

                        k = i;
                        hasWindow = true;
                        break;
                    }
                }

                if (!hasWindow) {
                    CommonTools.showToast(mCtx, "窗户打开方式还没有选择！");
                    return;
                } else {
                    // Choosing from the grid clears any typed location. That setText fires the
                    // location watcher with empty text, which stores "" and leaves the grid
                    // selection alone. mCtx must be an Activity for the keyboard call.
                    if (!"".equals(viewHolder.otherLocationInstall.getText().toString().trim())) {
                        viewHolder.otherLocationInstall.setText("");
                        viewHolder.otherLocationInstall.clearFocus();
                        CommonTools.hideKeyBoard((Activity) mCtx);
                    }


                    // The dialog opens only when the tapped location is not yet selected, window
                    // type index 1 is chosen and the location is named "飘窗框内安装" or "窗户框内安装";
                    // cancelling leaves every selection unchanged.
                    if (!sizeModel.getClothLocationDatas().get(position).isSelected() && k == 1 && (sizeModel.getClothLocationDatas().get(position).getName().equals("飘窗框内安装") || sizeModel.getClothLocationDatas().get(position).getName().equals("窗户框内安装"))) {

                        CommonTools.getInstance().createAlertDialog(mCtx, "请确认窗户框和飘窗顶的距离大于3cm", "取消", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                CommonTools.getInstance().cancelAlertDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Confirming applies the same reset as the else branch, with the
                                // second pars option named "顶装双联码".
                                sizeModel.getMuchParsDatas().get(1).setName("顶装双联码");
                                sizeModel.getInstallTypeClothDatas().get(0).setIsSelected(false);
                                sizeModel.getInstallTypeClothDatas().get(1).setIsSelected(false);
                                installTypeAdapter.notifyDataSetChanged();

                                viewHolder.muchParsGridView.setVisibility(View.GONE);
                                viewHolder.zhijiaCloth.setText("");
                                sizeModel.setZhijiaCloth("");

                                refreshGridView(sizeModel.getClothLocationDatas(), clothLocationAdapter, position);

                                CommonTools.getInstance().cancelAlertDialog();
                            }
                        }).show();


                    } else {

                        // The second pars option is renamed by location: selecting "窗帘盒内安装" makes
                        // it "顶装单安装码"; any other tap, including deselecting, makes it "顶装双联码". The
                        // pars handler later copies this name into the bracket label.
                        if (!sizeModel.getClothLocationDatas().get(position).isSelected() && sizeModel.getClothLocationDatas().get(position).getName().equals("窗帘盒内安装")) {

                            sizeModel.getMuchParsDatas().get(1).setName("顶装单安装码");
                        } else {

                            sizeModel.getMuchParsDatas().get(1).setName("顶装双联码");
                        }

                        // A new location invalidates the install type and the bracket label, so
                        // both are cleared and the user must choose the install type again.
                        sizeModel.getInstallTypeClothDatas().get(0).setIsSelected(false);
                        sizeModel.getInstallTypeClothDatas().get(1).setIsSelected(false);
                        installTypeAdapter.notifyDataSetChanged();

                        viewHolder.muchParsGridView.setVisibility(View.GONE);
                        viewHolder.zhijiaCloth.setText("");
                        sizeModel.setZhijiaCloth("");


                        refreshGridView(sizeModel.getClothLocationDatas(), clothLocationAdapter, position);
                    }
                }
            }
        });

        //其它安装位置
        viewHolder.otherLocationInstall.addTextChangedListener(viewHolder.otherLocationWatcher = new TextWatcher() {
            // Typed text and the location grid exclude each other: any non-empty text clears every
            // grid selection, and the text is stored as the install location even when empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                String str = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the model from the width field's tag, which getView points at the row
                // being bound.
                SizeModel sizeModel1 = (SizeModel) viewHolder.width_cloth.getTag();

                if (s.length() > 0) {

                    for (Model model : sizeModel1.getClothLocationDatas()) {

                        model.setIsSelected(false);
                    }
                    clothLocationAdapter.notifyDataSetChanged();
                }

                // Stored on every change, so deleting the text leaves an empty string rather than
                // the previous value.
                sizeModel1.setInstallLocation(s.toString());

            }
        });


        // Accessory taps need either a selected location or typed location text.
        viewHolder.clothParsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                boolean hasClothLocation = false;
                int i = 0;
                for (i = 0; i < sizeModel.getClothLocationDatas().size(); i++) {

                    if (sizeModel.getClothLocationDatas().get(i).isSelected()) {

                        hasClothLocation = true;
                        break;
                    }
                }

                if (hasClothLocation || !"".equals(viewHolder.otherLocationInstall.getText().toString().trim())) {

                    // The flag checks return before any state is touched, so a refused tap changes
                    // nothing.
                    if (hasLiantou && position == 0) {

                        CommonTools.showToast(mCtx, "帘头款不能选择罗马杆！");
                        return;
                    }

                    if (hole && position != 0) {

                        CommonTools.showToast(mCtx, "打孔款只能选择罗马杆！");
                        return;
                    }

                    //清除单联码和双联码的选择
                    sizeModel.getMuchParsDatas().get(0).setIsSelected(false);
                    // Changing the accessory resets everything that depends on it: the pars
                    // selection, the install type, the decoration head choice and the bracket
                    // label, which becomes "无".
                    sizeModel.getMuchParsDatas().get(1).setIsSelected(false);
                    viewHolder.muchParsGridView.setVisibility(View.GONE);

                    sizeModel.setZhijiaCloth("无");
                    viewHolder.zhijiaCloth.setText("无");

                    for (i = 0; i < sizeModel.getInstallTypeClothDatas().size(); i++) {

                        if (sizeModel.getInstallTypeClothDatas().get(i).isSelected()) {

                            sizeModel.getInstallTypeClothDatas().get(i).setIsSelected(false);
                            installTypeAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if (!sizeModel.getZhijiaCloth().equals("")) {

                        sizeModel.setZhijiaCloth("无");
                        viewHolder.zhijiaCloth.setText("无");
                    }

                    // Only a tap that selects an option changes these sections; deselecting leaves
                    // the decoration layout and tips as they were. Position 0 shows the decoration
                    // section and position 2 shows the tips.
                    if (!sizeModel.getClothPrasDatas().get(position).isSelected()) {

                        if (position == 0) {

                            viewHolder.zhuangshitou_layout.setVisibility(View.VISIBLE);
                        } else {

                            viewHolder.zhuangshitou_layout.setVisibility(View.GONE);
                        }
                        if (position == 2) {

                            viewHolder.tips.setVisibility(View.VISIBLE);
                        } else {

                            viewHolder.tips.setVisibility(View.GONE);
                        }
                    }

                    // Clears the decoration head choice, at most one entry, so it must be picked
                    // again for the new accessory.
                    for (i = 0; i < sizeModel.getZhuangshitouClothDatas().size(); i++) {

                        if (sizeModel.getZhuangshitouClothDatas().get(i).isSelected()) {


                            sizeModel.getZhuangshitouClothDatas().get(i).setIsSelected(false);
                            zhuangshitouClothAdapter.notifyDataSetChanged();
                            break;
                        }
                    }


                    // Toggles the tapped accessory and clears the others in the list.
                    refreshGridView(sizeModel.getClothPrasDatas(), clothParsAdapter, position);
                } else {

                    CommonTools.showToast(mCtx, "布安装位置还没有选择！");
                    return;
                }


            }
        });

        //装饰头布款的选择
        viewHolder.zhuangshitouClothGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A decoration head can be chosen only after some accessory is selected.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                boolean hasClothPars = false;
                for (int i = 0; i < sizeModel.getClothPrasDatas().size(); i++) {

                    if (sizeModel.getClothPrasDatas().get(i).isSelected()) {

                        hasClothPars = true;
                        break;
                    }
                }

                if (!hasClothPars) {

                    CommonTools.showToast(mCtx, "布配件还没有选择！");
                    return;
                } else {

                    refreshGridView(sizeModel.getZhuangshitouClothDatas(), zhuangshitouClothAdapter, position);
                }


            }
        });

        //顶装侧装选择
        viewHolder.installTypeClothGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

                // If accessory 0 is selected, a decoration head must be chosen before the install
                // type can change.
                int i = 0;

                boolean hasZhuangshitouCloth = false;
                for (i = 0; i < sizeModel.getClothPrasDatas().size(); i++) {

                    if (sizeModel.getClothPrasDatas().get(i).isSelected() && i == 0) {

                        for (int j = 0; j < sizeModel.getZhuangshitouClothDatas().size(); j++) {

                            if (sizeModel.getZhuangshitouClothDatas().get(j).isSelected()) {

                                hasZhuangshitouCloth = true;
                                break;
                            }
                        }


                        if (!hasZhuangshitouCloth) {

                            CommonTools.showToast(mCtx, "装饰头还没有选择！");
                            return;
                        } else {

                            break;
                        }

                    }
                }

                // Any install type tap clears the pars selection; the branches below decide
                // whether the pars grid is shown again.
                sizeModel.getMuchParsDatas().get(0).setIsSelected(false);
                sizeModel.getMuchParsDatas().get(1).setIsSelected(false);
                muchParsAdapter.notifyDataSetChanged();


                // i ends as the index of the selected accessory, or -1 if none. Because
                // refreshGridView keeps at most one selected, the last match is the only match.
                i = -1;
                //获取布配件中选中位置

                for (int j = 0; j < sizeModel.getClothPrasDatas().size(); j++) {

                    if (sizeModel.getClothPrasDatas().get(j).isSelected()) {

                        i = j;
                    }
                }


                // Top install sets the bracket label from the accessory index. Example: with
                // hasLiantou false, accessory 1 selected and no "窗帘盒内安装" location, showMuch stays
                // true, the label becomes "顶装单安装码" and the pars grid is hidden. Any other index
                // leaves the label empty.
                if (p == 0) {

                    viewHolder.zhijiaCloth.setText("");
                    sizeModel.setZhijiaCloth("");
                    //得到布配件中位置参数
                    if (i == 0) {

                        viewHolder.zhijiaCloth.setText("顶装单支架");
                        sizeModel.setZhijiaCloth("顶装单支架");
                        viewHolder.muchParsGridView.setVisibility(View.GONE);
                    } else if (i == 1 || i == 2) {

                        // showMuch is false when the selected location is "窗帘盒内安装"; then the label
                        // is fixed to "顶装单安装码" and the pars grid is not offered.
                        boolean showMuch = true;
                        for (int j = 0; j < sizeModel.getClothLocationDatas().size(); j++) {

                            if (sizeModel.getClothLocationDatas().get(j).isSelected() && sizeModel.getClothLocationDatas().get(j).getName().equals("窗帘盒内安装")) {

                                showMuch = false;
                                break;
                            }
                        }

                        // With hasLiantou the label stays empty and the pars grid is shown, so the
                        // label is set later from the pars choice.
                        if (showMuch) {


                            if (hasLiantou) {

                                viewHolder.muchParsGridView.setVisibility(View.VISIBLE);
                            } else {

                                viewHolder.zhijiaCloth.setText("顶装单安装码");
                                sizeModel.setZhijiaCloth("顶装单安装码");
                                viewHolder.muchParsGridView.setVisibility(View.GONE);
                            }

                        } else {

                            viewHolder.zhijiaCloth.setText("顶装单安装码");
                            sizeModel.setZhijiaCloth("顶装单安装码");
                        }
                    }

                } else if (p == 1) {

                    // Side install is refused for the "窗帘盒内安装" location; the grid is repainted and
                    // no selection changes.
                    for (int j = 0; j < sizeModel.getClothLocationDatas().size(); j++) {

                        if (sizeModel.getClothLocationDatas().get(j).isSelected() && sizeModel.getClothLocationDatas().get(j).getName().equals("窗帘盒内安装")) {

                            CommonTools.showToast(mCtx, "窗帘盒内安装不能选择侧装！");
                            installTypeAdapter.notifyDataSetChanged();
                            return;
                        }
                    }


                    //记录一下侧装选项
                    UserPreference.getInstance(mCtx).storeClothLiantouAlone("1");

                    // Side install always hides the pars grid and picks the label from the
                    // accessory index, for example "侧装单支架" for accessory 0.
                    viewHolder.zhijiaCloth.setText("");
                    sizeModel.setZhijiaCloth("");
                    viewHolder.muchParsGridView.setVisibility(View.GONE);
                    //得到布配件中位置参数
                    if (i == 0) {

                        viewHolder.zhijiaCloth.setText("侧装单支架");
                        sizeModel.setZhijiaCloth("侧装单支架");
                    } else if (i == 1 || i == 2) {

                        if (hasLiantou) {

                            viewHolder.zhijiaCloth.setText("双联码");
                            sizeModel.setZhijiaCloth("双联码");

                        } else {

                            viewHolder.zhijiaCloth.setText("侧装单安装码");
                            sizeModel.setZhijiaCloth("侧装单安装码");

                        }
                    }

                }


                // The label is set before this toggle, so it is set the same way whether the tap
                // selects or deselects the install type.
                refreshGridView(sizeModel.getInstallTypeClothDatas(), installTypeAdapter, p);


            }
        });


        //窗户开数
        final GradeAdapter muchKaiClothAdapter = new GradeAdapter(mCtx, sizeModel.getMuchKaiClothDatas());
        // Window count can come from this grid or from the typed field, and each clears the other.
        viewHolder.muchKaiClothGridView.setAdapter(muchKaiClothAdapter);

        viewHolder.muchKaiClothGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Clearing the typed count fires its watcher with empty text, which stores "" and
                // leaves grid selections untouched.
                viewHolder.kaiTypeClothEditText.setText("");
                viewHolder.kaiTypeClothEditText.clearFocus();
                CommonTools.hideKeyBoard((Activity) mCtx);
                refreshGridView(sizeModel.getMuchKaiClothDatas(), muchKaiClothAdapter, position);
            }
        });

        //单联码和双联码
        viewHolder.muchParsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picking a pars option copies its current name into the bracket label; that name may
            // have been changed by the location handler.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!sizeModel.getMuchParsDatas().get(position).isSelected()) {

                    viewHolder.zhijiaCloth.setText(sizeModel.getMuchParsDatas().get(position).getName());
                    sizeModel.setZhijiaCloth(sizeModel.getMuchParsDatas().get(position).getName());

                    //记录是否单联
                    if (position == 0) {
                        // Stores "1" for option 0 and "0" for option 1 in UserPreference;
                        // deselecting any option stores "1".
                        UserPreference.getInstance(mCtx).storeClothLiantouAlone("1");
                    } else if (position == 1) {

                        UserPreference.getInstance(mCtx).storeClothLiantouAlone("0");
                    }


                } else {

                    //取消选择时恢复为单联
                    UserPreference.getInstance(mCtx).storeClothLiantouAlone("1");

                    // Deselecting clears the bracket label in the view and in the model.
                    viewHolder.zhijiaCloth.setText("");
                    sizeModel.setZhijiaCloth("");

                }

                // Toggles the tapped option and clears the other one.
                refreshGridView(sizeModel.getMuchParsDatas(), muchParsAdapter, position);

            }
        });

        //删除
        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position is captured when the row is bound, so it refers to this row only until
                // the list is rebound.
                onDeleteClickListener.OnDeleteClick(position);
            }
        });


        // An empty image list gets "camera.png" as its first entry, so the strip always has that
        // entry to show.
        if (sizeModel.getImgList().size() == 0) {

            sizeModel.addImg("camera.png");
        }

        // datas.get(position) is the same object as sizeModel, so the image adapter edits the
        // model's own list.
        final CanDeleteImgAdapter imgAdapter = new CanDeleteImgAdapter(datas.get(position).getImgList(), mCtx);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.recyclerView.setAdapter(imgAdapter);

        imgAdapter.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public boolean OnImgClick(int which) {

                // Passes the tapped image index, this row's position and the constant 1 to the
                // caller's listener.
                onAdapterImgClickListener.OnAdapterImgClick(which, position, 1);
                return false;
            }
        });

        imgAdapter.setOnDeleteClickListener(new OnDeleteClickListener() {
            @Override
            public boolean OnDeleteClick(int which) {

                // Removes the image at the tapped index, then puts "camera.png" back at index 0 if
                // it is no longer first. Example: ["camera.png", "a.jpg"] with index 0 removed
                // becomes ["a.jpg"], and then ["camera.png", "a.jpg"] again.
                datas.get(position).getImgList().remove(which);

                if (!datas.get(position).getImgList().get(0).equals("camera.png")) {

                    datas.get(position).getImgList().add(0, "camera.png");
                }
                // Rebinding every row rebuilds each image adapter from the edited lists.
                notifyDataSetChanged();
                return false;
            }
        });


        //还原赋值
        if (sizeModel.getZhijiaCloth() == null) {

            // Restores the bracket label; a null model value shows as empty.
            viewHolder.zhijiaCloth.setText("");
        } else {

            viewHolder.zhijiaCloth.setText(sizeModel.getZhijiaCloth());
        }
        // Writing the shown text back turns a null label into "", so the later equals call in the
        // accessory handler never sees null.
        sizeModel.setZhijiaCloth(viewHolder.zhijiaCloth.getText().toString());


        // These fields are filled while their watchers are detached, so filling them causes no
        // writes or side effects.
        if (sizeModel.getWidth_cloth() == null) {

            viewHolder.width_cloth.setText("");
        } else {

            viewHolder.width_cloth.setText(sizeModel.getWidth_cloth());
        }

        if (sizeModel.getHeight_cloth() == null) {

            viewHolder.height_cloth.setText("");
        } else {

            viewHolder.height_cloth.setText(sizeModel.getHeight_cloth());
        }

        if (sizeModel.getLength_cloth_gan() == null) {

            viewHolder.length_cloth_gan.setText("");
        } else {

            viewHolder.length_cloth_gan.setText(sizeModel.getLength_cloth_gan());
        }

        if (sizeModel.getKaiTypeCloth() == null) {

            viewHolder.kaiTypeClothEditText.setText("");
        } else {

            viewHolder.kaiTypeClothEditText.setText(sizeModel.getKaiTypeCloth());
        }

        if (sizeModel.getRemark() == null) {

            viewHolder.remark.setText("");

            // A null remark is stored back as "" as well as shown empty.
            sizeModel.setRemark("");
        } else {

            viewHolder.remark.setText(sizeModel.getRemark());
        }


        // Width drives rod length: each width change copies the text into the length field and the
        // model. The length watcher is already attached then, so it stores the same value again;
        // the length can still be edited after the width is typed.
        viewHolder.width_cloth.addTextChangedListener(viewHolder.widthWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                SizeModel sizeModel1 = (SizeModel) viewHolder.width_cloth.getTag();
                sizeModel1.setWidth_cloth(s.toString());

                viewHolder.length_cloth_gan.setText(s.toString());

                sizeModel1.setLength_cloth_gan(s.toString());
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

                // Height is stored as typed, without checks.
                SizeModel sizeModel1 = (SizeModel) viewHolder.width_cloth.getTag();
                sizeModel1.setHeight_cloth(s.toString());
            }
        });

        viewHolder.length_cloth_gan.addTextChangedListener(viewHolder.lengthWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                SizeModel sizeModel1 = (SizeModel) viewHolder.width_cloth.getTag();
                sizeModel1.setLength_cloth_gan(s.toString());
            }
        });

        // Typed window count and the count grid exclude each other: any non-empty text clears the
        // grid selections.
        viewHolder.kaiTypeClothEditText.addTextChangedListener(viewHolder.kaiTypeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                SizeModel sizeModel1 = (SizeModel) viewHolder.width_cloth.getTag();

                if (s.length() > 0) {

                    for (Model model : sizeModel1.getMuchKaiClothDatas()) {

                        model.setIsSelected(false);
                    }

                    muchKaiClothAdapter.notifyDataSetChanged();
                }

                // The raw text is stored before the check below, so a refused value is stored
                // briefly until the field is cleared.
                sizeModel1.setKaiTypeCloth(s.toString());

                try {
                    // Whole numbers below 3 are refused: "2" shows a toast and clears the field,
                    // which runs this watcher again with empty text and stores "". "12" is kept,
                    // and text that does not parse as an int is caught below and kept.
                    if (s.toString().trim().length() > 0 && Integer.parseInt(s.toString().trim()) < 3) {

                        CommonTools.showToast(mCtx, "输入窗户开数不能低于3");
                        viewHolder.kaiTypeClothEditText.setText("");
                    }
                } catch (NumberFormatException e) {
                    // Text that is not a whole number is left as typed.
                }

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

                SizeModel sizeModel1 = (SizeModel) viewHolder.width_cloth.getTag();
                sizeModel1.setRemark(s.toString());
            }
        });


        return convertView;
    }

    /**
     * Holds the row's views plus the watchers attached at the last bind, so the next bind can
     * detach exactly those watchers.
     */
    private class ViewHolder {
        private NoScrollGridView windowOpenTypeGridView;
        private NoScrollGridView clothLocationGridView;
        private EditText otherLocationInstall;
        private NoScrollGridView clothParsGridView;
        private NoScrollGridView zhuangshitouClothGridView;
        private NoScrollGridView installTypeClothGridView;
        private NoScrollGridView muchKaiClothGridView;
        private EditText width_cloth;
        private EditText height_cloth;
        private EditText length_cloth_gan;
        private EditText kaiTypeClothEditText;
        private EditText remark;
        private RecyclerView recyclerView;
        private Button delete_btn;
        private TextView zhijiaCloth;
        private LinearLayout zhuangshitou_layout;
        private NoScrollGridView muchParsGridView;
        private TextView tips;
        private TextWatcher otherLocationWatcher;
        private TextWatcher widthWatcher;
        private TextWatcher heightWatcher;
        private TextWatcher lengthWatcher;
        private TextWatcher kaiTypeWatcher;
        private TextWatcher remarkWatcher;
    }

    /**
     * Single-select toggle over one option list, followed by a repaint of its grid. Example: with
     * [A selected, B, C] and position 1, A is cleared and B is selected with locationId 1; tapping
     * 1 again clears B, leaving nothing selected.
     */
    private void refreshGridView(List<Model> clothDatas, GradeAdapter clothGridAdapter, int position) {

        // A one-option list cannot be deselected: every tap keeps it selected and stores the
        // tapped position as its locationId.
        if (clothDatas.size() == 1) {


            clothDatas.get(0).setIsSelected(true);

            clothDatas.get(0).setLocationId(position);
        } else {

            for (int i = 0; i < clothDatas.size(); i++) {

                if (i == position) {

                    if (clothDatas.get(position).isSelected()) {
                        //原来是选中状态
                        clothDatas.get(position).setIsSelected(false);
                    } else {

                        clothDatas.get(position).setIsSelected(true);

                        clothDatas.get(position).setLocationId(position);
                    }
                } else {
                    //设置成未选中
                    clothDatas.get(i).setIsSelected(false);
                }
            }
        }
        //刷新GridView
        clothGridAdapter.notifyDataSetChanged();
    }

}
