/*
 * Binds completed measure orders to item_complete_measure_order rows from a list held by
 * reference. onBindViewHolder fills each row from its Order.DataBean, then sets two click
 * handlers. The phone icon dials or shows the CommonTools service dialog depending on status. The
 * whole row starts the detail activity with the order id. The adapter never calls a notify method
 * itself, so list changes made elsewhere appear only after the caller notifies the RecyclerView.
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
import com.melmenia.worker.activity.HasCompleteMeasureDetailActivity;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;

import java.util.List;

/**
 * Lists completed measure orders. Unlike the install list it exposes no listeners. Tapping the row
 * opens HasCompleteMeasureDetailActivity, and the phone icon dials directly.
 */
public class HasCompleteMeasureOrderAdapter extends RecyclerView.Adapter<HasCompleteMeasureOrderAdapter.MyViewHolder> {

    /**
     * Used for inflation and for every startActivity and dialog call this adapter makes.
     */
    private Context mCtx;
    /**
     * Shared with the caller, not copied. The row click reads it again at click time.
     */
    private List<Order.DataBean> datas;
    public HasCompleteMeasureOrderAdapter(Context mCtx, List<Order.DataBean> orderDataBeen) {
        this.mCtx = mCtx;
        this.datas = orderDataBeen;
    }

    @Override
    public HasCompleteMeasureOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_complete_measure_order, parent, false);
        return new HasCompleteMeasureOrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HasCompleteMeasureOrderAdapter.MyViewHolder holder, final int position) {

        // Captured for the phone handler, which reads status and phone from this entry exactly as
        // it was when bound.
        final Order.DataBean dataBean = datas.get(position);

        //========设置订单号
        holder.orderId.setText("" + dataBean.getIndentId());
        //========设置订单价钱
        holder.orderPay.setText(dataBean.getIndentPrice()+"");
        //========设置用户名字
        holder.orderName.setText(dataBean.getName());
        //========设置预约时间
        holder.orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));
        //========设置订单描述
        holder.orderDesc.setText(dataBean.getRoomNumB() + "个窗帘");
        // Status 2 picks complete_order and status 7 picks cancel_order. Any other status leaves
        // whatever badge a recycled holder already shows.
        if(dataBean.getStatus()==2){
            holder.type.setImageResource(R.mipmap.complete_order);
        }else if(dataBean.getStatus()==7){
            holder.type.setImageResource(R.mipmap.cancel_order);
        }
        // Zero hides the extra-price row. Any nonzero value is shown as its plain number, and GONE
        // is set explicitly because holders are reused.
        if(dataBean.getAddPrice()!=0){
            holder.addPrice_layout.setVisibility(View.VISIBLE);
            holder.addPrice.setText(dataBean.getAddPrice()+"");
        }else{
            holder.addPrice_layout.setVisibility(View.GONE);
        }
        // Follows the same status split as the badge. Status 2 shows the accept time formatted by
        // CommonTools.time2Date, status 7 hides the row, and any other status leaves it untouched.
        if(dataBean.getStatus()==2){
            holder.time_layout.setVisibility(View.VISIBLE);
            holder.getOrderTime.setText(CommonTools.time2Date(dataBean.getAcceptTime()));
        }else if(dataBean.getStatus()==7){
            holder.time_layout.setVisibility(View.GONE);
        }
        // The icon and the click behavior share the 1-or-5 test. Keep them in step so the icon
        // matches what a tap does.
        if(dataBean.getStatus()==1||dataBean.getStatus()==5){
            holder.orderPhone.setImageResource(R.mipmap.can_call);
        }else{
            holder.orderPhone.setImageResource(R.mipmap.no_call);
        }
        holder.orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the dialer with "tel:" plus the phone. The user still
                // places the call. All other statuses get the service dialog.
                if(dataBean.getStatus()==1||dataBean.getStatus()==5) {
                    //========设置订单电话
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + dataBean.getPhone());
                    intent.setData(data);
                    mCtx.startActivity(intent);
                }else {
                    CommonTools.getInstance().createServiceDialog(mCtx).show();
                }
            }
        });

        holder.item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the phone handler, this reads datas.get(position) at click time, so the
                // extra follows the list's current content at that index rather than the bound
                // entry. showUpImg is always false from this list.
                Intent it = new Intent(mCtx, HasCompleteMeasureDetailActivity.class);
                it.putExtra("indentId", datas.get(position).getIndentId());
                it.putExtra("showUpImg", false);
                mCtx.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null before the first layout pass, since its size is read without a
        // check.
        return datas.size();
    }
    /**
     * Resolves every row view once at inflation. item_click must be a RelativeLayout and the other
     * views must match their casts, or construction throws ClassCastException.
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
            orderTime = (TextView) itemView.findViewById(R.id.orderTime);
            orderDesc = (TextView) itemView.findViewById(R.id.orderDesc);
            getOrderTime = (TextView) itemView.findViewById(R.id.getOrderTime);
            time_layout = (LinearLayout) itemView.findViewById(R.id.time_layout);
            type = (ImageView) itemView.findViewById(R.id.type);
            addPrice = (TextView) itemView.findViewById(R.id.addPrice);
            addPrice_layout = (LinearLayout) itemView.findViewById(R.id.addPrice_layout);
        }
    }
}
