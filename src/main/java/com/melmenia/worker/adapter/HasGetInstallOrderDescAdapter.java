/*
 * Fills a list of curtain rows for an accepted install order from a RoomDesc.DataBean list,
 * showing the list in reverse so the last bean is the first row. getView maps each position to its
 * mirrored index, inflates the row layout only when no view is recycled, and keeps the child views
 * in a ViewHolder stored as the row's tag. It then sets texts and visibilities by istianxie, type,
 * special, style, shadeHead, structure and installCase, loads the picture with Glide, and wires
 * the lookDesc button. Taps reach the listener given to setOnLookDescClick with the mirrored
 * index, so that listener must be set before a row is tapped.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.model.RoomDesc;

import java.util.List;

public class HasGetInstallOrderDescAdapter extends BaseAdapter {
    /**
     * Held by reference, and getCount, getItem, getItemId and getView all read its current size,
     * so changes to the caller's list show only after the adapter is told the data changed.
     */
    private List<RoomDesc.DataBean> dataBeanList;
    private Context mCtx;
    /**
     * getView's click handler calls this with the mirrored list index, not the row position.
     */
    private OnLookDescClickListener onLookDescClick;

    public void setOnLookDescClick(OnLookDescClickListener onLookDescClick) {
        this.onLookDescClick = onLookDescClick;
    }

    public HasGetInstallOrderDescAdapter(List<RoomDesc.DataBean> dataBeanList, Context mCtx) {
        this.dataBeanList = dataBeanList;
        this.mCtx = mCtx;
    }

    @Override
    public int getCount() {
        // Row count is the list size, so an empty list shows no rows.
        return dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Mirrors the position: with 4 beans, position 0 returns index 3 and position 3 returns
        // index 0.
        return dataBeanList.get(dataBeanList.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the same mirrored index, so it matches what the click listener receives, for
        // example 2 for position 1 of 4.
        return dataBeanList.size() - position - 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Uses the same mirror as getItem, and every later step reads this bean rather than the
        // bean at the raw position.
        final RoomDesc.DataBean dataBean = dataBeanList.get(dataBeanList.size() - position - 1);
        // Only a fresh row is inflated and searched with findViewById; a recycled convertView
        // carries its ViewHolder in its tag, so those lookups are skipped.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_has_get_install_order_desc, null);

            viewHolder.goodsId= (TextView) convertView.findViewById(R.id.goodsId);
            viewHolder.room = (TextView) convertView.findViewById(R.id.room);
            viewHolder.special= (TextView) convertView.findViewById(R.id.special);
            viewHolder.style = (TextView) convertView.findViewById(R.id.style);
            viewHolder.cloth = (TextView) convertView.findViewById(R.id.cloth);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.width_cloth_and_yarn = (TextView) convertView.findViewById(R.id.width_cloth_and_yarn);
            viewHolder.height_cloth_and_yarn= (TextView) convertView.findViewById(R.id.height_cloth_and_yarn);
            viewHolder.width_cloth= (TextView) convertView.findViewById(R.id.width_cloth);
            viewHolder.height_cloth= (TextView) convertView.findViewById(R.id.height_cloth);
            viewHolder.width_yarn= (TextView) convertView.findViewById(R.id.width_yarn);
            viewHolder.height_yarn= (TextView) convertView.findViewById(R.id.height_yarn);
            viewHolder.width_liantou= (TextView) convertView.findViewById(R.id.width_liantou);
            viewHolder.lookDesc = (TextView) convertView.findViewById(R.id.lookDesc);
            viewHolder.goodsImg= (ImageView) convertView.findViewById(R.id.img);
            viewHolder.cloth_and_yarn_layout= (LinearLayout) convertView.findViewById(R.id.cloth_and_yarn_layout);
            viewHolder.cloth_layout= (LinearLayout) convertView.findViewById(R.id.cloth_layout);
            viewHolder.yarn_layout= (LinearLayout) convertView.findViewById(R.id.yarn_layout);
            viewHolder.liantou_layout= (LinearLayout) convertView.findViewById(R.id.liantou_layout);
            viewHolder.hasData= (LinearLayout) convertView.findViewById(R.id.hasData);
            viewHolder.style_name=(TextView) convertView.findViewById(R.id.style_name);
            viewHolder.price=(TextView) convertView.findViewById(R.id.price);
            viewHolder.is_photograph=(ImageView) convertView.findViewById(R.id.is_photograph);


            // The else branch reads this tag back, so it must be set before the row is returned.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

            // Only istianxie 0 and 1 are handled. With 0, the button text is set and the badge,
            // goods id, price and detail block of a recycled row are cleared.
            if(dataBean.getIstianxie()==0) {
                viewHolder.lookDesc.setText("填写信息");
                viewHolder.is_photograph.setVisibility(View.GONE);
                viewHolder.goodsId.setText("");
                viewHolder.price.setText("");
                viewHolder.special.setVisibility(View.GONE);
                viewHolder.hasData.setVisibility(View.GONE);
             } else if (dataBean.getIstianxie()==1) {
                viewHolder.is_photograph.setVisibility(View.VISIBLE);
                if (dataBean.getIsInstallImg() == 0) {
                    viewHolder.is_photograph.setImageResource(R.mipmap.install_before_photo);
                } else if (dataBean.getIsInstallImg() == 1) {
                    viewHolder.is_photograph.setImageResource(R.mipmap.install_later_photo);
                }
                viewHolder.price.setText("¥"+dataBean.getInstallPrice());
                viewHolder.lookDesc.setText("查看详情");
            viewHolder.goodsId.setText(dataBean.getGoodsId()+"");
            viewHolder.price.setText(dataBean.getInstallPrice()+"元");
            // Type picks the whole layout of the detail block: type 0 goes through special, style
            // and structure, and type 1 uses fixed settings further down.
            if(dataBean.getType()==0) {//0.布艺帘 1.成品帘
                viewHolder.type.setText("布艺帘");
                viewHolder.style_name.setText("款式:");

                // With special 0 the detail block is shown and the style label is set. With
                // special 1 the block is hidden and the special marker is shown instead.
                if (dataBean.getSpecial()==0) {//0 不是特殊行业 1 是特殊行业
                    viewHolder.special.setVisibility(View.GONE);
                    viewHolder.hasData.setVisibility(View.VISIBLE);
                    // A style outside 0 to 3 leaves the style text unchanged, and style 3 takes
                    // its label from shadeHead: 1 gives one label and any other value gives the
                    // other.
                    if (dataBean.getStyle() == 0) {
                        viewHolder.style.setText("打孔款");
                    } else if (dataBean.getStyle() == 1) {
                        viewHolder.style.setText("韩褶款");
                    } else if (dataBean.getStyle() == 2) {
                        viewHolder.style.setText("挂钩款");
                    } else if(dataBean.getStyle() == 3){
                        if(dataBean.getShadeHead()==1){
                            viewHolder.style.setText("帘头款");
                        }else {
                            viewHolder.style.setText("韩褶或挂钩款");
                        }
                    }

                    // shadeHead 0 hides the valance width block and 1 shows it with touwide. The
                    // structure step below runs later and can still hide it.
                    if (dataBean.getShadeHead() == 0) {//不是帘头款
                        viewHolder.liantou_layout.setVisibility(View.GONE);
                    } else if (dataBean.getShadeHead() == 1) {//是帘头款
                        viewHolder.liantou_layout.setVisibility(View.VISIBLE);
                        viewHolder.width_liantou.setText(dataBean.getTouwide()+"");
                    }
                }else if(dataBean.getSpecial()==1){
                    viewHolder.special.setVisibility(View.VISIBLE);
                    viewHolder.hasData.setVisibility(View.GONE);
                    // This room text is set again after the branches for every row, so it does not
                    // depend on this branch.
                    viewHolder.room.setText(dataBean.getLocationContent());

                }

                // Structure picks the size blocks: 0 shows cloth only, 1 yarn only, and 2 both.
                // Structure 2 uses one combined block when installCase is 1 and the separate cloth
                // and yarn blocks otherwise.
                if (dataBean.getStructure() == 0) {//--布面
                    viewHolder.yarn_layout.setVisibility(View.GONE);
                    viewHolder.cloth_layout.setVisibility(View.VISIBLE);
                    viewHolder.cloth_and_yarn_layout.setVisibility(View.GONE);
                    viewHolder.cloth.setVisibility(View.VISIBLE);
                    viewHolder.width_cloth.setText(dataBean.getBuwide()+"");
                    viewHolder.height_cloth.setText(dataBean.getBuhigh()+"");

                    // Runs after the shadeHead step, so a structure 0 row never shows the valance
                    // block, even when shadeHead is 1.
                    viewHolder.liantou_layout.setVisibility(View.GONE);
                } else if (dataBean.getStructure() == 1) {//--纱面
                    viewHolder.cloth_layout.setVisibility(View.GONE);
                    viewHolder.yarn_layout.setVisibility(View.VISIBLE);
                    viewHolder.cloth_and_yarn_layout.setVisibility(View.GONE);
                    viewHolder.width_yarn.setText(dataBean.getShawide()+"");
                    viewHolder.height_yarn.setText(dataBean.getShahigh()+"");
                } else if (dataBean.getStructure()== 2) {//--布+纱
                    // The combined block shows only the cloth width and height, and the yarn sizes
                    // are not displayed in this case.
                    if (dataBean.getInstallCase()==1) {
                        viewHolder.cloth_layout.setVisibility(View.GONE);
                        viewHolder.yarn_layout.setVisibility(View.GONE);
                        viewHolder.cloth_and_yarn_layout.setVisibility(View.VISIBLE);
                        viewHolder.width_cloth_and_yarn.setText(dataBean.getBuwide()+"");
                        viewHolder.height_cloth_and_yarn.setText(dataBean.getBuhigh()+"");
                    } else {
                        viewHolder.cloth.setVisibility(View.VISIBLE);
                        viewHolder.cloth_layout.setVisibility(View.VISIBLE);
                        viewHolder.yarn_layout.setVisibility(View.VISIBLE);
                        viewHolder.cloth_and_yarn_layout.setVisibility(View.GONE);
                        viewHolder.width_cloth.setText(dataBean.getBuwide()+"");
                        viewHolder.height_cloth.setText(dataBean.getBuhigh()+"");
                        viewHolder.width_yarn.setText(dataBean.getShawide()+"");
                        viewHolder.height_yarn.setText(dataBean.getShahigh()+"");
                    }
                }
            }else if(dataBean.getType()==1){
                // Type 1 rows show the install-site string where the style goes and show wide and
                // high inside the cloth block. That block's cloth caption and every other size
                // block are hidden.
                viewHolder.type.setText("成品帘");
                viewHolder.special.setVisibility(View.GONE);
                viewHolder.hasData.setVisibility(View.VISIBLE);
                viewHolder.style_name.setText("安装方式:");
                viewHolder.style.setText(dataBean.getPinstallSite());
                viewHolder.cloth.setVisibility(View.GONE);
                viewHolder.cloth_layout.setVisibility(View.VISIBLE);
                viewHolder.cloth_and_yarn_layout.setVisibility(View.GONE);
                viewHolder.yarn_layout.setVisibility(View.GONE);
                viewHolder.liantou_layout.setVisibility(View.GONE);
                viewHolder.width_cloth.setText(dataBean.getWide()+"");
                viewHolder.height_cloth.setText(dataBean.getHigh()+"");
            }
        }




        // A null merchant image falls back to the sample image path, and Glide shows img_default
        // when the load fails, for example on a bad path.
        if(dataBean.getMerchantsImg()==null){
            Glide.with(mCtx).load(Global.PicBaseURL + dataBean.getSampleImg()).error(R.mipmap.img_default).into(viewHolder.goodsImg);
        }else {
            Glide.with(mCtx).load(Global.PicBaseURL + dataBean.getMerchantsImg()).error(R.mipmap.img_default).into(viewHolder.goodsImg);
        }
        // Set for every row whatever istianxie is, so the location text always matches the bean.
        viewHolder.room.setText(dataBean.getLocationContent());

        // A new listener is attached on each call, so a recycled row reports its current bean. The
        // index is mirrored, so position 0 of 5 reports 4.
        viewHolder.lookDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLookDescClick.OnLookDescClick(dataBeanList.size()-position-1);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views; one instance lives in the tag of each inflated row.
     */
    private class ViewHolder {
        private TextView room;
        private TextView special;
        private TextView style;
        private TextView cloth;
        private TextView width_cloth_and_yarn;
        private TextView height_cloth_and_yarn;
        private TextView width_cloth;
        private TextView height_cloth;
        private TextView width_yarn;
        private TextView height_yarn;
        private TextView width_liantou;
        private TextView lookDesc;
        private TextView type;
        private ImageView goodsImg;
        private LinearLayout cloth_and_yarn_layout;
        private LinearLayout cloth_layout;
        private LinearLayout yarn_layout;
        private LinearLayout liantou_layout;
        private LinearLayout hasData;
        private TextView goodsId;
        private TextView style_name;
        private TextView price;
        private ImageView is_photograph;
    }
}
