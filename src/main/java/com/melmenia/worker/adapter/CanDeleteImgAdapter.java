/*
 * Shows image entries in a RecyclerView, each with a delete icon and a caption, and reports taps
 * back to the host through two listeners keyed by adapter position. Each entry is either a local
 * path under /storage/ or a path relative to Global.PicBaseURL. An entry equal to "camera.png"
 * gets no delete icon, and the last entry hides its caption. Both listeners are called without a
 * null check, so they must be set before the user can tap.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnDeleteClickListener;
import com.melmenia.worker.interface_all.OnImgClickListener;

import java.util.List;

public class CanDeleteImgAdapter extends RecyclerView.Adapter<CanDeleteImgAdapter.ViewHolder> {

    /**
     * Image entries shared with the caller by reference; positions passed to the listeners index
     * into this list.
     */
    private List<String> datas;
    private Context mCtx;
    private OnDeleteClickListener onDeleteClickListener;
    private OnImgClickListener onImgClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public CanDeleteImgAdapter(List<String> datas, Context mCtx) {
        this.datas = datas;
        this.mCtx = mCtx;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null parent, so the item root's layout params are not resolved
        // against the RecyclerView.
        return new ViewHolder(View.inflate(mCtx,R.layout.item_can_delete_img,null));
    }

    @Override
    public void onBindViewHolder( ViewHolder  holder, final int position) {
        Log.e("==CanDeleteImgAdapteronBindViewHolder==", "" +datas.size());
        // Local storage paths load directly; anything else is relative to the picture server
        if(!datas.get(position).startsWith("/storage/")){

            // For example, "a/b.jpg" loads Global.PicBaseURL + "a/b.jpg", and "camera.png" also
            // takes this server path, while "/storage/emulated/0/x.jpg" loads as given.
            Glide.with(mCtx).load(Global.PicBaseURL+datas.get(position)).into(holder.img);
        }else{
            Glide.with(mCtx).load(datas.get(position)).into(holder.img);

        }

        // The "camera.png" entry gets no delete icon; visibility is set in both branches because
        // holders are recycled and may hold the other state.
        if (datas.get(position).equals("camera.png")){
            holder.delete.setVisibility(View.GONE);
        }else{
            holder.delete.setVisibility(View.VISIBLE);
        }

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so if the list changes without a
                // rebind it can name a different entry.
                onDeleteClickListener.OnDeleteClick(position);
            }
        });

        // Only the last row hides its caption; with 3 entries, positions 0 and 1 show it and
        // position 2 does not.
        if(position == datas.size() -1){
            holder.text.setVisibility(View.GONE);
        }else{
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

        private ImageView img;
        private TextView text;
        private ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.img);
            text = (TextView) itemView.findViewById(R.id.text);
            delete = (ImageView) itemView.findViewById(R.id.deleteImg);

        }
    }
}
