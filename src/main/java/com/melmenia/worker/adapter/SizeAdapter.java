/*
 * Binds each SizeModel in the list to one row of the item_size layout, where a size entry is
 * filled in through single-choice grids, text fields and a horizontal image strip. Every grid gets
 * a fresh GradeAdapter over a list held in the SizeModel, so selection state lives in the model
 * and survives view recycling, and refreshGridView performs the single-choice toggle for all of
 * them. The click handlers enforce an order of entry: window open type, then install location
 * (grid or typed), then accessory, then a zhuangshitou item when accessory 0 is chosen, then
 * install method, which fills in the zhijia bracket text. Text watchers write field edits back
 * into the model stored in the width field's tag. The hasLiantou and hole flags given at
 * construction limit which accessories and bracket names apply.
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

public class SizeAdapter extends BaseAdapter {

    /**
     * Held by reference: getView adds a placeholder image to a model that has none, and delete
     * taps remove images, both directly in these shared objects.
     */
    private List<SizeModel> datas;
    /**
     * Must be an Activity, because the location and open-count handlers cast it to Activity to
     * hide the keyboard.
     */
    private Context mCtx;

    // 是否为帘头款
    private boolean hasLiantou;
    // 是否为打孔款
    private boolean hole;

    /**
     * Both listeners are called from row clicks without a null check, so they need to be set
     * before a row's image or delete button is tapped.
     */
    private OnAdapterImgClickListener onAdapterImgClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnAdapterImgClickListener(OnAdapterImgClickListener onAdapterImgClickListener) {
        this.onAdapterImgClickListener = onAdapterImgClickListener;
    }

    /**
     * The two flags are fixed for the adapter's life and are read by the location, accessory and
     * install-method handlers of every row.
     */
    public SizeAdapter(Context context, List<SizeModel> datas, boolean hasLiantou, boolean hole) {
        this.mCtx = context;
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
        // Row ids are plain positions, so a row's id changes when a row before it is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Every listener created below captures this model and position, and each one is replaced
        // on the next bind, so a recycled row never acts on an earlier row's model.
        final SizeModel sizeModel = datas.get(position);
        // A new row looks up all its views once and keeps them in a ViewHolder stored as the
        // view's tag; a recycled row takes the holder back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout_* attributes on the root of item_size are not
            // applied.
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_size, null, false);
            viewHolder.windowOpenTypeGridView = (NoScrollGridView) convertView.findViewById(R.id.windowOpenTypeGridView);
            viewHolder.locationGridView = (NoScrollGridView) convertView.findViewById(R.id.locationGridView);
            viewHolder.otherLocationInstall = (EditText) convertView.findViewById(R.id.otherLocationInstall);
            viewHolder.parsGridView = (NoScrollGridView) convertView.findViewById(R.id.parsGridView);
            viewHolder.zhuangshitouGridView = (NoScrollGridView) convertView.findViewById(R.id.zhuangshitouGridView);
            viewHolder.installTypeGridView = (NoScrollGridView) convertView.findViewById(R.id.installTypeGridView);
            viewHolder.muchKaiGridView = (NoScrollGridView) convertView.findViewById(R.id.muchKaiGridView);
            viewHolder.width = (EditText) convertView.findViewById(R.id.width);
            viewHolder.height = (EditText) convertView.findViewById(R.id.height);
            viewHolder.length_gan = (EditText) convertView.findViewById(R.id.length_gan);
            viewHolder.kaiTypeEditText = (EditText) convertView.findViewById(R.id.kaiTypeEditText);
            viewHolder.remark = (EditText) convertView.findViewById(R.id.remark);
            viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);

            viewHolder.zhijia = (TextView) convertView.findViewById(R.id.zhijiaType);
            viewHolder.delete_btn = (Button) convertView.findViewById(R.id.delete_btn);

            viewHolder.zhuangshitou_layout = (LinearLayout) convertView.findViewById(R.id.zhuangshitou_layout);

            viewHolder.dingzhuangGridView = (NoScrollGridView) convertView.findViewById(R.id.dingzhuangGridView);
            viewHolder.muchParsGridView = (NoScrollGridView) convertView.findViewById(R.id.muchParsGridView);
            viewHolder.tips = (TextView) convertView.findViewById(R.id.tips);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every TextWatcher reads its target model from this tag at the moment the text changes,
        // so the tag has to be set before any field text is restored below.
        viewHolder.width.setTag(sizeModel);

        // The watcher from the previous bind is removed before the saved text is restored;
        // otherwise restoring a non-empty location would run it, clearing the location selection
        // and notifying that earlier bind's adapter.
        viewHolder.otherLocationInstall.removeTextChangedListener(viewHolder.locationWatcher);
        // A null location shows a blank field.
        if (sizeModel.getInstallLocation() != null) {
            viewHolder.otherLocationInstall.setText(sizeModel.getInstallLocation());
        } else {
            viewHolder.otherLocationInstall.setText("");
        }

        //窗户打开方式
        final GradeAdapter windowOpenTypeAdapter = new GradeAdapter(mCtx, sizeModel.getWindowOpenTypeDatas());
        viewHolder.windowOpenTypeGridView.setAdapter(windowOpenTypeAdapter);

        //安装位置
        final GradeAdapter locationAdapter = new GradeAdapter(mCtx, sizeModel.getLocationDatas());
        viewHolder.locationGridView.setAdapter(locationAdapter);

        //布配件
        final GradeAdapter parsAdapter = new GradeAdapter(mCtx, sizeModel.getPrasDatas());
        viewHolder.parsGridView.setAdapter(parsAdapter);

        //装饰头线
        final GradeAdapter zhuangshitouAdapter = new GradeAdapter(mCtx, sizeModel.getZhuangshitouDatas());
        viewHolder.zhuangshitouGridView.setAdapter(zhuangshitouAdapter);

        //安装方式
        final GradeAdapter installTypeAdapter = new GradeAdapter(mCtx, sizeModel.getInstallTypeDatas());
        viewHolder.installTypeGridView.setAdapter(installTypeAdapter);

        //顶装
        final GradeAdapter dingzhuangAdapter = new GradeAdapter(mCtx, sizeModel.getDingzhaungDatas());
        viewHolder.dingzhuangGridView.setAdapter(dingzhuangAdapter);

        //多种配件
        final GradeAdapter muchParsAdapter = new GradeAdapter(mCtx, sizeModel.getMuchParsDatas());
        viewHolder.muchParsGridView.setAdapter(muchParsAdapter);

        //选中第一个配件（罗马杆）时显示装饰头线
        if (sizeModel.getPrasDatas().get(0).isSelected()) {
            viewHolder.zhuangshitou_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.zhuangshitou_layout.setVisibility(View.GONE);
        }

        //设置配件下边的多种配件
        if (!sizeModel.getInstallTypeDatas().get(0).isSelected() && !sizeModel.getInstallTypeDatas().get(1).isSelected()) {
            viewHolder.muchParsGridView.setVisibility(View.GONE);
        } else {
            viewHolder.muchParsGridView.setVisibility(View.VISIBLE);
        }

        //窗户打开方式点击事件
        viewHolder.windowOpenTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Window open type has no precondition; a tap is a plain single-choice toggle.
                refreshGridView(sizeModel.getWindowOpenTypeDatas(), windowOpenTypeAdapter, position);
            }
        });

        //安装位置点击事件
        viewHolder.locationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Finds the first selected open type and keeps its index in k, which decides below
                // whether the dialog is shown; if none is selected the tap is refused with a
                // toast.
                boolean isOpenTypeSelected = false;
                int k = 0;
                for (int i = 0; i < sizeModel.getWindowOpenTypeDatas().size(); i++) {
                    if (sizeModel.getWindowOpenTypeDatas().get(i).isSelected()) {
                        isOpenTypeSelected = true;
                        k = i;
                        break;
                    }
                }
                if (!isOpenTypeSelected) {
                    CommonTools.showToast(mCtx, "窗户打开方式还没有选择！");
                    return;
                }
                // A grid location and typed text are kept exclusive: clearing the text runs
                // locationWatcher with empty text, which stores "" as install location without
                // touching the grid. This runs before the dialog check, so choosing "更换位置" still
                // leaves the text cleared.
                if (!"".equals(viewHolder.otherLocationInstall.getText().toString().trim())) {
                    viewHolder.otherLocationInstall.setText("");
                    viewHolder.otherLocationInstall.clearFocus();
                    CommonTools.hideKeyBoard((Activity) mCtx);
                }

                // Selecting (not deselecting) the bay-window in-frame location while window open
                // type 1 is chosen is deferred to the dialog. Only the "不影响" button applies the
                // selection, with the same bracket and install-type reset as the else branch.
                // "更换位置" just closes the dialog and leaves the location unchanged.
                if (!sizeModel.getLocationDatas().get(position).isSelected() && k == 1 && sizeModel.getLocationDatas().get(position).getName().equals("飘窗框内安装")) {
                    CommonTools.getInstance().createAlertDialog(mCtx, "请确认安装在框内是否影响窗户打开，是否有轨道安装空间，如影响请更换安装位置", "更换位置", "不影响", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonTools.getInstance().cancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sizeModel.getMuchParsDatas().get(1).setName(hasLiantou ? "顶装三联码" : "顶装双联码");
                            sizeModel.getInstallTypeDatas().get(0).setIsSelected(false);
                            sizeModel.getInstallTypeDatas().get(1).setIsSelected(false);
                            installTypeAdapter.notifyDataSetChanged();
                            viewHolder.muchParsGridView.setVisibility(View.GONE);
                            viewHolder.zhijia.setText("");
                            sizeModel.setZhijia("");
                            refreshGridView(sizeModel.getLocationDatas(), locationAdapter, position);
                            CommonTools.getInstance().cancelAlertDialog();
                        }
                    }).show();

                } else {
                    //帘头款：窗帘盒内安装为顶装双联码，其他位置为顶装三联码；非帘头款均为顶装双联码
                    if (hasLiantou) {
                        if (!sizeModel.getLocationDatas().get(position).isSelected()) {
                            if (sizeModel.getLocationDatas().get(position).getName().equals("窗帘盒内安装")) {
                                sizeModel.getMuchParsDatas().get(1).setName("顶装双联码");
                            } else {
                                sizeModel.getMuchParsDatas().get(1).setName("顶装三联码");
                            }
                        }
                    } else {
                        sizeModel.getMuchParsDatas().get(1).setName("顶装双联码");
                    }

                    // Any location change deselects install methods 0 and 1, hides the muchPars
                    // grid and clears zhijia in both view and model, so the install method must be
                    // chosen again.
                    sizeModel.getInstallTypeDatas().get(0).setIsSelected(false);
                    sizeModel.getInstallTypeDatas().get(1).setIsSelected(false);
                    installTypeAdapter.notifyDataSetChanged();
                    viewHolder.muchParsGridView.setVisibility(View.GONE);

                    refreshGridView(sizeModel.getLocationDatas(), locationAdapter, position);

                    viewHolder.zhijia.setText("");
                    sizeModel.setZhijia("");
                }

            }
        });

        //其他安装位置输入框添加文字监听事件
        viewHolder.otherLocationInstall.addTextChangedListener(viewHolder.locationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text deselects every location item, while empty text only stores "",
                // so clearing the field never deselects anything in the grid.
                SizeModel submitModel = (SizeModel) viewHolder.width.getTag();
                if (s.length() > 0) {
                    for (Model model : submitModel.getLocationDatas()) {
                        model.setIsSelected(false);
                    }
                    locationAdapter.notifyDataSetChanged();
                }
                submitModel.setInstallLocation(s.toString());
            }
        });

        //配件点击事件
        viewHolder.parsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The accessory grid needs a location first, either a selected grid item or
                // non-blank typed text.
                boolean isInstallLocationSelected = false;
                for (int i = 0; i < sizeModel.getLocationDatas().size(); i++) {
                    if (sizeModel.getLocationDatas().get(i).isSelected()) {
                        isInstallLocationSelected = true;
                        break;
                    }
                }
                if (!isInstallLocationSelected && "".equals(viewHolder.otherLocationInstall.getText().toString().trim())) {
                    CommonTools.showToast(mCtx, "布安装位置还没有选择！");
                    return;
                }

                //帘头款不能选择罗马杆
                if (hasLiantou) {
                    if (position == 0) {
                        CommonTools.showToast(mCtx, "帘头款不能选择罗马杆！");
                        return;
                    }
                }

                //打孔款只能选择罗马杆
                if (hole) {
                    if (position != 0) {
                        CommonTools.showToast(mCtx, "打孔款只能选择罗马杆！");
                        return;
                    }
                }

                // A tap the checks above let through resets the bracket to "无" and deselects the
                // secondary items.
                sizeModel.getMuchParsDatas().get(0).setIsSelected(false);
                sizeModel.getMuchParsDatas().get(1).setIsSelected(false);
                viewHolder.muchParsGridView.setVisibility(View.GONE);
                sizeModel.setZhijia("无");
                viewHolder.zhijia.setText("无");

                // The zhuangshitou section and tips change only when the tap selects an item; a
                // deselecting tap leaves both as they were, and tips is set nowhere else in this
                // adapter.
                if (!sizeModel.getPrasDatas().get(position).isSelected()) {
                    //如果选择的是罗马杆，则显示装饰头线的选择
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
                // Changing the accessory clears the selected zhuangshitou and install method;
                // refreshGridView leaves at most one selected item in the lists it manages, so
                // stopping at the first one is enough.
                for (int i = 0; i < sizeModel.getZhuangshitouDatas().size(); i++) {
                    if (sizeModel.getZhuangshitouDatas().get(i).isSelected()) {
                        sizeModel.getZhuangshitouDatas().get(i).setIsSelected(false);
                        zhuangshitouAdapter.notifyDataSetChanged();
                        break;
                    }
                }

                for (int i = 0; i < sizeModel.getInstallTypeDatas().size(); i++) {
                    if (sizeModel.getInstallTypeDatas().get(i).isSelected()) {
                        sizeModel.getInstallTypeDatas().get(i).setIsSelected(false);
                        installTypeAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                if (sizeModel.getZhijia() != null && sizeModel.getZhijia().equals("")) {
                    sizeModel.setZhijia("无");
                    viewHolder.zhijia.setText("无");
                }
                refreshGridView(sizeModel.getPrasDatas(), parsAdapter, position);
            }
        });

        //配件中的装饰头线点击事件
        viewHolder.zhuangshitouGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A zhuangshitou item can only be chosen once some accessory is selected.
                boolean isParsSelected = false;
                for (int i = 0; i < sizeModel.getPrasDatas().size(); i++) {
                    if (sizeModel.getPrasDatas().get(i).isSelected()) {
                        isParsSelected = true;
                        break;
                    }
                }
                if (!isParsSelected) {
                    CommonTools.showToast(mCtx, "布配件还没有选择！");
                    return;
                }
                refreshGridView(sizeModel.getZhuangshitouDatas(), zhuangshitouAdapter, position);
            }
        });

        //安装方式点击事件
        viewHolder.installTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first selected accessory is checked: if it is item 0, a zhuangshitou
                // choice is required before any install method.
                for (int i = 0; i < sizeModel.getPrasDatas().size(); i++) {
                    if (sizeModel.getPrasDatas().get(i).isSelected()) {
                        if (i == 0) {
                            boolean isNeedZhuangshi = false;
                            for (int j = 0; j < sizeModel.getZhuangshitouDatas().size(); j++) {
                                if (sizeModel.getZhuangshitouDatas().get(j).isSelected()) {
                                    isNeedZhuangshi = true;
                                    break;
                                }
                            }
                            if (!isNeedZhuangshi) {
                                CommonTools.showToast(mCtx, "装饰头还没有选择！");
                                return;
                            }
                        }

                        break;
                    }
                }
                // The method is toggled and both muchPars items deselected first, then the loop
                // below reads the resulting selection; if this tap deselected the method, nothing
                // is selected and zhijia keeps its previous value.
                refreshGridView(sizeModel.getInstallTypeDatas(), installTypeAdapter, position);
                sizeModel.getMuchParsDatas().get(0).setIsSelected(false);
                sizeModel.getMuchParsDatas().get(1).setIsSelected(false);
                muchParsAdapter.notifyDataSetChanged();
                // 根据安装方式和所选配件设置支架
                for (int i = 0; i < sizeModel.getInstallTypeDatas().size(); i++) {
                    if (sizeModel.getInstallTypeDatas().get(i).isSelected()) {
                        // Index 0 is top mount: accessory 0 gets "顶装双支架" with the muchPars grid
                        // hidden, while accessories 1 and 2 show the grid and leave zhijia empty
                        // in either style, to be filled by a muchPars tap.
                        if (i == 0) {
                            //顶装
                            for (int k = 0; k < sizeModel.getPrasDatas().size(); k++) {
                                if (sizeModel.getPrasDatas().get(k).isSelected()) {
                                    if (k == 0) {
                                        viewHolder.muchParsGridView.setVisibility(View.GONE);
                                        sizeModel.setZhijia("顶装双支架");
                                        viewHolder.zhijia.setText("顶装双支架");
                                    } else if (k == 1) {
                                        if (hasLiantou) {
                                            viewHolder.muchParsGridView.setVisibility(View.VISIBLE);
                                            sizeModel.setZhijia("");
                                            viewHolder.zhijia.setText("");
                                        } else {
                                            viewHolder.muchParsGridView.setVisibility(View.VISIBLE);
                                            sizeModel.setZhijia("");
                                            viewHolder.zhijia.setText("");
                                        }
                                    } else if (k == 2) {
                                        if (hasLiantou) {
                                            viewHolder.muchParsGridView.setVisibility(View.VISIBLE);
                                            sizeModel.setZhijia("");
                                            viewHolder.zhijia.setText("");
                                        } else {
                                            viewHolder.muchParsGridView.setVisibility(View.VISIBLE);
                                            sizeModel.setZhijia("");
                                            viewHolder.zhijia.setText("");
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any index other than 0 is side mount. If a selected location is
                            // "窗帘盒内安装", the choice is reverted to method 0 and the handler returns
                            // without setting zhijia or the muchPars grid.
                            for (int k = 0; k < sizeModel.getLocationDatas().size(); k++) {
                                if (sizeModel.getLocationDatas().get(k).isSelected()) {
                                    if (sizeModel.getLocationDatas().get(k).getName().equals("窗帘盒内安装")) {
                                        CommonTools.showToast(mCtx, "窗帘盒内安装不能选择侧装！");
                                        sizeModel.getInstallTypeDatas().get(0).setIsSelected(true);
                                        sizeModel.getInstallTypeDatas().get(1).setIsSelected(false);
                                        installTypeAdapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                            // Side mount stores "1" through UserPreference before zhijia is
                            // chosen.
                            UserPreference.getInstance(mCtx).storeClothAndYarnLiantouAlone("1");
                            //侧装
                            for (int k = 0; k < sizeModel.getPrasDatas().size(); k++) {
                                if (sizeModel.getPrasDatas().get(k).isSelected()) {
                                    if (k == 0) {
                                        viewHolder.muchParsGridView.setVisibility(View.GONE);
                                        sizeModel.setZhijia("侧装双支架");
                                        viewHolder.zhijia.setText("侧装双支架");
                                    } else if (k == 1) {
                                        viewHolder.muchParsGridView.setVisibility(View.GONE);
                                        if (hasLiantou) {
                                            sizeModel.setZhijia("侧装三联码");
                                            viewHolder.zhijia.setText("侧装三联码");
                                        } else {
                                            sizeModel.setZhijia("侧装双联码");
                                            viewHolder.zhijia.setText("侧装双联码");
                                        }
                                    } else if (k == 2) {
                                        viewHolder.muchParsGridView.setVisibility(View.GONE);
                                        if (hasLiantou) {
                                            sizeModel.setZhijia("侧装三联码");
                                            viewHolder.zhijia.setText("侧装三联码");
                                        } else {
                                            sizeModel.setZhijia("侧装双联码");
                                            viewHolder.zhijia.setText("侧装双联码");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        //多种配件点击事件
        viewHolder.muchParsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting an item copies its name into zhijia and stores "1" for item 0 or "0"
                // for item 1, other indices storing nothing; deselecting stores "1" and clears
                // zhijia. Example: without hasLiantou, after a location tap item 1 is named
                // "顶装双联码", so selecting it sets zhijia to that.
                if (!sizeModel.getMuchParsDatas().get(position).isSelected()) {
                    //如果未选择，则选择
                    viewHolder.zhijia.setText(sizeModel.getMuchParsDatas().get(position).getName());
                    sizeModel.setZhijia(sizeModel.getMuchParsDatas().get(position).getName());
                    if (position == 0) {
                        UserPreference.getInstance(mCtx).storeClothAndYarnLiantouAlone("1");
                    } else if (position == 1) {
                        UserPreference.getInstance(mCtx).storeClothAndYarnLiantouAlone("0");
                    }
                } else {
                    UserPreference.getInstance(mCtx).storeClothAndYarnLiantouAlone("1");
                    viewHolder.zhijia.setText("");
                    sizeModel.setZhijia("");
                }
                refreshGridView(sizeModel.getMuchParsDatas(), muchParsAdapter, position);
            }
        });

        //顶装点击事件
        viewHolder.dingzhuangGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting copies the item's name into zhijia; a deselecting tap leaves zhijia
                // unchanged.
                if (!sizeModel.getDingzhaungDatas().get(position).isSelected()) {
                    viewHolder.zhijia.setText(sizeModel.getDingzhaungDatas().get(position).getName());
                    sizeModel.setZhijia(sizeModel.getDingzhaungDatas().get(position).getName());
                }

                refreshGridView(sizeModel.getDingzhaungDatas(), dingzhuangAdapter, position);
            }
        });

        //多种开点击事件
        final GradeAdapter muchKaiAdapter = new GradeAdapter(mCtx, sizeModel.getMuchKaiDatas());
        viewHolder.muchKaiGridView.setAdapter(muchKaiAdapter);
        viewHolder.muchKaiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewHolder.kaiTypeEditText.setText("");
                viewHolder.kaiTypeEditText.clearFocus();
                CommonTools.hideKeyBoard((Activity) mCtx);
                refreshGridView(sizeModel.getMuchKaiDatas(), muchKaiAdapter, position);
            }
        });


        // A model with no images gets the "camera.png" entry, which the delete handler keeps at
        // index 0.
        if (datas.get(position).getImgList().size() == 0) {
            datas.get(position).addImg("camera.png");
        }
        CanDeleteImgAdapter imgAdapter = new CanDeleteImgAdapter(datas.get(position).getImgList(), mCtx);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.recyclerView.setAdapter(imgAdapter);

        imgAdapter.setOnImgClickListener(new OnImgClickListener() {
            @Override
            public boolean OnImgClick(int which) {
                // Forwards the tapped image index, this row's position and the constant 1 to the
                // outer listener; the return value of false is the same for every tap.
                onAdapterImgClickListener.OnAdapterImgClick(which, position, 1);
                return false;
            }
        });

        imgAdapter.setOnDeleteClickListener(new OnDeleteClickListener() {
            @Override
            public boolean OnDeleteClick(int which) {
                // After removing the tapped entry, "camera.png" is put back at index 0 if that
                // slot now holds something else, and the whole list is redrawn so every row
                // rebinds.
                datas.get(position).getImgList().remove(which);
                if (!datas.get(position).getImgList().get(0).equals("camera.png")) {
                    datas.get(position).getImgList().add(0, "camera.png");
                }
                notifyDataSetChanged();
                return false;
            }
        });

        // Watchers from an earlier bind of this view are dropped before the fields are refilled.
        if (viewHolder.widthWatcher != null) {
            viewHolder.width.removeTextChangedListener(viewHolder.widthWatcher);
            viewHolder.height.removeTextChangedListener(viewHolder.heightWatcher);
            viewHolder.length_gan.removeTextChangedListener(viewHolder.lengthGanWatcher);
            viewHolder.kaiTypeEditText.removeTextChangedListener(viewHolder.kaiTypeWatcher);
            viewHolder.remark.removeTextChangedListener(viewHolder.remarkWatcher);
        }
        if (sizeModel.getWidth() == null) {
            viewHolder.width.setText("");
        } else {
            viewHolder.width.setText(sizeModel.getWidth());
        }
        if (sizeModel.getHeight() == null) {
            viewHolder.height.setText("");
        } else {
            viewHolder.height.setText(sizeModel.getHeight());
        }
        if (sizeModel.getLength_gan() == null) {
            viewHolder.length_gan.setText("");
        } else {
            viewHolder.length_gan.setText(sizeModel.getLength_gan());
        }
        if (sizeModel.getKaiType() == null) {
            viewHolder.kaiTypeEditText.setText("");
        } else {
            viewHolder.kaiTypeEditText.setText(sizeModel.getKaiType());
        }
        if (sizeModel.getRemark() == null) {
            viewHolder.remark.setText("");
            // Only remark is normalised: a null remark is stored back as "", while the other null
            // fields stay null in the model.
            sizeModel.setRemark("");
        } else {
            viewHolder.remark.setText(sizeModel.getRemark());
        }

        viewHolder.width.addTextChangedListener(viewHolder.widthWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SizeModel submitModel = (SizeModel) viewHolder.width.getTag();
                submitModel.setWidth(s.toString());
                // Width is mirrored into length_gan in both field and model; typing 150 sets both
                // to "150". length_gan can then be edited on its own until the next width edit
                // overwrites it. This setText also runs lengthGanWatcher, which stores the same
                // value.
                viewHolder.length_gan.setText(s.toString());
                submitModel.setLength_gan(s.toString());
            }
        });

        viewHolder.height.addTextChangedListener(viewHolder.heightWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SizeModel submitModel = (SizeModel) viewHolder.width.getTag();
                submitModel.setHeight(s.toString());
            }
        });

        viewHolder.length_gan.addTextChangedListener(viewHolder.lengthGanWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SizeModel submitModel = (SizeModel) viewHolder.width.getTag();
                submitModel.setLength_gan(s.toString());
            }
        });

        viewHolder.kaiTypeEditText.addTextChangedListener(viewHolder.kaiTypeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SizeModel submitModel = (SizeModel) viewHolder.width.getTag();
                if (s.length() > 0) {
                    for (Model model : submitModel.getMuchKaiDatas()) {
                        model.setIsSelected(false);
                    }
                    muchKaiAdapter.notifyDataSetChanged();
                }
                submitModel.setKaiType(s.toString());
                try {
                    // Counts below 3 are refused: "2" or "-1" shows the toast and clears the
                    // field, which re-enters this watcher with empty text and stores "" as kaiType
                    // after "2" was stored; "5" is kept, and non-numeric text makes parseInt throw
                    // so the check is skipped.
                    if (s.toString().trim().length() > 0 && Integer.parseInt(s.toString().trim()) < 3) {
                        CommonTools.showToast(mCtx, "输入窗户开数不能低于3");
                        viewHolder.kaiTypeEditText.setText("");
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
                SizeModel submitModel = (SizeModel) viewHolder.width.getTag();
                submitModel.setRemark(s.toString());
            }
        });

        // Passes only the row position; the adapter itself removes nothing on this tap.
        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClickListener.OnDeleteClick(position);
            }
        });

        return convertView;
    }

    /**
     * 刷新列表，单选切换 position 项的选中状态
     *
     * @param clothDatas
     */
    private void refreshGridView(List<Model> clothDatas, GradeAdapter clothGridAdapter, int position) {
        // A one-item list is never toggled off: each tap selects item 0 and records the tapped
        // position as its locationId.
        if (clothDatas.size() == 1) {
            clothDatas.get(0).setIsSelected(true);
            clothDatas.get(0).setLocationId(position);
        } else {
            // Otherwise a single-choice toggle: with three items and item 1 selected, tapping 1
            // clears all, tapping 2 leaves only item 2 selected with locationId 2. locationId is
            // written only when an item becomes selected.
            for (int i = 0; i < clothDatas.size(); i++) {
                if (i == position) {
                    if (clothDatas.get(position).isSelected()) {
                        clothDatas.get(position).setIsSelected(false);
                    } else {
                        clothDatas.get(position).setIsSelected(true);
                        clothDatas.get(position).setLocationId(position);
                    }
                } else {
                    clothDatas.get(i).setIsSelected(false);
                }
            }
        }
        // The grid is redrawn once, after all flags have been changed.
        clothGridAdapter.notifyDataSetChanged();
    }

    /**
     * Cached views of one row plus the TextWatchers added in its last bind, kept so the next bind
     * can remove them before refilling the fields.
     */
    private class ViewHolder {
        private NoScrollGridView windowOpenTypeGridView;
        private NoScrollGridView locationGridView;
        private EditText otherLocationInstall;
        private NoScrollGridView parsGridView;
        private NoScrollGridView zhuangshitouGridView;
        private NoScrollGridView installTypeGridView;
        private NoScrollGridView muchKaiGridView;
        private EditText width;
        private EditText height;
        private EditText length_gan;
        private EditText kaiTypeEditText;
        private EditText remark;
        private RecyclerView recyclerView;

        /**
         * Shows the bracket text that the handlers write to the model's zhijia at the same time,
         * keeping view and model equal.
         */
        private TextView zhijia;
        private Button delete_btn;
        private LinearLayout zhuangshitou_layout;
        private NoScrollGridView dingzhuangGridView;
        private NoScrollGridView muchParsGridView;
        private TextView tips;
        private TextWatcher locationWatcher;
        private TextWatcher widthWatcher;
        private TextWatcher heightWatcher;
        private TextWatcher lengthGanWatcher;
        private TextWatcher kaiTypeWatcher;
        private TextWatcher remarkWatcher;
    }
}
