/*
 * Binds each order from the held list into an item_can_get_repair_order row, filling text fields
 * from its getters. The order's pickup flag, status and add-on price choose which sections show
 * and which call icons appear. Every tap is passed to one of two host listeners with the row
 * position, and the call taps also pass which contact was tapped. The adapter never changes the
 * list itself. Both listeners must be set before the list can be tapped, because the handlers call
 * them without a null check.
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

public class CanGetRepairOrderAdapter extends RecyclerView.Adapter<CanGetRepairOrderAdapter.MyViewHolder> {

    private Context mCtx;
    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so the
     * host must notify the adapter after changing it.
     */
    private List<Order.DataBean> datas;
    /**
     * Receives the two phone icons' taps as (position, contact kind) and is called without a null
     * check.
     */
    private OnCallClickListener onCallClickListener;
    /**
     * Receives the two buttons' taps as the bound position and is called without a null check.
     */
    private OnLeftOrRightClickListener onLeftOrRightClickListener;

    public void setOnCallClickListener(OnCallClickListener onCallClickListener) {
        this.onCallClickListener = onCallClickListener;
    }

    public void setOnLeftOrRightClickListener(OnLeftOrRightClickListener onLeftOrRightClickListener) {
        this.onLeftOrRightClickListener = onLeftOrRightClickListener;
    }

    public CanGetRepairOrderAdapter(Context mCtx, List<Order.DataBean> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent with attachToRoot false, so the item XML's
        // layout params apply while RecyclerView does the attaching.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_can_get_repair_order, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Order.DataBean dataBean = datas.get(position);
        // Concatenating with "" turns the value into a String, so setText shows it as text. An int
        // argument would instead be looked up as a string resource id.
        holder.orderId.setText(dataBean.getIndentId()+"");
        holder.orderPay.setText(dataBean.getIndentPrice()+"");
        holder.orderName.setText(dataBean.getName());
        holder.orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));
        holder.orderDesc.setText(dataBean.getWeiXbody());
        // City and address are joined with no separator. A null from either getter is rendered as
        // "null" by string concatenation.
        holder.orderAddress.setText(dataBean.getCity()+dataBean.getAddress());
        holder.orderRemark.setText(dataBean.getRemark());
        holder.goodsAddress.setText(dataBean.getBaseAddress()+dataBean.getDetailAddress());


        // Both branches set visibility because holders are recycled. Without the else, a row
        // reused from an order that needed pickup would keep the section visible.
        if (dataBean.getIsNeedTakeGoods() == 1) {
            holder.take_goods_control.setVisibility(View.VISIBLE);
        } else {
            holder.take_goods_control.setVisibility(View.GONE);
        }
        // This uses the same status test as the click handlers below. Status 1 or 5 shows the
        // callable icon and fires OnCanCallClick. Any other status, for example 3, shows the
        // no-call icon and fires OnForbidCallClick.
        if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
            //可以打电话
            holder.orderPhone.setImageResource(R.mipmap.can_call);
            holder.takeGoodsTel.setImageResource(R.mipmap.can_call);
        } else {
            holder.orderPhone.setImageResource(R.mipmap.no_call);
            holder.takeGoodsTel.setImageResource(R.mipmap.no_call);
        }

        // Zero hides the add-on row. Any non-zero value, negatives included, is shown as text, and
        // the else is needed for recycled rows.
        if (dataBean.getAddPrice() != 0){
            holder.addPrice_layout.setVisibility(View.VISIBLE);
            holder.addPrice.setText(dataBean.getAddPrice()+"");
        } else {
            holder.addPrice_layout.setVisibility(View.GONE);
        }

        //联系客户
        holder.orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
                    //可以打电话
                    onCallClickListener.OnCanCallClick(position,1);
                }else{
                    onCallClickListener.OnForbidCallClick(position,1);
                }
            }
        });

        //联系货品商
        holder.takeGoodsTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
                    //可以打电话
                    onCallClickListener.OnCanCallClick(position,2);
                }else{
                    onCallClickListener.OnForbidCallClick(position,2);
                }
            }
        });

         // The buttons only report the bound position. What left and right do is decided entirely
         // by the listener.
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
     * Looks up each child view once per inflated item, so repeated binds skip findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView orderId;
        private TextView orderPay;
        private TextView orderName;
        private ImageView orderPhone;
        private ImageView takeGoodsTel;
        private TextView orderTime;
        private TextView orderDesc;
        private TextView orderAddress;
        private TextView orderRemark;
        private Button button_left;
        private Button button_right;
        private TextView goodsAddress;
        private TextView addPrice;
        private LinearLayout addPrice_layout;

        private LinearLayout take_goods_control;

        public MyViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.orderId);
            orderPay = (TextView) itemView.findViewById(R.id.orderPay);
            orderName = (TextView) itemView.findViewById(R.id.orderName);
            orderPhone = (ImageView) itemView.findViewById(R.id.orderPhone);
            takeGoodsTel = (ImageView)itemView.findViewById(R.id.takeGoodsTel);
            orderTime = (TextView) itemView.findViewById(R.id.orderTime);
            orderDesc = (TextView) itemView.findViewById(R.id.orderDesc);
            orderAddress = (TextView) itemView.findViewById(R.id.orderAddress);
            orderRemark = (TextView) itemView.findViewById(R.id.orderRemark);
            button_left = (Button) itemView.findViewById(R.id.button_left);
            button_right = (Button) itemView.findViewById(R.id.button_right);
            goodsAddress = (TextView) itemView.findViewById(R.id.goodsAddress);
            addPrice = (TextView) itemView.findViewById(R.id.addPrice);
            addPrice_layout = (LinearLayout)itemView.findViewById(R.id.addPrice_layout);
            take_goods_control = (LinearLayout)itemView.findViewById(R.id.take_goods_control);
        }
    }
}
