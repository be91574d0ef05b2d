/*
 * Binds a RecyclerView list of accepted measure orders, one Order.DataBean per row in list order.
 * onCreateViewHolder inflates the row and MyViewHolder looks up its views once, while
 * onBindViewHolder sets texts, colours and icons and attaches click handlers on every bind. Order
 * status controls the phone action and the right button's background, and a non-zero add-on price
 * shows an extra block. Taps on details, give-up and the left and right buttons go to three
 * listeners with the row position, so each listener must be set through its setter before those
 * views are tapped.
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

public class HasGetMeasureOrderAdapter extends RecyclerView.Adapter<HasGetMeasureOrderAdapter.MyViewHolder> {
    private Context mCtx;
    private List<Order.DataBean> datas;

    /**
     * Each of these listeners gets the row position captured when the row was last bound.
     */
    private OnLeftOrRightClickListener onLeftOrRightClickListener;
    private OnLookDescClickListener onLookDescClickListener;
    private OnCancelOrderClickListener onCancelOrderClickListener;

    public void setOnCancelOrderClickListener(OnCancelOrderClickListener onCancelOrderClickListener) {
        this.onCancelOrderClickListener = onCancelOrderClickListener;
    }

    public void setOnLookDescClickListener(OnLookDescClickListener onLookDescClickListener) {
        this.onLookDescClickListener = onLookDescClickListener;
    }

    public void setOnLeftOrRightClickListener(OnLeftOrRightClickListener onLeftOrRightClickListener) {
        this.onLeftOrRightClickListener = onLeftOrRightClickListener;
    }

    public HasGetMeasureOrderAdapter(Context ctx, List<Order.DataBean> datas) {
        mCtx = ctx;
        this.datas = datas;
    }

    @Override
    public HasGetMeasureOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_has_get_measure_order, parent, false);
        MyViewHolder myviewHolder = new MyViewHolder(view);
        return myviewHolder;
    }

    @Override
    public void onBindViewHolder(HasGetMeasureOrderAdapter.MyViewHolder holder, final int position) {
        final Order.DataBean dataBean = datas.get(position);
        holder.orderId.setText(dataBean.getIndentId() + "");
        holder.orderPay.setText(dataBean.getIndentPrice() + "");
        holder.orderName.setText(dataBean.getName());
        holder.orderTime.setText(CommonTools.time2Date(dataBean.getSubscribeTime()));
        holder.orderDesc.setText(dataBean.getRoomNumB() + "个窗帘");
        holder.orderAddress.setText(dataBean.getCity() + dataBean.getAddress());
        holder.orderRemark.setText(dataBean.getRemark());

        // The text and its colour both compare subscribeTime with now. A time already past turns
        // the text red: a subscribeTime 1000 ms before now gives a negative difference.
        holder.remainTime.setText(CommonTools.getRemainTime(dataBean.getSubscribeTime(), System.currentTimeMillis()));
        if (dataBean.getSubscribeTime() - System.currentTimeMillis() < 0) {
            holder.remainTime.setTextColor(mCtx.getResources().getColor(R.color.red));
        } else {
            holder.remainTime.setTextColor(mCtx.getResources().getColor(R.color.black));
        }
        holder.getOrderTime.setText(CommonTools.time2Date(dataBean.getAcceptTime()));
        // position is final and captured at bind time, so the handler reports the index the row
        // had when last bound.
        holder.lookDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLookDescClickListener.OnLookDescClick(position);
            }
        });
        holder.giveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelOrderClickListener.OnCancelOrderClick(position);
            }
        });
        // Status 1 and 5 allow calling and any other status shows the no-call icon; the phone
        // click handler below checks the same two values.
        if (dataBean.getStatus() == 1 || dataBean.getStatus() == 5) {
            holder.orderPhone.setImageResource(R.mipmap.can_call);
        } else {
            holder.orderPhone.setImageResource(R.mipmap.no_call);
        }
        // Status 5 and status 1 each pick a right-button background, and other statuses do not set
        // it here.
        if (dataBean.getStatus() == 5) {
            holder.button_right.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.btn_background));
        }
        if (dataBean.getStatus() == 1) {
            holder.button_right.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.btn_bg));
        }
        // Any non-zero add-on price, negative included, shows the block. Zero hides it, which also
        // clears a recycled row.
        if (dataBean.getAddPrice() != 0) {
            holder.addPrice_layout.setVisibility(View.VISIBLE);
            holder.addPrice.setText(dataBean.getAddPrice() + "");
        } else {
            holder.addPrice_layout.setVisibility(View.GONE);
        }
        // The status is checked again at tap time, using the bean captured at bind. An allowed row
        // opens the dialer with a tel: URI, and ACTION_DIAL only fills in the number, so no call
        // permission is needed.
        holder.orderPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The count is read from the shared list on each call, so changes to that list show only
        // after the adapter is notified.
        return datas.size();
    }

    /**
     * All row views are looked up once per inflated row, so each bind only sets values and
     * handlers.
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
        private Button giveUp;
        private TextView getOrderTime;
        private TextView remainTime;
        private LinearLayout lookDesc;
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
            giveUp = (Button) itemView.findViewById(R.id.giveUp);
            getOrderTime = (TextView) itemView.findViewById(R.id.getOrderTime);
            remainTime = (TextView) itemView.findViewById(R.id.remainTime);
            lookDesc = (LinearLayout) itemView.findViewById(R.id.lookDesc);
            addPrice = (TextView) itemView.findViewById(R.id.addPrice);
            addPrice_layout = (LinearLayout) itemView.findViewById(R.id.addPrice_layout);

        }
    }
}
