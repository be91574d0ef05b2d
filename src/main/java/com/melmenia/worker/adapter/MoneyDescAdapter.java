/*
 * Shows a list of money records in a RecyclerView, one row per MoneyDesc.DataBean from the list
 * given to the constructor. getItemViewType turns each record's numeric code into one of six row
 * kinds. onCreateViewHolder inflates one of three item layouts and wraps it in the holder class
 * for that kind, and onBindViewHolder decides what to write by that holder's class. The four
 * order-like kinds share item_money_desc_1 and differ only in label, sign and which amount getter
 * they read. Recharge and withdrawal rows use their own layouts with a fixed label. The list is
 * read on every call, so its current size and contents decide what is shown.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.model.MoneyDesc;

import java.util.List;

public class MoneyDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the caller's list reference; the shown code makes no copy, so getItemCount and every
     * bind read whatever the list holds at that moment.
     */
    private List<MoneyDesc.DataBean> datas;
    private Context mCtx;

    public MoneyDescAdapter(Context ctx, List<MoneyDesc.DataBean> datas) {
        this.mCtx = ctx;
        this.datas = datas;
    }

    /**
     * Row kinds used as RecyclerView view types; these are adapter-internal values, not the record
     * codes, e.g. record code 6 maps to RECHARGE, which is 2.
     */
    private final int COMPLETE_ORDER = 0;
    private final int CANCEL_ORDER = 1;
    private final int RECHARGE = 2;
    private final int GETMONEY = 3;
    private final int CHAJIA = 4;
    private final int CANCELED = 5;
    private final int typeCount = 6;


    /**
     * Maps record codes 1, 4, 5, 6, 7 and 8 to the six row kinds, and any other code leaves -1.
     * For example, a record whose getType() is 5 becomes CHAJIA (4), which onCreateViewHolder
     * inflates from item_money_desc_1 and onBindViewHolder fills using getMainMoney.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (datas.get(position).getType() == 1) {
            type = COMPLETE_ORDER;
        } else if (datas.get(position).getType() == 4) {
            type = CANCEL_ORDER;
        } else if (datas.get(position).getType() == 5) {
            type = CHAJIA;
        } else if (datas.get(position).getType() == 6) {
            type = RECHARGE;
        } else if (datas.get(position).getType() == 7) {
            type = GETMONEY;
        } else if (datas.get(position).getType() == 8) {
            type = CANCELED;
        }
        return type;
    }

    /**
     * RecyclerView calls this only when no recycled holder of the requested type is available. The
     * holder class chosen here is what onBindViewHolder tests with instanceof, so both chains must
     * cover the same kinds. Passing parent with attachToRoot false applies the parent's layout
     * params and leaves attaching the row to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == COMPLETE_ORDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_desc_1, parent, false);
            holder = new CompleteOrderViewHolder(view);
        } else if (viewType == CANCEL_ORDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_desc_1, parent, false);
            holder = new CancelOrderViewHolder(view);
        } else if (viewType == CHAJIA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_desc_1, parent, false);
            holder = new ChajiaViewHolder(view);
        } else if (viewType == RECHARGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_desc_2, parent, false);
            holder = new RechargeMoneyViewHolder(view);
        } else if (viewType == GETMONEY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_desc_3, parent, false);
            holder = new GetMoneyViewHolder(view);
        } else if (viewType == CANCELED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_desc_1, parent, false);
            holder = new CanceledViewHolder(view);
        } else {
            // Reached by -1, so a record with an unlisted code gets an empty row that is not bound.
            holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return holder;

    }

    /**
     * Branches on the holder's class rather than on the view type, so each holder only receives
     * the fields its layout has. Each branch rewrites every TextView it owns, which matters
     * because a holder is reused for other positions of the same type and would otherwise show
     * stale text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MoneyDesc.DataBean dataBean = datas.get(position);
        if (holder instanceof CompleteOrderViewHolder) {
            CompleteOrderViewHolder completeOrderViewHolder = (CompleteOrderViewHolder) holder;
            completeOrderViewHolder.order_type.setText("完成订单");
            // Concatenating with an empty string turns the id into text, so setText uses the
            // CharSequence overload; an int passed straight in would be taken as a resource id.
            completeOrderViewHolder.order_num.setText(dataBean.getIndentId() + "");
            // Completed orders get a plus sign, e.g. an amount that prints as 30.5 becomes
            // "+30.5元". Cancelled orders below use a minus sign and read getFinalLostMoney
            // instead.
            completeOrderViewHolder.order_money.setText("+" + dataBean.getFinalGetMoney() + "元");
            completeOrderViewHolder.order_time.setText(dataBean.getRecordBeginTime());
        } else if (holder instanceof CancelOrderViewHolder) {
            CancelOrderViewHolder cancelOrderViewHolder = (CancelOrderViewHolder) holder;
            cancelOrderViewHolder.order_type.setText("取消订单");
            cancelOrderViewHolder.order_num.setText(dataBean.getIndentId() + "");
            cancelOrderViewHolder.order_money.setText("-" + dataBean.getFinalLostMoney() + "元");
            cancelOrderViewHolder.order_time.setText(dataBean.getRecordBeginTime());
        } else if (holder instanceof ChajiaViewHolder) {
            ChajiaViewHolder chajiaViewHolder = (ChajiaViewHolder) holder;
            chajiaViewHolder.order_type.setText("商家补差价");
            chajiaViewHolder.order_num.setText(dataBean.getIndentId() + "");
            chajiaViewHolder.order_money.setText("+" + dataBean.getMainMoney() + "元");
            chajiaViewHolder.order_time.setText(dataBean.getRecordBeginTime());
        } else if (holder instanceof RechargeMoneyViewHolder) {
            RechargeMoneyViewHolder rechargeMoneyViewHolder = (RechargeMoneyViewHolder) holder;
            // Recharge and withdrawal rows show a fixed payment label and an unsigned amount;
            // recharge reads getFinalGetMoney, the same getter completed orders use.
            rechargeMoneyViewHolder.type.setText("支付宝");
            rechargeMoneyViewHolder.money.setText(dataBean.getFinalGetMoney() + "元");
            rechargeMoneyViewHolder.time.setText(dataBean.getRecordBeginTime());
        } else if (holder instanceof GetMoneyViewHolder) {
            GetMoneyViewHolder getMoneyViewHolder = (GetMoneyViewHolder) holder;
            getMoneyViewHolder.type.setText("支付宝");
            getMoneyViewHolder.money.setText(dataBean.getWalletWithdrawals() + "元");
            getMoneyViewHolder.time.setText(dataBean.getRecordBeginTime());
        } else if (holder instanceof CanceledViewHolder) {
            CanceledViewHolder canceledViewHolder = (CanceledViewHolder) holder;
            canceledViewHolder.order_type.setText("商家取消订单");
            canceledViewHolder.order_num.setText(dataBean.getIndentId() + "");
            canceledViewHolder.order_money.setText("+" + dataBean.getMainMoney() + "元");
            canceledViewHolder.order_time.setText(dataBean.getRecordBeginTime());
        }
    }

    /**
     * Size of the list at call time; with an empty list no rows are shown and no position is
     * passed to the other methods.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Holder for completed-order rows. Its four views are looked up once here, so binding needs no
     * findViewById. The three classes after it have the same shape and exist only so the
     * instanceof chain in onBindViewHolder can tell the kinds apart.
     */
    private class CompleteOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView order_type;
        private TextView order_num;
        private TextView order_money;
        private TextView order_time;

        public CompleteOrderViewHolder(View itemView) {
            super(itemView);
            order_type = (TextView) itemView.findViewById(R.id.order_type);
            order_num = (TextView) itemView.findViewById(R.id.order_num);
            order_money = (TextView) itemView.findViewById(R.id.order_money);
            order_time = (TextView) itemView.findViewById(R.id.order_time);
        }
    }

    private class CancelOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView order_type;
        private TextView order_num;
        private TextView order_money;
        private TextView order_time;

        public CancelOrderViewHolder(View itemView) {
            super(itemView);
            order_type = (TextView) itemView.findViewById(R.id.order_type);
            order_num = (TextView) itemView.findViewById(R.id.order_num);
            order_money = (TextView) itemView.findViewById(R.id.order_money);
            order_time = (TextView) itemView.findViewById(R.id.order_time);
        }
    }

    private class ChajiaViewHolder extends RecyclerView.ViewHolder {
        private TextView order_type;
        private TextView order_num;
        private TextView order_money;
        private TextView order_time;

        public ChajiaViewHolder(View itemView) {
            super(itemView);
            order_type = (TextView) itemView.findViewById(R.id.order_type);
            order_num = (TextView) itemView.findViewById(R.id.order_num);
            order_money = (TextView) itemView.findViewById(R.id.order_money);
            order_time = (TextView) itemView.findViewById(R.id.order_time);
        }
    }
    private class CanceledViewHolder extends RecyclerView.ViewHolder {
        private TextView order_type;
        private TextView order_num;
        private TextView order_money;
        private TextView order_time;

        public CanceledViewHolder(View itemView) {
            super(itemView);
            order_type = (TextView) itemView.findViewById(R.id.order_type);
            order_num = (TextView) itemView.findViewById(R.id.order_num);
            order_money = (TextView) itemView.findViewById(R.id.order_money);
            order_time = (TextView) itemView.findViewById(R.id.order_time);
        }
    }
    /**
     * Holder for the item_money_desc_2 layout, which uses the type, money and time ids rather than
     * the order_* ids.
     */
    private class RechargeMoneyViewHolder extends RecyclerView.ViewHolder {
        private TextView type;
        private TextView money;
        private TextView time;

        public RechargeMoneyViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type);
            money = (TextView) itemView.findViewById(R.id.money);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    /**
     * Uses the same ids as the recharge holder, but is built over item_money_desc_3.
     */
    private class GetMoneyViewHolder extends RecyclerView.ViewHolder {
        private TextView type;
        private TextView money;
        private TextView time;

        public GetMoneyViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type);
            money = (TextView) itemView.findViewById(R.id.money);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

}
