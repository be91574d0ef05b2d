/*
 * Binds a list of Order.DataBean entries into rows of item_complete_install_order for a
 * RecyclerView. The caller passes the list at construction and sets two listeners.
 * onBindViewHolder fills each row from its entry and wires the description text and the phone icon
 * to those listeners by adapter position. The order status chooses the badge image and decides
 * whether a phone tap dials or opens the CommonTools service dialog. The list is read live, so the
 * caller's changes appear only after it notifies the RecyclerView.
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
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnCompleteOrderPhoneClickListener;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;

import java.util.List;

public class HasCompleteInstallOrderAdapter extends RecyclerView.Adapter<HasCompleteInstallOrderAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied. getItemCount and every bind read it directly, so edits made
     * by the caller show up after a notify call.
     */
    private List<Order.DataBean> datas;
    /**
     * Used to inflate rows, to start the dialer and to build the service dialog.
     */
    private Context mCtx;

    public void setOnLookDescClickListener(OnLookDescClickListener onLookDescClickListener) {
        this.onLookDescClickListener = onLookDescClickListener;
    }

    /**
     * Called without a null check from the description click, so it must be set before any row is
     * tapped.
     */
    private OnLookDescClickListener onLookDescClickListener;

    public void setOnCompleteOrderPhoneClickListener(OnCompleteOrderPhoneClickListener onCompleteOrderPhoneClickListener) {
        this.onCompleteOrderPhoneClickListener = onCompleteOrderPhoneClickListener;
    }

    /**
     * Receives the row position on every phone tap, before the status check and whether or not
     * dialing follows. It must be set before any tap.
     */
    private OnCompleteOrderPhoneClickListener onCompleteOrderPhoneClickListener;

    public HasCompleteInstallOrderAdapter(Context mCtx, List<Order.DataBean> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
    }

    @Override
    public HasCompleteInstallOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mCtx).inflate(R.layout.item_complete_install_order,parent,false);
        return new HasCompleteInstallOrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HasCompleteInstallOrderAdapter.MyViewHolder holder, final int position) {
        // Both click listeners capture position as it was at bind time. A later insert or removal
        // that is not followed by a rebind makes a click report the old index.
        final Order.DataBean dataBean = datas.get(position);

        //========设置订单号
        holder.orderId.setText(dataBean.getIndentId() + "");
        //========设置订单价钱
        holder.orderPay.setText(dataBean.getIndentPrice()+"");
        //========设置用户名字
        holder.orderName.setText(dataBean.getName());
        //========设置预约时间
        holder.orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));
        //========设置订单描述
        holder.orderDesc.setText(dataBean.getRoomNumB() + "个窗帘");
        holder.lookDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLookDescClickListener.OnLookDescClick(position);
            }
        });
        // An addPrice of 0 hides the extra-price row. Any other value, negative included, is shown
        // as plain number text. GONE is set explicitly because holders are recycled.
        if(dataBean.getAddPrice()!=0){
            holder.addPrice_layout.setVisibility(View.VISIBLE);
            holder.addPrice.setText(dataBean.getAddPrice()+"");
        }else{
            holder.addPrice_layout.setVisibility(View.GONE);
        }
        // Status 2 shows the complete_order badge and the accept time, formatted by
        // CommonTools.time2Date. Status 7 shows cancel_order and hides the time row. Any other
        // status sets neither, so a recycled holder keeps what its previous row set.
        if(dataBean.getStatus()==2){
            holder.type.setImageResource(R.mipmap.complete_order);
            holder.time_layout.setVisibility(View.VISIBLE);
            holder.getOrderTime.setText(CommonTools.time2Date(dataBean.getAcceptTime()));
        }else if(dataBean.getStatus()==7){
            holder.type.setImageResource(R.mipmap.cancel_order);
            holder.time_layout.setVisibility(View.GONE);
        }
        // Only statuses 1 and 5 get the can_call icon. The click handler below repeats the same
        // test, so the two must change together.
        if(dataBean.getStatus()==1||dataBean.getStatus()==5){
            holder.orderPhone.setImageResource(R.mipmap.can_call);
        }else{
            holder.orderPhone.setImageResource(R.mipmap.no_call);
        }
        //========设置订单电话
        holder.orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCompleteOrderPhoneClickListener.OnCompleteOrderPhoneClick(position);
                // Example: for status 5, the dialer opens with "tel:" plus the phone prefilled,
                // but the call is not placed. For status 2 or 7, the service dialog is shown
                // instead.
                if(dataBean.getStatus()==1||dataBean.getStatus()==5) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + dataBean.getPhone());
                    intent.setData(data);
                    mCtx.startActivity(intent);
                }else {
                    CommonTools.getInstance().createServiceDialog(mCtx).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list must be non-null by the first layout pass.
        return datas.size();
    }

    /**
     * Looks up each child view once per inflated row so binding needs no findViewById. The casts
     * assume the layout's view types match.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView addPrice;
        private TextView orderId;
        private TextView orderPay;
        private TextView orderName;
        private ImageView orderPhone;
        private TextView orderTime;
        private TextView orderDesc;
        private TextView lookDesc;
        private TextView getOrderTime;
        private LinearLayout time_layout;
        private ImageView type;
        private LinearLayout addPrice_layout;
        public MyViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.orderId);
            orderPay = (TextView) itemView.findViewById(R.id.orderPay);
            orderName = (TextView) itemView.findViewById(R.id.orderName);
            orderPhone = (ImageView) itemView.findViewById(R.id.orderPhone);
            orderTime = (TextView) itemView.findViewById(R.id.orderTime);
            orderDesc = (TextView) itemView.findViewById(R.id.orderDesc);
            lookDesc = (TextView) itemView.findViewById(R.id.lookDesc);
            getOrderTime = (TextView) itemView.findViewById(R.id.getOrderTime);
            time_layout = (LinearLayout) itemView.findViewById(R.id.time_layout);
            type = (ImageView) itemView.findViewById(R.id.type);
            addPrice = (TextView) itemView.findViewById(R.id.addPrice);
            addPrice_layout = (LinearLayout) itemView.findViewById(R.id.addPrice_layout);
        }
    }
}
