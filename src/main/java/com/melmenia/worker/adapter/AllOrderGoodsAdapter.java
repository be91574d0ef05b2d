/*
 * Feeds a list widget from a list of RoomDesc.DataBean, one row per bean, using the item_room_desc
 * layout. getView inflates a row only when no recycled view is offered. It caches the row's child
 * views in a ViewHolder kept as the view's tag. It then shows either a placeholder or an image
 * panel, depending on whether the bean has a sample image. The list is held by reference, so
 * changes to it reach the screen only after the adapter is notified.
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
import com.melmenia.worker.model.RoomDesc;
import com.melmenia.worker.views.RectImageView;

import java.util.List;

public class AllOrderGoodsAdapter extends BaseAdapter{

    private Context mCtx;
    /**
     * Backing list read on every call; getCount, getItem and getView all index into it, so it must
     * not be null.
     */
    private List<RoomDesc.DataBean> datas;

    public AllOrderGoodsAdapter(Context mCtx,List<RoomDesc.DataBean> datas) {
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
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomDesc.DataBean dataBean = datas.get(position);

        ViewHolder viewHolder = null;

        // A null convertView means there is no row to recycle, so one is inflated and its children
        // are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView==null){
            viewHolder = new ViewHolder();

            // Inflated with a null root, so the row root's layout params are not resolved against
            // the list.
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_room_desc,null);

            viewHolder.img = (RectImageView) convertView.findViewById(R.id.img);
            viewHolder.width_cloth = (TextView) convertView.findViewById(R.id.width_cloth);
            viewHolder.height_cloth = (TextView) convertView.findViewById(R.id.height_cloth);
            viewHolder.width_yarn = (TextView) convertView.findViewById(R.id.width_yarn);
            viewHolder.height_yarn = (TextView) convertView.findViewById(R.id.height_yarn);
            viewHolder.pars = (TextView) convertView.findViewById(R.id.pars);
            viewHolder.next = (ImageView) convertView.findViewById(R.id.next);
            viewHolder.noData = (TextView) convertView.findViewById(R.id.noData);
            viewHolder.hasData = (LinearLayout) convertView.findViewById(R.id.hasData);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Both visibilities are set in each branch because a recycled row may still carry the
        // other state; a null image skips the Glide load entirely.
        if(dataBean.getSampleImg() == null){
            viewHolder.noData.setVisibility(View.VISIBLE);
            viewHolder.hasData.setVisibility(View.GONE);
        }else{
            viewHolder.noData.setVisibility(View.GONE);
            viewHolder.hasData.setVisibility(View.VISIBLE);
            // The sample image value is appended to Global.PicBaseURL; if loading fails,
            // img_default is shown instead.
            Glide.with(mCtx).load(Global.PicBaseURL+dataBean.getSampleImg()).error(R.mipmap.img_default).into(viewHolder.img);
        }

        return convertView;
    }

    /**
     * Holds the row's looked-up children; getView touches only noData, hasData and img.
     */
    private class ViewHolder {
        private RectImageView img;
        private TextView width_cloth;
        private TextView height_cloth;
        private TextView width_yarn;
        private TextView height_yarn;
        private TextView pars;
        private ImageView next;
        private TextView noData;
        private LinearLayout hasData;
    }
}
