/*
 * Binds order records to RecyclerView rows from item_can_get_measure_order. It uses the same text
 * fields, status-based call icon and extra-price section as the install order list, but has no
 * take-goods section, goods address or detail link. Taps on the phone icon and on the left and
 * right buttons are passed by adapter position to listeners the host sets. Both listeners are used
 * without a null check, so they must be set before any row is tapped.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnCallClickListener;
import com.melmenia.worker.interface_all.OnLeftOrRightClickListener;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;

import java.util.List;

public class CanGetMeasureOrderAdapter extends RecyclerView.Adapter<CanGetMeasureOrderAdapter.MyViewHolder> {

    private Context mCtx;
    /**
     * Rows index directly into this list; changes to it show only after the adapter is notified.
     */
    private List<Order.DataBean> datas;
    private OnCallClickListener onCallClickListener;
    private OnLeftOrRightClickListener onLeftOrRightClickListener;

    public void setOnCallClickListener(OnCallClickListener onCallClickListener) {
        this.onCallClickListener = onCallClickListener;
    }

    public void setOnLeftOrRightClickListener(OnLeftOrRightClickListener onLeftOrRightClickListener) {
        this.onLeftOrRightClickListener = onLeftOrRightClickListener;
    }

    public CanGetMeasureOrderAdapter(Context mCtx, List<Order.DataBean> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the RecyclerView supplies the layout
        // params and attaches the view itself.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_can_get_measure_order,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        final Order.DataBean dataBean = datas.get(position);

        // The empty-string prefix makes setText receive text rather than a number, whatever type
        // the getters return.
        holder.orderId.setText(""+dataBean.getIndentId());
        holder.orderPay.setText(""+dataBean.getIndentPrice());
        holder.orderName.setText(dataBean.getName());
        holder.orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));
        holder.orderDesc.setText(dataBean.getRoomNumB()+"个窗帘");
        // City and address are joined with no separator.
        holder.orderAddress.setText(dataBean.getCity() + dataBean.getAddress());
        holder.orderRemark.setText(dataBean.getRemark());


        // Status 1 or 5 shows can_call; any other status, for example 3, shows no_call, and the
        // click handler below repeats the same test.
        if(dataBean.getStatus() == 1 || dataBean.getStatus() == 5){
            holder.orderPhone.setImageResource(R.mipmap.can_call);
        }else{
            holder.orderPhone.setImageResource(R.mipmap.no_call);
        }

        // Any nonzero extra price shows its section with the value; zero hides it, also on
        // recycled rows that showed it before.
        if(dataBean.getAddPrice() != 0){
            holder.addPrice_layout.setVisibility(View.VISIBLE);
            holder.addPrice.setText(""+dataBean.getAddPrice());
        }else{
            holder.addPrice_layout.setVisibility(View.GONE);
        }


        holder.orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataBean.getStatus() == 1 || dataBean.getStatus() == 5){
                    // Passes 1 as the second argument, the same code the install list uses for its
                    // order phone.
                    onCallClickListener.OnCanCallClick(position,1);
                }else{
                    onCallClickListener.OnForbidCallClick(position,1);
                }

            }
        });

        // The buttons pass only the captured position, so a list change without a rebind can point
        // them at another order.
        holder.button_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftOrRightClickListener.onRightClick(position);
            }
        });

        holder.button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftOrRightClickListener.onLeftClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up each child once per inflated row; binds reuse these references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView orderId;
        private TextView orderPay;
        private TextView orderName;
        private ImageView orderPhone;
        private TextView orderTime;
        private TextView orderDesc;
        private TextView orderAddress;
        private TextView orderRemark;
        private Button button_left;
        private Button button_right;
        private TextView addPrice;
        private LinearLayout addPrice_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.orderId);
            orderPay = (TextView) itemView.findViewById(R.id.orderPay);
            orderName = (TextView) itemView.findViewById(R.id.orderName);
            orderPhone = (ImageView) itemView.findViewById(R.id.orderPhone);
            orderTime = (TextView) itemView.findViewById(R.id.orderTime);
            orderDesc = (TextView) itemView.findViewById(R.id.orderDesc);
            orderAddress = (TextView) itemView.findViewById(R.id.orderAddress);
            orderRemark = (TextView) itemView.findViewById(R.id.orderRemark);
            button_left = (Button) itemView.findViewById(R.id.button_left);
            button_right = (Button) itemView.findViewById(R.id.button_right);
            addPrice = (TextView) itemView.findViewById(R.id.addPrice);
            addPrice_layout = (LinearLayout) itemView.findViewById(R.id.addPrice_layout);

        }
    }

}
