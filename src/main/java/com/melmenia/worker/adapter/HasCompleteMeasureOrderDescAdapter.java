/*
 * Feeds a ListView with per-room measurement entries (RoomDesc.DataBean) in reverse order: display
 * position p shows list element size - p - 1. getItem, getItemId, getView and the click callback
 * all use that same mapping. getView reuses a ViewHolder stored in the row's tag. It then picks
 * which labels and layout blocks to show from istianxie, type, special, style, shadeHead,
 * structure and installCase. Finally it loads the room image with Glide and wires the button to
 * the listener. Each branch resets only some views, so what a recycled row shows can depend on the
 * entry it displayed before.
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

public class HasCompleteMeasureOrderDescAdapter extends BaseAdapter {

    /**
     * Read live by every method. Its size defines both the count and the reverse index, so a
     * change must be followed by notifyDataSetChanged before the next getView calls.
     */
    private List<RoomDesc.DataBean> dataBeanList;
    private Context mCtx;

    public void setOnLookDescClick(OnLookDescClickListener onLookDescClick) {
        this.onLookDescClick = onLookDescClick;
    }

    /**
     * Called without a null check when the button is tapped, so it must be set first. It receives
     * the list index, not the display position.
     */
    private OnLookDescClickListener onLookDescClick;

    public HasCompleteMeasureOrderDescAdapter(List<RoomDesc.DataBean> dataBeanList, Context mCtx) {
        this.dataBeanList = dataBeanList;
        this.mCtx = mCtx;
    }

    @Override
    public int getCount() {
        // An empty list gives 0, so getView is never called and no reverse index is computed.
        return dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Example with three entries: position 0 returns element 2, position 1 returns element 1,
        // and position 2 returns element 0.
        return dataBeanList.get(dataBeanList.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index, matching what getItem returns and what the click listener
        // reports.
        return dataBeanList.size() - position - 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Uses the same reverse mapping as getItem, computed inline so the entry can be captured
        // by the click handler.
        final RoomDesc.DataBean dataBean = dataBeanList.get(dataBeanList.size() - position - 1);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout root's own layout_ attributes are not
            // applied against the ListView.
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_complete_measure_order_detail, null);
            viewHolder.room = (TextView) convertView.findViewById(R.id.room);
            viewHolder.special = (TextView) convertView.findViewById(R.id.special);
            viewHolder.style = (TextView) convertView.findViewById(R.id.style);
            viewHolder.cloth = (TextView) convertView.findViewById(R.id.cloth);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.width_cloth_and_yarn = (TextView) convertView.findViewById(R.id.width_cloth_and_yarn);
            viewHolder.height_cloth_and_yarn = (TextView) convertView.findViewById(R.id.height_cloth_and_yarn);
            viewHolder.width_cloth = (TextView) convertView.findViewById(R.id.width_cloth);
            viewHolder.height_cloth = (TextView) convertView.findViewById(R.id.height_cloth);
            viewHolder.width_yarn = (TextView) convertView.findViewById(R.id.width_yarn);
            viewHolder.height_yarn = (TextView) convertView.findViewById(R.id.height_yarn);
            viewHolder.width_liantou = (TextView) convertView.findViewById(R.id.width_liantou);
            viewHolder.lookDesc = (TextView) convertView.findViewById(R.id.lookDesc);
            viewHolder.goodsImg = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.cloth_and_yarn_layout = (LinearLayout) convertView.findViewById(R.id.cloth_and_yarn_layout);
            viewHolder.cloth_layout = (LinearLayout) convertView.findViewById(R.id.cloth_layout);
            viewHolder.yarn_layout = (LinearLayout) convertView.findViewById(R.id.yarn_layout);
            viewHolder.liantou_layout = (LinearLayout) convertView.findViewById(R.id.liantou_layout);
            viewHolder.hasData = (LinearLayout) convertView.findViewById(R.id.hasData);
            viewHolder.style_name = (TextView) convertView.findViewById(R.id.style_name);
            viewHolder.lookDesc_layout = (LinearLayout) convertView.findViewById(R.id.lookDesc_layout);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            // Storing the holder as the tag lets later calls with a recycled convertView skip
            // every lookup above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


            // Only a filled-in room (istianxie 1) fills in the detail fields. A room with
            // istianxie 0 changes the button text to "fill in" and hides the detail block.
            if (dataBean.getIstianxie()==0){
                viewHolder.lookDesc.setText("填写信息");
                viewHolder.special.setVisibility(View.GONE);
                viewHolder.hasData.setVisibility(View.GONE);
            }else if(dataBean.getIstianxie()==1){
                viewHolder.lookDesc.setText("查看详情");
                // Type 0 fills the style row from the style code, while type 1 fills it with the
                // install-site string. Any other type sets neither, leaving the text of the
                // previous row.
                if (dataBean.getType() == 0) {
                    viewHolder.type.setText("布艺帘");
                    viewHolder.style_name.setText("款式:");
                    // special 1 swaps the measurement block for the special view. It also writes
                    // the location text into room, which is written again after all branches.
                    if (dataBean.getSpecial() == 0) {
                        viewHolder.special.setVisibility(View.GONE);
                        viewHolder.hasData.setVisibility(View.VISIBLE);
                        if (dataBean.getStyle() == 0) {
                            viewHolder.style.setText("打孔款");
                        } else if (dataBean.getStyle() == 1) {
                            viewHolder.style.setText("韩褶款");
                        } else if (dataBean.getStyle() == 2) {
                            viewHolder.style.setText("挂钩款");
                        } else if (dataBean.getStyle() == 3) {
                            // Style 3 has two labels, and shadeHead chooses between them: 1
                            // selects the first, and any other value selects the second.
                            viewHolder.style.setText(dataBean.getShadeHead() == 1 ? "帘头款" : "韩褶或挂钩款");
                        }
                        // shadeHead 1 shows the valance width taken from touwide. The structure
                        // block below can still hide that row again.
                        if (dataBean.getShadeHead() == 0) {
                            viewHolder.liantou_layout.setVisibility(View.GONE);
                        } else if (dataBean.getShadeHead() == 1) {
                            viewHolder.liantou_layout.setVisibility(View.VISIBLE);
                            viewHolder.width_liantou.setText("" + dataBean.getTouwide());
                        }
                    } else if (dataBean.getSpecial() == 1) {
                        viewHolder.special.setVisibility(View.VISIBLE);
                        viewHolder.hasData.setVisibility(View.GONE);
                        viewHolder.room.setText(dataBean.getLocationContent());
                    }
                    // This block runs after the special block. So with structure 0 the valance row
                    // always ends hidden, even when shadeHead is 1. Structures 1 and 2 leave it as
                    // set above.
                    if (dataBean.getStructure() == 0) {//布构造
                        viewHolder.yarn_layout.setVisibility(View.GONE);
                        viewHolder.cloth_layout.setVisibility(View.VISIBLE);
                        viewHolder.cloth_and_yarn_layout.setVisibility(View.GONE);
                        viewHolder.cloth.setVisibility(View.VISIBLE);
                        viewHolder.width_cloth.setText("" + dataBean.getBuwide());
                        viewHolder.height_cloth.setText("" + dataBean.getBuhigh());
                        viewHolder.liantou_layout.setVisibility(View.GONE);
                    } else if (dataBean.getStructure() == 1) {//纱构造
                        viewHolder.cloth_layout.setVisibility(View.GONE);
                        viewHolder.yarn_layout.setVisibility(View.VISIBLE);
                        viewHolder.cloth_and_yarn_layout.setVisibility(View.GONE);
                        viewHolder.width_yarn.setText("" + dataBean.getShawide());
                        viewHolder.height_yarn.setText("" + dataBean.getShahigh());
                    } else if (dataBean.getStructure() == 2) {//组合构造
                        // installCase 1 shows a single combined size from buwide and buhigh. Any
                        // other value shows the cloth size (buwide, buhigh) and the yarn size
                        // (shawide, shahigh) in separate rows.
                        if (dataBean.getInstallCase() == 1) {//合装
                            viewHolder.cloth_layout.setVisibility(View.GONE);
                            viewHolder.yarn_layout.setVisibility(View.GONE);
                            viewHolder.cloth_and_yarn_layout.setVisibility(View.VISIBLE);
                            viewHolder.width_cloth_and_yarn.setText("" + dataBean.getBuwide());
                            viewHolder.height_cloth_and_yarn.setText("" + dataBean.getBuhigh());
                        } else {//分装
                            viewHolder.cloth.setVisibility(View.VISIBLE);
                            viewHolder.cloth_layout.setVisibility(View.VISIBLE);
                            viewHolder.yarn_layout.setVisibility(View.VISIBLE);
                            viewHolder.cloth_and_yarn_layout.setVisibility(View.GONE);
                            viewHolder.width_cloth.setText("" + dataBean.getBuwide());
                            viewHolder.height_cloth.setText("" + dataBean.getBuhigh());
                            viewHolder.width_yarn.setText("" + dataBean.getShawide());
                            viewHolder.height_yarn.setText("" + dataBean.getShahigh());
                        }
                    }
                } else if(dataBean.getType()==1){
                    viewHolder.type.setText("成品帘");
                    viewHolder.style_name.setText("安装方式:");
                    // Uses the same special switch as type 0, but here it touches neither room nor
                    // the valance row.
                    if(dataBean.getSpecial()==0){
                        viewHolder.special.setVisibility(View.GONE);
                        viewHolder.hasData.setVisibility(View.VISIBLE);
                    }else if(dataBean.getSpecial()==1){
                        viewHolder.special.setVisibility(View.VISIBLE);
                        viewHolder.hasData.setVisibility(View.GONE);
                    }
                    // Type 1 reuses the cloth row for its own wide and high values. It hides the
                    // cloth label and the yarn, combined and valance rows, whatever a recycled
                    // view showed.
                    viewHolder.style.setText(dataBean.getPinstallSite());
                    viewHolder.cloth.setVisibility(View.GONE);
                    viewHolder.cloth_layout.setVisibility(View.VISIBLE);
                    viewHolder.cloth_and_yarn_layout.setVisibility(View.GONE);
                    viewHolder.yarn_layout.setVisibility(View.GONE);
                    viewHolder.liantou_layout.setVisibility(View.GONE);
                    viewHolder.width_cloth.setText(String.valueOf(dataBean.getWide()));
                    viewHolder.height_cloth.setText(String.valueOf(dataBean.getHigh()));
                }

            }
        // merchantsImg is used when non-null, otherwise sampleImg. Either path is appended to
        // Global.PicBaseURL, and img_default is shown if loading fails. This runs for every
        // istianxie value.
        if (dataBean.getMerchantsImg() == null) {
            Glide.with(mCtx).load(Global.PicBaseURL + dataBean.getSampleImg()).error(R.mipmap.img_default).into(viewHolder.goodsImg);
        } else {
            Glide.with(mCtx).load(Global.PicBaseURL + dataBean.getMerchantsImg()).error(R.mipmap.img_default).into(viewHolder.goodsImg);
        }
        // Set for every row regardless of istianxie, so the room text always matches this entry
        // even when the detail block is hidden.
        viewHolder.room.setText(dataBean.getLocationContent());
        viewHolder.lookDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the list index, not the display row. With five entries, tapping display
                // row 1 passes 5 - 1 - 1 = 3.
                onLookDescClick.OnLookDescClick(dataBeanList.size() - position - 1);
            }
        });
        return convertView;
    }
    /**
     * Holds the child views of one inflated row so getView finds them only once per row. It lives
     * in the row's tag between calls.
     */
    private class ViewHolder {
        private TextView room;
        private TextView special;
        private TextView style;
        private TextView cloth;
        private TextView type;
        private TextView width_cloth_and_yarn;
        private TextView height_cloth_and_yarn;
        private TextView width_cloth;
        private TextView height_cloth;
        private TextView width_yarn;
        private TextView height_yarn;
        private TextView width_liantou;
        private TextView lookDesc;
        private LinearLayout lookDesc_layout;
        private ImageView goodsImg;
        private LinearLayout cloth_and_yarn_layout;
        private LinearLayout cloth_layout;
        private LinearLayout yarn_layout;
        private LinearLayout liantou_layout;
        private LinearLayout hasData;
        private TextView style_name;
        private TextView price;
    }
}
