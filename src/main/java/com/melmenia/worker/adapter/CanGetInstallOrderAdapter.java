/*
 * Binds Order.DataBean records to RecyclerView rows built from item_can_get_install_order and
 * sends every tap to host-supplied listeners by adapter position. onBindViewHolder fills text
 * fields straight from the bean, toggles the take-goods and extra-price sections, and picks call
 * icons from the order status. Status 1 or 5 enables calling: the icons show can_call and taps go
 * to OnCanCallClick. Any other status shows no_call and sends taps to OnForbidCallClick, so the
 * host decides what a blocked call does. All three listeners are called without a null check, so
 * they must be set before rows can be tapped.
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
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;

import java.util.List;

public class CanGetInstallOrderAdapter extends RecyclerView.Adapter<CanGetInstallOrderAdapter.MyViewHolder> {

    private Context mCtx;
    /**
     * Rows index straight into this list, which is kept by reference.
     */
    private List<Order.DataBean> datas;
    private OnLookDescClickListener onLookDescClickListener;
    private OnCallClickListener onCallClickListener;
    private OnLeftOrRightClickListener onLeftOrRightClickListener;

    public void setOnLookDescClickListener(OnLookDescClickListener onLookDescClickListener) {
        this.onLookDescClickListener = onLookDescClickListener;
    }

    public void setOnCallClickListener(OnCallClickListener onCallClickListener) {
        this.onCallClickListener = onCallClickListener;
    }

    public void setOnLeftOrRightClickListener(OnLeftOrRightClickListener onLeftOrRightClickListener) {
        this.onLeftOrRightClickListener = onLeftOrRightClickListener;
    }

    public CanGetInstallOrderAdapter(Context mCtx, List<Order.DataBean> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row's layout params come from
        // the RecyclerView while the RecyclerView itself attaches the view.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_can_get_install_order,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        final Order.DataBean dataBean = datas.get(position);

        // Concatenating with an empty string turns the values into text, so setText takes them as
        // characters whatever numeric type the getters return.
        holder.orderId.setText(""+dataBean.getIndentId());
        holder.orderPay.setText(""+dataBean.getIndentPrice());
        holder.orderName.setText(dataBean.getName());
        holder.orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));
        holder.orderDesc.setText(dataBean.getRoomNumB()+"个窗帘");
        // City and address are joined with no separator, and so are the base and detail address
        // below.
        holder.orderAddress.setText(dataBean.getCity() + dataBean.getAddress());
        holder.orderRemark.setText(dataBean.getRemark());
        holder.goodsAddress.setText(dataBean.getBaseAddress() + dataBean.getDetailAddress());
        // Only isNeedTakeGoods == 1 shows the take-goods section; any other value hides it, which
        // also resets recycled rows that showed it before.
        if(dataBean.getIsNeedTakeGoods() == 1){
            holder.take_goods_control.setVisibility(View.VISIBLE);
        }else{
            holder.take_goods_control.setVisibility(View.GONE);
        }
        holder.lookDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLookDescClickListener.OnLookDescClick(position);
            }
        });

        // Any nonzero extra price, negative included, shows its section with the value; zero hides
        // it.
        if(dataBean.getAddPrice() != 0){
            holder.addPrice_layout.setVisibility(View.VISIBLE);
            holder.addPrice.setText(""+dataBean.getAddPrice());
        }else{
            holder.addPrice_layout.setVisibility(View.GONE);
        }


        // Both phone icons follow the same status test that each click handler repeats, so the
        // icon shown matches the callback a tap reaches.
        if(dataBean.getStatus() == 1 || dataBean.getStatus() == 5){
            holder.orderPhone.setImageResource(R.mipmap.can_call);
            holder.takeGoodsTel.setImageResource(R.mipmap.can_call);
        }else{
            holder.orderPhone.setImageResource(R.mipmap.no_call);
            holder.takeGoodsTel.setImageResource(R.mipmap.no_call);
        }

        // The handler reads the dataBean captured at bind time, so the status checked on click
        // belongs to the bean last bound to this row.
        holder.orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataBean.getStatus() == 1 || dataBean.getStatus() == 5){
                    // The second argument tells which number was tapped: 1 for the order phone
                    // here, 2 for the take-goods phone below.
                    onCallClickListener.OnCanCallClick(position,1);
                }else{
                    onCallClickListener.OnForbidCallClick(position,1);
                }

            }
        });

        holder.takeGoodsTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataBean.getStatus() == 1 || dataBean.getStatus() == 5){
                    onCallClickListener.OnCanCallClick(position,2);
                }else{
                    onCallClickListener.OnForbidCallClick(position,2);
                }
            }
        });

        // The right and left buttons pass only the position; what each one does is left to the
        // listener.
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
     * Child lookups are done once per inflated row and reused on every bind.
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
        private LinearLayout lookDesc;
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
            takeGoodsTel = (ImageView) itemView.findViewById(R.id.takeGoodsTel);
            orderTime = (TextView) itemView.findViewById(R.id.orderTime);
            orderDesc = (TextView) itemView.findViewById(R.id.orderDesc);
            orderAddress = (TextView) itemView.findViewById(R.id.orderAddress);
            orderRemark = (TextView) itemView.findViewById(R.id.orderRemark);
            lookDesc = (LinearLayout) itemView.findViewById(R.id.lookDesc);
            button_left = (Button) itemView.findViewById(R.id.button_left);
            button_right = (Button) itemView.findViewById(R.id.button_right);
            goodsAddress = (TextView) itemView.findViewById(R.id.goodsAddress);
            addPrice = (TextView) itemView.findViewById(R.id.addPrice);
            addPrice_layout = (LinearLayout) itemView.findViewById(R.id.addPrice_layout);
            take_goods_control = (LinearLayout) itemView.findViewById(R.id.take_goods_control);

        }
    }

}
