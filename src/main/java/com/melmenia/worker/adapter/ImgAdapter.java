/*
 * Shows a run of images from a list of path strings, loading each one with Glide and falling back
 * to a default image on error. Strings starting with /storage/ load as local files as they are.
 * Every other string is treated as relative and prefixed with Global.PicBaseURL. A text view
 * follows each image except the last, and a tap on an image reports its position to the listener
 * set with setOnImgClickListener.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnImgClickListener;

import java.util.List;

/**
 * 图片适配器
 */

public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.ViewHolder> {
    private List<String> datas;
    private Context mCtx;

    private OnImgClickListener onImgClickListener;

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public ImgAdapter(List<String> datas, Context mCtx) {
        this.datas = datas;
        this.mCtx = mCtx;
    }

    @Override
    public ImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the item root's layout params are not taken from
        // the RecyclerView.
        return new ViewHolder(View.inflate(mCtx, R.layout.item_img, null));
    }

    @Override
    public void onBindViewHolder(ImgAdapter.ViewHolder holder, final int position) {

        //根据图片是否是本地文件来判断是否加图片baseUrl
        if (!datas.get(position).startsWith("/storage/")) {
            Glide.with(mCtx).load(Global.PicBaseURL + datas.get(position)).error(R.mipmap.img_default).into(holder.img);
        } else {
            Glide.with(mCtx).load(datas.get(position)).error(R.mipmap.img_default).into(holder.img);
        }


        //最后一张图片隐藏后面的文字,其余位置显示
        if (position == datas.size() - 1) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
        }
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClickListener.OnImgClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }


}
