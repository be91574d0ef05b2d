/*
 * Binds a list of accepted repair orders to RecyclerView rows, one Order.DataBean per row, read by
 * position from the list given to the constructor. onCreateViewHolder inflates the item layout and
 * MyViewHolder looks up its child views once. onBindViewHolder then fills the texts, picks colors,
 * icons and visibilities from the order's fields, and attaches click handlers. Row clicks, the
 * give-up button and the left and right buttons pass the row position to three listeners set
 * through the setters, and these must be set before the user taps. The two phone icons open the
 * dialer directly, and only when the status is 1 or 5.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnCancelOrderClickListener;
import com.melmenia.worker.interface_all.OnLeftOrRightClickListener;
import com.melmenia.worker.interface_all.OnRecyclerViewItemClickListener;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;

import java.util.List;

/**
 * 已确认
 */

public class HasGetRepairOrderAdapter extends RecyclerView.Adapter<HasGetRepairOrderAdapter.MyViewHolder> {
    /**
     * Used to inflate rows, look up colors and drawables, start the dial activity and show toasts.
     */
    private Context mCtx;
    /**
     * The list is kept by reference, not copied, so getItemCount and every bind read it as it is
     * now; anyone who changes it must notify the adapter.
     */
    private List<Order.DataBean> datas;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;//item点击事件

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Receives the row position when the give-up button is pressed.
     */
    private OnCancelOrderClickListener onCancelOrderClickListener;

    public void setOnCancelOrderClickListener(OnCancelOrderClickListener onCancelOrderClickListener) {
        this.onCancelOrderClickListener = onCancelOrderClickListener;
    }

    /**
     * Receives the row position from the left button through onLeftClick and from the right button
     * through onRightClick.
     */
    private OnLeftOrRightClickListener onLeftOrRightClickListener;

    public void setOnLeftOrRightClickListener(OnLeftOrRightClickListener onLeftOrRightClickListener) {
        this.onLeftOrRightClickListener = onLeftOrRightClickListener;
    }

    public HasGetRepairOrderAdapter(Context mCtx, List<Order.DataBean> datas) {
        this.mCtx = mCtx;
        this.datas = datas;
    }


