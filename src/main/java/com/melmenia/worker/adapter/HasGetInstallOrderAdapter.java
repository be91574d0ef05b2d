/*
 * Binds each Order.DataBean to a row of item_has_get_install_order, showing the order's id, price,
 * times, addresses, remark and the time left until the visit. MyViewHolder looks up the row's
 * child views once. onBindViewHolder fills them and sets click handlers that report the row
 * position to three caller-supplied listeners: one for giving up the order, one for viewing
 * details, and one for the left and right buttons. The two phone icons open the dialer only for
 * status 1 or 5 and otherwise show a toast. Whether the pickup section and the extra-price section
 * are shown is decided per row from the bean.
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
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.model.Order;
import com.melmenia.worker.utils.CommonTools;

import java.util.List;

/**
 * 已接单安装订单适配器类
 */

public class HasGetInstallOrderAdapter extends RecyclerView.Adapter<HasGetInstallOrderAdapter.MyViewHolder> {

    private Context mCtx;
    private List<Order.DataBean> datas;

    /**
     * All three listeners are called directly from click handlers, so each must be set through its
     * setter before its view can be tapped.
     */
    private OnCancelOrderClickListener onCancelOrderClickListener;
    private OnLookDescClickListener onLookDescClickListener;
    private OnLeftOrRightClickListener onLeftOrRightClickListener;

    public void setOnCancelOrderClickListener(OnCancelOrderClickListener onCancelOrderClickListener) {
        this.onCancelOrderClickListener = onCancelOrderClickListener;
    }

    public void setOnLookDescClickListener(OnLookDescClickListener onLookDescClickListener) {
        this.onLookDescClickListener = onLookDescClickListener;
    }

    public void setOnLeftOrRightClickListener(OnLeftOrRightClickListener onLeftOrRightClickListener) {
        this.onLeftOrRightClickListener = onLeftOrRightClickListener;
    }

