/*
 * Binds each Order.DataBean in a list to a row of the item_complete_repair_order layout in a
 * RecyclerView. onCreateViewHolder inflates a row and MyViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the bean at the given position and sets the click
 * handlers. A row tap is passed to the registered OnRecyclerViewItemClickListener with the bound
 * position. The phone icon either opens the dialer or shows a service dialog, depending on the
 * order status. The adapter keeps a reference to the caller's list, so row count and contents come
 * from that list.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnRecyclerViewItemClickListener;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;

import java.util.List;

/**
 * 已完成维修订单适配器类
 */

public class HasCompleteRepairOrderAdapter extends RecyclerView.Adapter<HasCompleteRepairOrderAdapter.MyViewHolder> {

    /**
     * Used to inflate rows, to start the dialer activity and to build the service dialog.
     */
    private Context mCtx;
    private List<Order.DataBean> datas;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * Must be set before any row can be tapped, because the row click handler calls this listener
     * without a check.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public HasCompleteRepairOrderAdapter(Context ctx, List<Order.DataBean> datas) {
        mCtx = ctx;
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // and leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_complete_repair_order, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Kept final so the click handlers below act on the order this row was bound to, not on
        // whatever the list holds at click time.
        final Order.DataBean dataBean = datas.get(position);
        //设置订单id
        holder.orderId.setText(String.valueOf(dataBean.getIndentId()));
        //设置订单价格
        holder.orderPay.setText(String.valueOf(dataBean.getIndentPrice()));
        //设置订单姓名
        holder.orderName.setText(dataBean.getName());
        //设置上门时间
        holder.orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));
        //设置订单描述
        holder.orderDesc.setText(dataBean.getWeiXbody());
        if (dataBean.getStatus() == 2) {

        } else if (dataBean.getStatus() == 7) {

        }
        //设置条目点击事件
        holder.item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewItemClickListener.onItemClick(position);
            }
        });
        //根据订单的状态设置不同样式的udi
        if (dataBean.getStatus() == 2) {
            // Status 2 shows the complete_order icon and the accept-time row. Status 7 shows the
            // cancel_order icon and hides that row with GONE, so the row takes no space.
            holder.type.setImageResource(R.mipmap.complete_order);
            holder.time_layout.setVisibility(View.VISIBLE);
            holder.getOrderTime.setText(CommonTools.time2Date(dataBean.getAcceptTime()));
        } else if (dataBean.getStatus() == 7) {
            holder.type.setImageResource(R.mipmap.cancel_order);
            holder.time_layout.setVisibility(View.GONE);
        }
        //根据订单状态显示或隐藏接单时间
        if (dataBean.getStatus() == 2) {
            holder.time_layout.setVisibility(View.VISIBLE);
            holder.getOrderTime.setText(CommonTools.time2Date(dataBean.getAcceptTime()));
        } else if (dataBean.getStatus() == 7) {
            holder.time_layout.setVisibility(View.GONE);
        }


        //状态为1或5时电话可查看，否则不可查看
        if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
            // The icon only signals whether dialing is allowed. The click handler below repeats
            // the same status test to decide what happens.
            holder.orderPhone.setImageResource(R.mipmap.can_call);
        } else {
            holder.orderPhone.setImageResource(R.mipmap.no_call);
        }
        //给电话设置点击事件
        holder.orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For status 1 or 5, ACTION_DIAL opens the dialer with the number filled in from a
                // tel: URI but does not place the call. Every other status shows a dialog built by
                // CommonTools instead.
                if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + dataBean.getPhone());
                    intent.setData(data);
                    mCtx.startActivity(intent);
                } else {

                    CommonTools.getInstance().createServiceDialog(mCtx).show();

                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // Reads the size of the shared list on every call, so callers must notify the adapter
        // after changing that list.
        return datas.size();
    }

    /**
     * Caches the row's child views so that binding a recycled row does not repeat the findViewById
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView orderId;
        private TextView orderPay;
        private TextView orderName;
        private ImageView orderPhone;
        private TextView orderTime;
        private TextView orderDesc;
        private TextView getOrderTime;

        private LinearLayout time_layout;
        private RelativeLayout item_click;

        private ImageView type;

        private TextView addPrice;
        private LinearLayout addPrice_layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            item_click = (RelativeLayout) itemView.findViewById(R.id.item_click);

            orderId = (TextView) itemView.findViewById(R.id.orderId);
            orderPay = (TextView) itemView.findViewById(R.id.orderPay);
            orderName = (TextView) itemView.findViewById(R.id.orderName);
            orderPhone = (ImageView) itemView.findViewById(R.id.orderPhone);
            type = (ImageView) itemView.findViewById(R.id.type);
            orderTime = (TextView) itemView.findViewById(R.id.orderTime);
            orderDesc = (TextView) itemView.findViewById(R.id.orderDesc);
            getOrderTime = (TextView) itemView.findViewById(R.id.getOrderTime);

            time_layout = (LinearLayout) itemView.findViewById(R.id.time_layout);

            addPrice= (TextView) itemView.findViewById(R.id.addPrice);//加价控件
            addPrice_layout= (LinearLayout) itemView.findViewById(R.id.addPrice_layout);//加价布局

        }
    }
}
