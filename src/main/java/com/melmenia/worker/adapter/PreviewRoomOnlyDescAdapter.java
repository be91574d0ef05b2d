/*
 * Shows a read-only list of preview rows, one per PreviewDataBean, with four layouts chosen by the
 * bean's type code: 0, 1, 3 and 2 map to cloth, yarn, cloth-and-yarn and liantou rows. getView
 * asks getItemViewType for the row's type, then either inflates that type's layout and caches its
 * views in a matching holder, or reuses the holder stored in the recycled view's tag. It then
 * copies the bean's text fields into the views and attaches a fresh horizontal ImgAdapter for the
 * row's images. Image taps are forwarded to the OnAdapterImgClickListener together with the row
 * position. The holders and the current bean are kept in fields that each getView call overwrites.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnAdapterImgClickListener;
import com.melmenia.worker.interface_all.OnImgClickListener;
import com.melmenia.worker.model.PreviewDataBean;

import java.util.List;

/**
 * 预览时候显示，只带描述，不带操作按钮
 */

public class PreviewRoomOnlyDescAdapter extends BaseAdapter {
    /**
     * Receives every image tap from all four row types; the callbacks call it with no null check,
     * so it must be set before the user can tap an image.
     */
    private OnAdapterImgClickListener onAdapterImgClickListener;

    /**
     * Can be called before or after the list is shown, because each image callback reads this
     * field when the tap happens, not when the row is bound.
     */
    public void setOnAdapterImgClickListener(OnAdapterImgClickListener onAdapterImgClickListener) {
        this.onAdapterImgClickListener = onAdapterImgClickListener;
    }

    /**
     * Caches the views of a cloth row, so a recycled row is rebound without calling findViewById
     * again.
     */
    private class ClothViewHolder {
        private TextView openType, installLocation, pars, acc, length_gan, muchKai, installType, installPars, width, height, remark;
        private RecyclerView recyclerView;
    }

    /**
     * Has the same fields as the cloth holder, but they are filled from the yarn layout.
     */
    private class YarnViewHolder {
        private TextView openType, installLocation, pars, acc, length_gan, muchKai, installType, installPars, width, height, remark;
        private RecyclerView recyclerView;
    }

    /**
     * Has the same fields as the cloth holder, but they are filled from the cloth-and-yarn layout.
     */
    private class ClothAndYarnViewHolder{
        private TextView openType, installLocation, pars, acc, length_gan, muchKai, installType, installPars, width, height, remark;
        private RecyclerView recyclerView;
    }

    /**
     * Holds a smaller set of views than the other holders; parsPars is looked up by the id
     * parsPart, and liantou_full_wall is only shown or hidden, never given text.
     */
    private class LiantouViewHolder {
        private TextView installType, width, pars, parsPartLength,liantou_full_wall,remark,parsPars;
        private RecyclerView recyclerView;
    }

    /**
     * Shared across calls: each getView reassigns one of these before using it, so they only hold
     * the holder of the row bound most recently.
     */
    private ClothViewHolder clothViewHolder;
    private YarnViewHolder yarnViewHolder;
    private LiantouViewHolder liantouViewHolder;
    private ClothAndYarnViewHolder clothAndYarnViewHolder;

    /**
     * Each constant equals the bean type code it is chosen for, so for codes 0 to 3 the view type
     * is the code itself, e.g. code 3 gives CLOTHANDYARN = 3.
     */
    private final int CLOTH = 0;
    private final int YARN = 1;
    private final int CLOTHANDYARN=3;
    private final int LIANTOU = 2;
    /**
     * Four view types, numbered 0 to 3, which fits BaseAdapter's rule that getItemViewType must
     * return a value in [0, getViewTypeCount).
     */
    private final int typeCount = 4;
    private Context mCtx;
    /**
     * Stored as the caller's list reference, so later changes to that list show up in getCount and
     * getView once the adapter is redrawn.
     */
    private List<PreviewDataBean> datas;