    public HasGetInstallOrderAdapter(Context ctx, List<Order.DataBean> datas) {
        mCtx = ctx;
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the row still
        // takes layout params from parent.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_has_get_install_order, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Kept final so every click handler created below reads this row's order rather than the
        // list entry at click time.
        final Order.DataBean dataBean = datas.get(position);

        //设置订单id
        holder.orderId.setText("" + dataBean.getIndentId());
        //设置订单价格
        holder.orderPay.setText("" + dataBean.getIndentPrice());
        //设置订单姓名
        holder.orderName.setText(dataBean.getName());

        //设置订单上门时间
        holder.orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));

        //设置订单窗帘个数
        holder.orderDesc.setText(dataBean.getRoomNumB() + "个窗帘");
        //设置订单接单时间
        holder.getOrderTime.setText(CommonTools.time2Date(dataBean.getAcceptTime()));
        //设置商品地址
        holder.goodsAddress.setText(dataBean.getBaseAddress() + dataBean.getDetailAddress());
        //设置订单地址
        holder.orderAddress.setText(dataBean.getCity() + dataBean.getAddress());
        //设置订单备注
        holder.orderRemark.setText(dataBean.getRemark());
        //设置上门剩余时间
        holder.remainTime.setText(CommonTools.getRemainTime(dataBean.getSubscribeTime(), System.currentTimeMillis()));
        // A subscribe time earlier than now gives a negative difference, which turns the text red.
        // For example, a time 1000 ms in the past gives -1000. Both branches set a color because
        // holders are reused and would otherwise keep the previous row's color.
        if (dataBean.getSubscribeTime() - System.currentTimeMillis() < 0) {//过期
            holder.remainTime.setTextColor(mCtx.getResources().getColor(R.color.red));
        } else {
            holder.remainTime.setTextColor(mCtx.getResources().getColor(R.color.black));
        }
        //设置放弃接单按钮的点击事件
        holder.giveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelOrderClickListener.OnCancelOrderClick(position);
            }
        });
        //设置查看详情按钮的点击事件
        holder.lookDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLookDescClickListener.OnLookDescClick(position);
            }
        });
        //根据订单是否要求取货来判断是否显示取货或货物信息
        if (dataBean.getIsNeedTakeGoods() == 1) {//需要取货
            // Both VISIBLE and GONE are set so a recycled row never keeps the pickup section from
            // an order it showed before.
            holder.take_goods_control.setVisibility(View.VISIBLE);

        } else {//不需要取货
            holder.take_goods_control.setVisibility(View.GONE);
        }

        //状态为1或5时电话可查看，否则不可查看
        if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
            // Both phone icons use the same status test that their click handlers apply when
            // tapped.
            holder.orderPhone.setImageResource(R.mipmap.can_call);
            holder.takeGoodsTel.setImageResource(R.mipmap.can_call);
        } else {
            holder.orderPhone.setImageResource(R.mipmap.no_call);
            holder.takeGoodsTel.setImageResource(R.mipmap.no_call);
        }

        //状态为5时设置右侧按钮背景
        if (dataBean.getStatus() == 5) {
            // Status 5 and status 1 give the right-hand button different background drawables.
            holder.button_right.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.btn_background));
        }
        //状态为1时设置右侧按钮背景
        if(dataBean.getStatus()==1){
            holder.button_right.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.btn_bg));
        }


        //设置价格控制布局显示或隐藏
        if (dataBean.getAddPrice()==0.0) {
            // An extra price of exactly 0.0 hides the section. Any other value, for example 15.5,
            // shows the section with the text "15.5".
            holder.addPrice_layout.setVisibility(View.GONE);
        } else {
            holder.addPrice_layout.setVisibility(View.VISIBLE);
            holder.addPrice.setText("" + dataBean.getAddPrice());
        }

        //设置电话点击事件
        holder.orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the customer number filled in from a tel: URI
                // and leaves placing the call to the user. Other statuses only get a toast.
                if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + dataBean.getPhone());
                    intent.setData(data);
                    mCtx.startActivity(intent);
                } else {
                    CommonTools.showToast(mCtx, "暂不能查看电话信息");
                }
            }
        });

        //给取货电话设置点击事件
        holder.takeGoodsTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same status gate as the customer phone, but dials the pickup contact
                // number from getTakeGoodsTel.
                if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + dataBean.getTakeGoodsTel());
                    intent.setData(data);
                    mCtx.startActivity(intent);
                } else {
                    CommonTools.showToast(mCtx, "暂不能查看电话信息");
                }
            }
        });
//右侧按钮的点击事件
        holder.button_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position this row had when bound and must look up the
                // order from its own copy of the list.
                onLeftOrRightClickListener.onRightClick(position);
            }
        });
        //左侧按钮的点击事件
        holder.button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftOrRightClickListener.onLeftClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count is read from the list passed to the constructor, so changes to that list need
        // a matching notify call on the adapter.
        return datas.size();
    }

    /**
     * Holds the row's child views after a single findViewById pass, so rebinding a recycled row
     * only updates their contents.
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
        private LinearLayout lookDesc;
        private Button button_left;
        private Button button_right;
        private TextView goodsAddress;
        private Button giveUp;
        /**
         * 取货电话控件
         */
        private ImageView takeGoodsTel;
        private TextView getOrderTime;
        private TextView remainTime;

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
            giveUp = (Button) itemView.findViewById(R.id.giveUp);
            getOrderTime = (TextView) itemView.findViewById(R.id.getOrderTime);
            remainTime = (TextView) itemView.findViewById(R.id.remainTime);

            addPrice = (TextView) itemView.findViewById(R.id.addPrice);//加价控件
            addPrice_layout = (LinearLayout) itemView.findViewById(R.id.addPrice_layout);//加价布局
            take_goods_control = (LinearLayout) itemView.findViewById(R.id.take_goods_control);//取货信息布局
        }
    }
}
