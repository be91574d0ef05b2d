/*
 * Shows message entries (title, content, time) in item_study_centre rows. A tap anywhere on a row
 * is reported to the host through OnLookDescClickListener with the row's position. The list is
 * held by reference, so the host must notify the adapter after changing it.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnCompleteOrderPhoneClickListener;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.model.CollegeMsgBean;

import java.util.List;

public class CollegeMsgAdapter extends RecyclerView.Adapter<CollegeMsgAdapter.MyViewHolder> {

    private Context mCtx;
    /**
     * Not copied. getItemCount and onBindViewHolder read the caller's list directly.
     */
    private List<CollegeMsgBean.DataBean> datas;
    /**
     * Must be set before a row is tapped, because the row click handler calls it without a null
     * check.
     */
    private OnLookDescClickListener onLookDescClickListener;
    private OnCompleteOrderPhoneClickListener onCompleteOrderPhoneClickListener;

    public void setOnLookDescClickListener(OnLookDescClickListener onLookDescClickListener) {
        this.onLookDescClickListener = onLookDescClickListener;
    }
    public void setOnCompleteOrderPhoneClickListener(OnCompleteOrderPhoneClickListener onCompleteOrderPhoneClickListener) {
        this.onCompleteOrderPhoneClickListener = onCompleteOrderPhoneClickListener;
    }


    public CollegeMsgAdapter(Context mCtx, List<CollegeMsgBean.DataBean> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item XML's layout params
        // apply and RecyclerView does the attaching.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_study_centre, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        CollegeMsgBean.DataBean dataBean = datas.get(position);
        holder.msg_title.setText(dataBean.getTitle());
        holder.msg_content.setText(dataBean.getContent());
        // The time is shown exactly as getTime returns it, with no formatting here.
        holder.msg_time.setText(dataBean.getTime());
        // Registered on every bind so the captured position matches the item now bound to a
        // possibly recycled holder.
        holder.item_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLookDescClickListener.OnLookDescClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the four child views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView msg_title;
        private TextView msg_content;
        private TextView msg_time;
        private LinearLayout item_study;

        public MyViewHolder(View itemView) {
            super(itemView);
            msg_title = (TextView) itemView.findViewById(R.id.msg_title);
            msg_content = (TextView) itemView.findViewById(R.id.msg_content);
            msg_time = (TextView) itemView.findViewById(R.id.msg_time);
            item_study = (LinearLayout) itemView.findViewById(R.id.item_study);
        }
    }
}