    @Override
    public HasGetRepairOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_has_get_repair_order, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(HasGetRepairOrderAdapter.MyViewHolder holder, final int position) {
        final Order.DataBean dataBean = datas.get(position);
        // Appending an empty string passes text to setText; if these values are ints, passing them
        // bare would pick the setText(int resid) overload instead.
        holder.orderId.setText(dataBean.getIndentId() + "");//订单号
        holder.orderPay.setText(dataBean.getIndentPrice() + "");//报酬
        holder.orderName.setText(dataBean.getName()); //运送货品名称
        holder.orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));//上门时间
        holder.orderDesc.setText(dataBean.getWeiXbody());//维修介绍
        holder.getOrderTime.setText(CommonTools.time2Date(dataBean.getAcceptTime()));//接单时间
        // The two address parts are joined with no separator, so base "A" and detail "B" show as
        // "AB".
        holder.goodsAddress.setText(dataBean.getBaseAddress() + dataBean.getDetailAddress());//取货地址
        //剩余时间
        holder.remainTime.setText(CommonTools.getRemainTime(dataBean.getSubscribeTime(), System.currentTimeMillis()));
        //如果相差小于0,表示已经过期,此时把文字颜色变为red
        if (dataBean.getSubscribeTime() - System.currentTimeMillis() < 0) {
            holder.remainTime.setTextColor(mCtx.getResources().getColor(R.color.red));
        } else {
            holder.remainTime.setTextColor(mCtx.getResources().getColor(R.color.black));
        }
        holder.orderAddress.setText(dataBean.getCity() + dataBean.getAddress());//送货地址
        holder.orderRemark.setText(dataBean.getRemark());//备注
        //放弃接单
        holder.giveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one captured when this row was bound.
                onCancelOrderClickListener.OnCancelOrderClick(position);
            }
        });
        //控制下面是否显示取货信息
        if (dataBean.getIsNeedTakeGoods() == 1) {
            holder.take_goods_control.setVisibility(View.VISIBLE);
        } else {
            holder.take_goods_control.setVisibility(View.GONE);
        }
        //状态为1或5时电话图标显示为可拨打
        if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
            // The click handlers below use the same status test, so a grey icon means a tap only
            // shows a toast.
            holder.orderPhone.setImageResource(R.mipmap.can_call);
            holder.takeGoodsTel.setImageResource(R.mipmap.can_call);
        } else {
            holder.orderPhone.setImageResource(R.mipmap.no_call);
            holder.takeGoodsTel.setImageResource(R.mipmap.no_call);
        }
        // Any non-zero added price, including a negative one, shows the extra-price row; zero
        // hides it.
        if (dataBean.getAddPrice() != 0) {
            holder.addPrice_layout.setVisibility(View.VISIBLE);
            holder.addPrice.setText(dataBean.getAddPrice() + "");
        } else {
            holder.addPrice_layout.setVisibility(View.GONE);
        }

        //状态为5时右边按钮使用btn_background背景
        if (dataBean.getStatus() == 5) {
            holder.button_right.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.btn_background));
        }
        //状态为1时右边按钮使用btn_bg背景
        if (dataBean.getStatus() == 1) {
            holder.button_right.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.btn_bg));
        }

        //订单详情的电话点击
        holder.orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
                    // ACTION_DIAL opens the dialer with the number filled in, and the user still
                    // has to press call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);      //Intent.ACTION_DIAL 拨号界面
                    // The URI is built from the raw phone string, so 123 becomes tel:123.
                    Uri data = Uri.parse("tel:" + dataBean.getPhone());
                    intent.setData(data);
                    mCtx.startActivity(intent);
                } else {
                    CommonTools.showToast(mCtx, "暂不能查看电话信息");
                }
            }
        });
        //取货信息的电话点击
        holder.takeGoodsTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);      //Intent.ACTION_DIAL 拨号界面
                    // Same flow as the order phone, but it dials the number from getTakeGoodsTel.
                    Uri data = Uri.parse("tel:" + dataBean.getTakeGoodsTel());
                    intent.setData(data);
                    mCtx.startActivity(intent);
                } else {
                    CommonTools.showToast(mCtx, "暂不能查看电话信息");
                }
            }
        });
        //点击整个item
        holder.item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, so the listener has to find the order in a list
                // kept in the same order as this adapter's.
                onRecyclerViewItemClickListener.onItemClick(position);
            }
        });
        //点击右边按钮
        holder.button_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftOrRightClickListener.onRightClick(position);
            }
        });
        //点击左边按钮
        holder.button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftOrRightClickListener.onLeftClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count is the shared list's size at the moment of the call.
        return datas.size();
    }


    /**
     * Holds the row's child views so that binding does not search the view tree each time a row
     * scrolls in.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_click;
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
        private Button giveUp;
        private TextView getOrderTime;
        private TextView remainTime;
        private TextView addPrice;
        private LinearLayout addPrice_layout;
        private LinearLayout take_goods_control;

        /**
         * Each id must exist in item_has_get_repair_order with the cast type, or the cast fails or
         * a later bind meets null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            item_click = (LinearLayout) itemView.findViewById(R.id.item_click);
            orderId = (TextView) itemView.findViewById(R.id.orderId);
            orderPay = (TextView) itemView.findViewById(R.id.orderPay);
            orderName = (TextView) itemView.findViewById(R.id.orderName);
            orderPhone = (ImageView) itemView.findViewById(R.id.orderPhone);
            takeGoodsTel = (ImageView) itemView.findViewById(R.id.takeGoodsTel);
            orderTime = (TextView) itemView.findViewById(R.id.orderTime);
            orderDesc = (TextView) itemView.findViewById(R.id.orderDesc);
            orderAddress = (TextView) itemView.findViewById(R.id.orderAddress);
            orderRemark = (TextView) itemView.findViewById(R.id.orderRemark);
            button_left = (Button) itemView.findViewById(R.id.button_left);
            button_right = (Button) itemView.findViewById(R.id.button_right);
            goodsAddress = (TextView) itemView.findViewById(R.id.goodsAddress);
            giveUp = (Button) itemView.findViewById(R.id.giveUp);
            getOrderTime = (TextView) itemView.findViewById(R.id.getOrderTime);
            remainTime = (TextView) itemView.findViewById(R.id.remainTime);
            addPrice = (TextView) itemView.findViewById(R.id.addPrice);
            addPrice_layout = (LinearLayout) itemView.findViewById(R.id.addPrice_layout);
            take_goods_control = (LinearLayout) itemView.findViewById(R.id.take_goods_control);
        }
    }
}