    /**
     * Neither argument is checked; a null list fails at the first getCount call.
     */
    public PreviewRoomOnlyDescAdapter(Context mCtx, List<PreviewDataBean> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 for any type code other than 0 to 3. In AdapterView, -1 marks a view that is
        // not recycled, and getView's switch then matches no case.
        int type = -1;

        // A bean with getType() == 1 fails the first test and passes the second, so the row gets
        // YARN.
        if (datas.get(position).getType() == 0) {
            type = CLOTH;
        } else if (datas.get(position).getType() == 1) {
            type = YARN;
        }else if(datas.get(position).getType() == 3){
            type = CLOTHANDYARN;
        }
        else if (datas.get(position).getType() == 2) {
            type = LIANTOU;
        }
        return type;
    }

    @Override
    public int getCount() {
        // One row per bean; an empty list gives an empty view with no getView calls.
        return datas.size();
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the list, not a particular bean,
        // once the list changes.
        return position;
    }

    /**
     * The bean of the row being bound; it is overwritten on each call. The image callbacks capture
     * position instead of this field.
     */
    private PreviewDataBean preview;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        preview = datas.get(position);

        // Since the view type depends only on the bean, the list hands back a convertView inflated
        // for this same type, which is what makes the holder casts below hold.
        int type = getItemViewType(position);
        switch (type) {
            case CLOTH:
                if (convertView == null) {
                    clothViewHolder = new ClothViewHolder();
                    // Inflating with a null parent means the root element's layout_* attributes
                    // get no parent to build LayoutParams from, so the list gives the row its
                    // default params.
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_cloth_only_desc, null);
                    clothViewHolder.openType = (TextView) convertView.findViewById(R.id.openType);
                    clothViewHolder.installLocation = (TextView) convertView.findViewById(R.id.installLocation);
                    clothViewHolder.pars = (TextView) convertView.findViewById(R.id.pars);
                    clothViewHolder.acc = (TextView) convertView.findViewById(R.id.acc);
                    clothViewHolder.installType = (TextView) convertView.findViewById(R.id.installType);
                    clothViewHolder.installPars = (TextView) convertView.findViewById(R.id.installPars);
                    clothViewHolder.width = (TextView) convertView.findViewById(R.id.width);
                    clothViewHolder.height = (TextView) convertView.findViewById(R.id.height);
                    clothViewHolder.length_gan = (TextView) convertView.findViewById(R.id.length_gan);
                    clothViewHolder.muchKai = (TextView) convertView.findViewById(R.id.muchKai);
                    clothViewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
                    clothViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                    // Storing the holder in the tag lets a later call rebind this view without
                    // looking up its children again.
                    convertView.setTag(clothViewHolder);
                } else {
                    clothViewHolder = (ClothViewHolder) convertView.getTag();
                }
                // The cloth, yarn and cloth-and-yarn rows fill the same views from the same
                // getters: installType from getPinstallSite, installPars from getPanzhuangfangshi,
                // length_gan from getSaleNumber and muchKai from getProduction.
                clothViewHolder.openType.setText(preview.getWindow());
                clothViewHolder.installLocation.setText(preview.getInstallSite());
                clothViewHolder.pars.setText(preview.getAccessoriesType());
                clothViewHolder.acc.setText(preview.getAcc());
                clothViewHolder.installType.setText(preview.getPinstallSite());
                clothViewHolder.installPars.setText(preview.getPanzhuangfangshi());
                clothViewHolder.width.setText(preview.getWide());
                clothViewHolder.height.setText(preview.getHigh());
                clothViewHolder.length_gan.setText(preview.getSaleNumber());
                clothViewHolder.muchKai.setText(preview.getProduction());
                clothViewHolder.remark.setText(preview.getRemark());
                // A new image adapter and layout manager are made on every bind, including for
                // recycled views, so the strip always shows this row's image list and click
                // handler.
                ImgAdapter clothImgAdapter=new ImgAdapter(datas.get(position).getImg(),mCtx);
                clothViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                clothViewHolder.recyclerView.setAdapter(clothImgAdapter);
                clothImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                    @Override
                    public boolean OnImgClick(int which) {
                        // Forwards the tapped image index, the row position captured when the row
                        // was bound, and the fixed value 1. The image callbacks of all four row
                        // types pass these same three values.
                        onAdapterImgClickListener.OnAdapterImgClick(which,position,1);
                        return false;
                    }
                });
                break;
            // Built and bound like the cloth row, but from the item_yarn_only_desc layout and with
            // its own holder type.
            case YARN:
                if (convertView == null) {
                    yarnViewHolder = new YarnViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_yarn_only_desc, null);
                    yarnViewHolder.openType = (TextView) convertView.findViewById(R.id.openType);
                    yarnViewHolder.installLocation = (TextView) convertView.findViewById(R.id.installLocation);
                    yarnViewHolder.pars = (TextView) convertView.findViewById(R.id.pars);
                    yarnViewHolder.acc = (TextView) convertView.findViewById(R.id.acc);
                    yarnViewHolder.installType = (TextView) convertView.findViewById(R.id.installType);
                    yarnViewHolder.installPars = (TextView) convertView.findViewById(R.id.installPars);
                    yarnViewHolder.width = (TextView) convertView.findViewById(R.id.width);
                    yarnViewHolder.height = (TextView) convertView.findViewById(R.id.height);
                    yarnViewHolder.length_gan = (TextView) convertView.findViewById(R.id.length_gan);
                    yarnViewHolder.muchKai = (TextView) convertView.findViewById(R.id.muchKai);
                    yarnViewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
                    yarnViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                    convertView.setTag(yarnViewHolder);
                } else {
                    yarnViewHolder = (YarnViewHolder) convertView.getTag();
                }

                yarnViewHolder.openType.setText(preview.getWindow());
                yarnViewHolder.installLocation.setText(preview.getInstallSite());
                yarnViewHolder.pars.setText(preview.getAccessoriesType());
                yarnViewHolder.acc.setText(preview.getAcc());
                yarnViewHolder.installType.setText(preview.getPinstallSite());
                yarnViewHolder.installPars.setText(preview.getPanzhuangfangshi());
                yarnViewHolder.width.setText(preview.getWide());
                yarnViewHolder.height.setText(preview.getHigh());
                yarnViewHolder.length_gan.setText(preview.getSaleNumber());
                yarnViewHolder.muchKai.setText(preview.getProduction());
                yarnViewHolder.remark.setText(preview.getRemark());

                ImgAdapter yarnImgAdapter=new ImgAdapter(datas.get(position).getImg(),mCtx);
                yarnViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                yarnViewHolder.recyclerView.setAdapter(yarnImgAdapter);
                yarnImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                    @Override
                    public boolean OnImgClick(int which) {
                        onAdapterImgClickListener.OnAdapterImgClick(which,position,1);
                        return false;
                    }
                });
                break;
            // Differs from the other three rows: installType shows getInstallSite, not
            // getPinstallSite, and the image strip is shown only when there are images.
            case LIANTOU:
                if (convertView == null) {
                    liantouViewHolder = new LiantouViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_liantou_only_desc, null);
                    liantouViewHolder.installType = (TextView) convertView.findViewById(R.id.installType);
                    liantouViewHolder.width = (TextView) convertView.findViewById(R.id.width);
                    liantouViewHolder.pars = (TextView) convertView.findViewById(R.id.pars);
                    liantouViewHolder.parsPartLength = (TextView) convertView.findViewById(R.id.parsPartLength);
                    liantouViewHolder.liantou_full_wall = (TextView) convertView.findViewById(R.id.liantou_full_wall);
                    liantouViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                    liantouViewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
                    liantouViewHolder.parsPars = (TextView) convertView.findViewById(R.id.parsPart);
                    convertView.setTag(liantouViewHolder);
                } else {
                    liantouViewHolder = (LiantouViewHolder) convertView.getTag();
                }

                // The sale number goes into parsPartLength here, while the other row types put it
                // into length_gan.
                liantouViewHolder.parsPartLength.setText(preview.getSaleNumber());
                liantouViewHolder.installType.setText(preview.getInstallSite());
                liantouViewHolder.width.setText(preview.getWide());
                liantouViewHolder.pars.setText(preview.getAccessoriesType());
                // Null or empty sub-accessory text is replaced by a fixed placeholder string.
                // Because both branches call setText, a recycled row never keeps the previous
                // bean's value.
                if(preview.getParsOfPars()!=null&&!preview.getParsOfPars().equals("")){
                    liantouViewHolder.parsPars.setText(preview.getParsOfPars());
                    }
                else{
                    liantouViewHolder.parsPars.setText("无");
                }
                liantouViewHolder.remark.setText(preview.getRemark());
                // Both checks are needed: a null list fails the first and an empty one the second,
                // and either case hides the strip.
                if(datas.get(position).getImg()!=null&&datas.get(position).getImg().size()>0){
                    // Logs the first image entry at error level each time a liantou row with
                    // images is bound.
                    Log.e("=liantouImgAdapter=","=="+datas.get(position).getImg().get(0));
                    liantouViewHolder.recyclerView.setVisibility(View.VISIBLE);
                    liantouViewHolder.liantou_full_wall.setVisibility(View.VISIBLE);
                    ImgAdapter liantouImgAdapter=new ImgAdapter(datas.get(position).getImg(),mCtx);
                    liantouViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                    liantouViewHolder.recyclerView.setAdapter(liantouImgAdapter);
                    liantouImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                        @Override
                        public boolean OnImgClick(int which) {
                            onAdapterImgClickListener.OnAdapterImgClick(which,position,1);
                            return false;
                        }
                    });
                }
                else{
                    // Hiding the strip and liantou_full_wall here undoes the VISIBLE set by a
                    // previous bind of this recycled view. The old image adapter stays attached
                    // but cannot be seen.
                    liantouViewHolder.recyclerView.setVisibility(View.GONE);
                    liantouViewHolder.liantou_full_wall.setVisibility(View.GONE);
                }
                break;
            // Built and bound like the cloth row, but from the item_cloth_and_yarn_only_desc
            // layout; it is the case reached for type code 3.
            case CLOTHANDYARN:
                if (convertView == null) {
                    clothAndYarnViewHolder = new ClothAndYarnViewHolder();
                    convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_cloth_and_yarn_only_desc, null);
                    clothAndYarnViewHolder.openType = (TextView) convertView.findViewById(R.id.openType);
                    clothAndYarnViewHolder.installLocation = (TextView) convertView.findViewById(R.id.installLocation);
                    clothAndYarnViewHolder.pars = (TextView) convertView.findViewById(R.id.pars);
                    clothAndYarnViewHolder.acc = (TextView) convertView.findViewById(R.id.acc);
                    clothAndYarnViewHolder.installType = (TextView) convertView.findViewById(R.id.installType);
                    clothAndYarnViewHolder.installPars = (TextView) convertView.findViewById(R.id.installPars);
                    clothAndYarnViewHolder.width = (TextView) convertView.findViewById(R.id.width);
                    clothAndYarnViewHolder.height = (TextView) convertView.findViewById(R.id.height);
                    clothAndYarnViewHolder.length_gan = (TextView) convertView.findViewById(R.id.length_gan);
                    clothAndYarnViewHolder.muchKai = (TextView) convertView.findViewById(R.id.muchKai);
                    clothAndYarnViewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
                    clothAndYarnViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                    convertView.setTag(clothAndYarnViewHolder);
                } else {
                    clothAndYarnViewHolder = (ClothAndYarnViewHolder) convertView.getTag();
                }
                clothAndYarnViewHolder.openType.setText(preview.getWindow());
                clothAndYarnViewHolder.installLocation.setText(preview.getInstallSite());
                clothAndYarnViewHolder.pars.setText(preview.getAccessoriesType());
                clothAndYarnViewHolder.acc.setText(preview.getAcc());
                clothAndYarnViewHolder.installType.setText(preview.getPinstallSite());
                clothAndYarnViewHolder.installPars.setText(preview.getPanzhuangfangshi());
                clothAndYarnViewHolder.width.setText(preview.getWide());
                clothAndYarnViewHolder.height.setText(preview.getHigh());
                clothAndYarnViewHolder.length_gan.setText(preview.getSaleNumber());
                clothAndYarnViewHolder.muchKai.setText(preview.getProduction());
                clothAndYarnViewHolder.remark.setText(preview.getRemark());
                ImgAdapter clothAndYarnImgAdapter=new ImgAdapter(datas.get(position).getImg(),mCtx);
                clothAndYarnViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
                clothAndYarnViewHolder.recyclerView.setAdapter(clothAndYarnImgAdapter);
                clothAndYarnImgAdapter.setOnImgClickListener(new OnImgClickListener() {
                    @Override
                    public boolean OnImgClick(int which) {
                        onAdapterImgClickListener.OnAdapterImgClick(which,position,1);
                        return false;
                    }
                });
                break;
        }

        // For type codes 0 to 3, this is the inflated or recycled row. For any other code no case
        // ran, so the convertView passed in is returned unchanged.
        return convertView;
    }
}
